/*
 * Hosts one content container and opens the update dialog fragment in it when created.
 * switchFragment replaces whatever occupies the container, records the change on the back stack so
 * the back key can undo it, and commits while allowing state loss. If the commit throws, it logs
 * the error instead of crashing.
 */
package com.xxx.zzz.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.xxx.zzz.R;
import com.xxx.zzz.activity.update.UpdateDialogFragment;
import com.xxx.zzz.base.BaseActivity;
import com.xxx.zzz.base.BaseFragment;

import app.util.StringDecoder;

public class CheckActivity extends BaseActivity {

	/**
	 * fragment manager
	 */
	private FragmentManager fragmentManager;

	public void switchFragment(BaseFragment fragment) {
		String name = fragment.getClass().getName();
		Log.d(StringDecoder.decode("", ""), name);
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// replace removes the fragments already in the container, so only the new one is shown
		// there.
		transaction.replace(R.id.qg_main_content, fragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.addToBackStack(null);

		try {
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {
			Log.e(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.qg_activity_main);
		// This must be set before switchFragment, which uses it without a null check.
		fragmentManager = getSupportFragmentManager();
		switchFragment(UpdateDialogFragment.newInstance());
	}

	public void onFragmentSelected(BaseFragment fragment) {
	}

}
