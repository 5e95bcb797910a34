// Stand-in for TalkingData's mission (level/quest) tracking.
package com.tendcloud.tenddata;

public final class TDGAMission {
    private TDGAMission() {
    }

    /**
     * Only kept in memory here; the real SDK uploads mission events.
     */
    public static void onBegin(String missionId) {
        TalkingDataGA.record("mission_begin", missionId, TalkingDataGA.values());
    }

    public static void onCompleted(String missionId) {
        TalkingDataGA.record("mission_completed", missionId, TalkingDataGA.values());
    }

    public static void onFailed(String missionId, String cause) {
        TalkingDataGA.record("mission_failed", missionId, TalkingDataGA.values("cause", cause));
    }
}
