// Stand-in for Play Games services' achievements client (the vendor library is not served). There is no
// games server: updates are accepted; the achievements screen intent opens nothing known.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class AchievementsClient {

    AchievementsClient() {
    }

    /**
     * Both updates are dropped here; Play Games records them for the player.
     */
    public void increment(String achievementId, int numSteps) {
    }

    public void unlock(String achievementId) {
    }

    public Task<Intent> getAchievementsIntent() {
        return Tasks.forResult(new Intent(AchievementsClient.class.getName() + ".SHOW"));
    }
}
