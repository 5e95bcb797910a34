/*
 * Hosts the account-destruction flow in one container, showing a warning page first and then a
 * confirm page. Confirming on the warning page switches to the confirm page, cancelling there
 * closes the activity, and the confirm page closes it when it reports finishing. Both pages are
 * created lazily and kept alive, and switching hides one and shows the other. The boolean passed
 * to start travels through the intent into the confirm page.
 */
package com.xxx.zzz.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.xxx.zzz.R;
import com.xxx.zzz.account.destroy.DestroyConfirmFragment;
import com.xxx.zzz.account.destroy.TrashAccountFragment;
import com.xxx.zzz.base.BaseActivity;

import app.util.StringDecoder;

/**
 * 注销账号 入口
 */
public class TrashAccountActivity extends BaseActivity {
    private Fragment warningFragment;
    private Fragment confirmFragment;

    private Fragment currentFragment;

    public String sourceTag = StringDecoder.decode("", "");
    /**
     * Read from the intent in onCreate before any page is built, then handed to the confirm page
     * when that page is first created.
     */
    private boolean extraFlag = false;

    /**
     * The extra key written here has to match the one read in onCreate; otherwise the flag falls
     * back to false.
     */
    public static void start(Activity activity, boolean extraFlag) {
        Intent intent = new Intent(activity, TrashAccountActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), extraFlag);
        activity.startActivity(intent);
    }

    /**
     * Pages are hidden rather than removed, so a page shown earlier keeps its state. Asking for
     * the page already shown does nothing, and the transaction begun below is not committed.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // 如果fragment不为null 且 不为当前需要显示的fragment
        if (currentFragment != null && currentFragment != fragment) {
            // 如果fragment没被添加到activity
            if (!fragment.isAdded()) {
                // 隐藏当前fragment并添加新fragment 提交
                ft.hide(currentFragment).add(R.id.qg_main_content, fragment).commit();
            } else {
                // 隐藏当前fragment并显示新fragment 提交
                ft.hide(currentFragment).show(fragment).commit();
            }
            // 记录当前显示的fragment
            currentFragment = fragment;
        } else if (currentFragment == null) { // 像第一次，直接把当前fragment设置
            currentFragment = fragment;
            if (!fragment.isAdded()) {
                ft.add(R.id.qg_main_content, fragment).commit();// 提交
            } else {
                ft.show(fragment).commit();// 提交
            }
        }
    }

    private Fragment getWarningFragment() {
        // Built once, so later calls return the same instance and showFragment can find it already
        // added and just show it.
        if (warningFragment == null) {
            warningFragment = new TrashAccountFragment(new TrashAccountFragment.Listener() {
                @Override
                public void onConfirm() {
                    showFragment(getConfirmFragment());
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
        }
        return warningFragment;
    }

    private Fragment getConfirmFragment() {
        if (confirmFragment == null) {
            // Created on the first confirm, after onCreate has read extraFlag, so it receives the
            // value from the intent.
            confirmFragment = new DestroyConfirmFragment(extraFlag, new DestroyConfirmFragment.Callback2() {
                @Override
                public void onFinish() {
                    finish();
                }
            });
        }
        return confirmFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The pages hold their listeners, so they are built afresh rather than restored
        super.onCreate(null);
        // The layout must contain the container that showFragment adds pages to.
        setContentView(R.layout.qg_activity_main);
        extraFlag = getIntent().getBooleanExtra(StringDecoder.decode("", ""), false);
        // 更新为显示第一个fragment
        showFragment(getWarningFragment());
    }
}
