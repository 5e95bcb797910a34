// Stand-in for Play Games services' leaderboards client (the vendor library is not served). There is no
// games server: scores are accepted; the leaderboard screen intents open nothing known.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class LeaderboardsClient {

    LeaderboardsClient() {
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return Tasks.forResult(new Intent(LeaderboardsClient.class.getName() + ".SHOW_ALL"));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return Tasks.forResult(new Intent(LeaderboardsClient.class.getName() + ".SHOW"));
    }

    /**
     * Dropped here; Play Games posts the score to the leaderboard.
     */
    public void submitScore(String leaderboardId, long score) {
    }
}
