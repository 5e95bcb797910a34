/*
 * Base for fragments that reports no back-press blocking. It keeps each fragment registered on the
 * default EventBus only while started, registering in onStart and unregistering in onStop.
 */
package com.xxx.zzz.base;

import androidx.fragment.app.Fragment;

import com.qg.eventbus.EventBus;
import com.qg.eventbus.Subscribe;
import com.qg.eventbus.ThreadMode;
import com.xxx.zzz.model2.StringPair;

public abstract class BaseFragment extends Fragment implements BackPressBlocker {

    @Override
    public boolean blocksBackPress() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Gives every subclass a subscriber method for StringPair events, which does nothing unless
     * overridden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StringPair event) {

    }
}
