/*
 * Builds a new WebView in code each time the view is created and loads the address held in the
 * static serverId, so serverId must be set before the fragment's view is made.
 */
package com.xxx.zzz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.xxx.zzz.base.BaseFragment;

/**
 * Shows the page of the entry chosen in the announcement list ({@link #serverId} is its address).
 */
public class ServerFragment extends BaseFragment {

    public static String serverId;

    public static ServerFragment getInstance() {
        return new ServerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        // A null address leaves the page blank, and a later change to serverId does not reload a
        // view already made.
        if (serverId != null) {
            webView.loadUrl(serverId);
        }
        return webView;
    }
}
