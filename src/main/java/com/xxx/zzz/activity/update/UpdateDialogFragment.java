/*
 * Shows an update screen that compares the version offered in the session's init data with the
 * installed version, with each version number tinted orange. The "now" button opens the download
 * URL, either through a package-restricted intent built from this app's package name or through an
 * intent on the URL itself. The "later" button and the back button both depend on the version's
 * force flag. A forced update kills the process on "later" and ignores back; otherwise the host
 * activity finishes. The host must be a CheckActivity, which is told about this fragment on every
 * resume.
 */
package com.xxx.zzz.activity.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

import com.xxx.zzz.R;
import com.xxx.zzz.SdkManager;
import com.xxx.zzz.activity.CheckActivity;
import com.xxx.zzz.base.BaseFragment;
import com.xxx.zzz.common.DeviceUtils;
import com.xxx.zzz.config.UserSession;
import com.xxx.zzz.http.bean.Version;

import app.util.StringDecoder;

public class UpdateDialogFragment extends BaseFragment {
    public static UpdateDialogFragment newInstance() {
        return new UpdateDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mRootView = inflater.inflate(R.layout.qg_dialog_update, container, false);
        initViews(mRootView);
        return mRootView;
    }

    protected void initViews(View rootView) {
        Button btnUpdateLater = rootView.findViewById(R.id.qg_btn_update_later);
        Button btnUpdateNow = rootView.findViewById(R.id.qg_btn_update_now);
        Version version = UserSession.INSTANCE.getInitData().getVersion();
        // With no version to show, the host activity is finished and the button listeners below
        // are never attached.
        if (version == null) {
            requireActivity().finish();
            return;
        }
        // 显示新版本号和当前版本号
        TextView txtNewVersion = rootView.findViewById(R.id.qg_txt_new_version);
        String newVersionInfo = rootView.getResources().getString(R.string.hw_update_new_version) + " " + version.getVersionName();
        SpannableStringBuilder builderNew = new SpannableStringBuilder(newVersionInfo);
        ForegroundColorSpan foregroundColorSpanNew = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.qg_txt_orange));
        // The span starts at the first occurrence of the version name, so only the number is
        // tinted. For example, label "New" plus "2.0" gives "New 2.0" and a span from index 4 to
        // 7. An empty name matches at index 0 and tints the whole string.
        builderNew.setSpan(foregroundColorSpanNew, newVersionInfo.indexOf("" + version.getVersionName()),
                newVersionInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtNewVersion.setText(builderNew);

        TextView txtCurVersion = rootView.findViewById(R.id.qg_txt_cur_version);
        String curVersion = DeviceUtils.getVersionName(getActivity());
        String curVersionInfo = rootView.getResources().getString(R.string.hw_update_current_version) + " " + curVersion;
        SpannableStringBuilder builderCur = new SpannableStringBuilder(curVersionInfo);
        ForegroundColorSpan foregroundColorSpanCur = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.qg_txt_orange));
        builderCur.setSpan(foregroundColorSpanCur, curVersionInfo.indexOf("" + curVersion),
                curVersionInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtCurVersion.setText(builderCur);

        btnUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                // The URL is read again from the session at click time, not captured when the
                // views were built.
                String url = UserSession.INSTANCE.getInitData().getVersion().getDownloadUrl();
                if (!TextUtils.isEmpty(url)) {
                    try {
                        Intent intent = null;
                        // A URL containing the decoded marker is not opened directly. Instead, the
                        // target URI is rebuilt from a decoded prefix and this app's package name,
                        // and the intent is limited to one decoded package.
                        if (url.contains(StringDecoder.decode("", ""))) {
                            Uri uri = Uri.parse(StringDecoder.decode("", "") + SdkManager.getInstance().getAppContext().getPackageName());
                            intent = new Intent(StringDecoder.decode("", ""), uri);
                            intent.setPackage(StringDecoder.decode("", ""));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            Uri uri = Uri.parse(url);
                            intent = new Intent(StringDecoder.decode("", ""), uri);
                        }
                        // If no app can handle the intent, startActivity throws and the catch
                        // below only logs a warning, leaving the dialog open.
                        startActivity(intent);
                    } catch (Exception e) {
                        String msg = StringDecoder.decode("", "") + e.getMessage();
                        Log.w(StringDecoder.decode("", ""), msg);
                    }
                }
            }
        });

        btnUpdateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A forced update allows no dismissal: "later" ends the whole process instead of
                // returning to the app.
                if (UserSession.INSTANCE.getInitData().getVersion().isForceUpdate()) {
                    Process.killProcess(Process.myPid());
                } else {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public boolean blocksBackPress() {
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The enabled callback consumes every back press while it is registered, so when the
        // update is forced the press is swallowed with no effect.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                if(!UserSession.INSTANCE.getInitData().getVersion().isForceUpdate()){
                    getActivity().finish();
                }
            }
        };
        // Passing the fragment as lifecycle owner makes the dispatcher remove this callback when
        // the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast assumes the fragment is hosted by CheckActivity; any other host throws
        // ClassCastException here.
        CheckActivity mainActivity = (CheckActivity) getActivity();
        mainActivity.onFragmentSelected(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
