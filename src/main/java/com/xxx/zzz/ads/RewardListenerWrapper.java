package com.xxx.zzz.ads;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

public final class RewardListenerWrapper implements OnUserEarnedRewardListener
{
    final public OnUserEarnedRewardListener listener;
    public RewardListenerWrapper(OnUserEarnedRewardListener listener)
    {
        this.listener = listener;
    }
}
