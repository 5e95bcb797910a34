// Stand-in for TalkingData's player profile: one profile per account id, its fields kept in memory.
package com.tendcloud.tenddata;

import java.util.HashMap;
import java.util.Map;

public final class TDGAProfile {
    public enum ProfileType {
        ANONYMOUS, REGISTERED, TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6, TYPE7, TYPE8
    }

    /**
     * Only UNKNOW exists here; TalkingData's Gender also has MALE and FEMALE.
     */
    public enum Gender {
        UNKNOW
    }

    private static final Map<String, TDGAProfile> profiles = new HashMap<>();

    final String accountId;
    volatile ProfileType profileType;
    volatile int level;
    volatile String gameServer;
    volatile String profileName;
    volatile Gender gender;

    private TDGAProfile(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAProfile setProfile(String accountId) {
        synchronized (profiles) {
            TDGAProfile profile = profiles.get(accountId);
            if (profile == null) {
                profile = new TDGAProfile(accountId);
                profiles.put(accountId, profile);
            }
            return profile;
        }
    }

    public void setProfileType(ProfileType profileType) {
        this.profileType = profileType;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }

    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }
}
