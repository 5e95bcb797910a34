/*
 * Hosts a share-gift screen that shows either a WebView or a static image from one inflated
 * layout. The choice comes from useWebView, which starts true and is never reassigned in this
 * class. onCreateView inflates and keeps the root view, onActivityCreated then binds and reveals
 * the chosen view, and loadUrl sends a URL to the WebView only in web mode. The WebView is
 * assigned only in bindWebView, so loadUrl must follow onActivityCreated.
 */
package com.xxx.zzz.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.xxx.zzz.R;
import com.xxx.zzz.base.BaseFragment;

public class ShareGiftFragment extends BaseFragment {
    private WebView webView;
    private ImageView shareImage;
    private View rootView;
    private boolean useWebView=true;

    public static ShareGiftFragment newInstance() {
        Bundle args = new Bundle();
        ShareGiftFragment fragment = new ShareGiftFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void bindShareImage(View view) {
        shareImage = view.findViewById(R.id.hw_share_image);
        shareImage.setVisibility(View.VISIBLE);
    }

    private void bindWebView(View view) {

    	webView = view.findViewById(R.id.hw_webview);
        webView.setVisibility(View.VISIBLE);
        WebSettings webViewSetting = webView.getSettings();
        // Together, wide viewport and overview mode let a page laid out for a wider width zoom out
        // to fit the screen.
        webViewSetting.setUseWideViewPort(true);
        webViewSetting.setLoadWithOverviewMode(true);
    }

    public void loadUrl(String url) {
        if(useWebView) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean blocksBackPress() {
        return false;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(useWebView) {
            bindWebView(rootView);
        } else {
            bindShareImage(rootView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves the view unattached, because the fragment
        // framework adds the returned view to the container itself.
        rootView = inflater.inflate(R.layout.hw_fragment_share_gift,container,false);

        return rootView;
    }
}
