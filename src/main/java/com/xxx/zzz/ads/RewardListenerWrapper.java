/*
 * Forwards AdMob user-earned-reward callbacks to an optional wrapped listener, passing the
 * RewardItem through unchanged.
 */
package com.xxx.zzz.ads;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;

public final class RewardListenerWrapper implements OnUserEarnedRewardListener
{
    final public OnUserEarnedRewardListener listener;
    public RewardListenerWrapper(OnUserEarnedRewardListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem)
    {
        // A null listener, fixed at construction, makes every reward event be dropped silently.
        if (listener != null) {
            listener.onUserEarnedReward(rewardItem);
        }
    }
}
