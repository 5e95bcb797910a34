/*
 * Shows either a remote page or a passed content string in a WebView, under an optional title. The
 * two static starters put the title and either a url or the content into intent extras under
 * decoded keys. onCreate reads these extras and loads the url when it is non-empty, and otherwise
 * the content. The back key first moves back through the WebView history. PageWebViewClient keeps
 * links with two decoded prefixes inside the WebView and sends all other links to an external
 * activity.
 */
package com.xxx.zzz.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.xxx.zzz.R;
import com.xxx.zzz.base.BaseActivity;

import app.util.StringDecoder;

public class HWWebViewActivity extends BaseActivity {
    private WebView webView = null;
    private TextView titleView;

    /**
     * Sets only the title and url extras, so onCreate takes the url branch when the url is
     * non-empty.
     */
    public static void startWebPage(Activity activity, String title, String url){
        Intent intent = new Intent(activity, HWWebViewActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), title);
        intent.putExtra(StringDecoder.decode("", ""), url);
        activity.startActivity(intent);
    }

    /**
     * Sets no url extra, so onCreate reads null for it and loads this content string instead.
     */
    public static void startWebData(Activity activity, String title, String data){
        Intent intent = new Intent(activity, HWWebViewActivity.class);
        intent.putExtra(StringDecoder.decode("", ""), data);
        intent.putExtra(StringDecoder.decode("", ""), title);
        activity.startActivity(intent);
    }

    /**
     * Must run after initViews, because webView is assigned there. JavaScript and DOM storage are
     * on, caching is off, mixed content is never allowed, and file URLs may not reach other
     * origins. A decoded suffix is appended to the default user agent.
     */
    private void initWebSettings(){
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);// js enabled
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setUseWideViewPort(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setBlockNetworkImage(false);
        webSettings.setUserAgentString(webSettings.getUserAgentString() + StringDecoder.decode("", ""));
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webView.setWebViewClient(new PageWebViewClient());
    }

    private void initViews(){
        webView = (WebView) findViewById(R.id.web_view);
        titleView = (TextView)findViewById(R.id.tv_title);

        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.hw_activity_web);
        initViews();
        initWebSettings();
        String url = getIntent().getStringExtra(StringDecoder.decode("", ""));
        String data = getIntent().getStringExtra(StringDecoder.decode("", ""));
        String title = getIntent().getStringExtra(StringDecoder.decode("", ""));
        // An empty or missing title leaves the title view at the visibility the layout gives it.
        if (!TextUtils.isEmpty(title)){
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        // a url is loaded directly, otherwise the passed content is shown
        if (!TextUtils.isEmpty(url)){
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + url);
            webView.loadUrl(url);
        }else {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", "") + data);
            // The content is loaded with an empty base URL and an empty history URL; its MIME type
            // and encoding are decoded strings.
            webView.loadDataWithBaseURL("", data, StringDecoder.decode("", ""), StringDecoder.decode("", ""), "");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history first and falls to the default handling, which
        // closes the activity, only when no history is left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
        @Override
        public void onPageStarted(WebView view, String loadedUrl, Bitmap favicon) {
            super.onPageStarted(view, loadedUrl, favicon);
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String inUrl) {
            // Links with either prefix get the default WebViewClient result, so the WebView loads
            // them itself.
            if(inUrl.startsWith(StringDecoder.decode("", "")) || inUrl.startsWith(StringDecoder.decode("", ""))){
                return super.shouldOverrideUrlLoading(view, inUrl);
            }else{
                // other links are handed to an external app
                try {
                    // The intent action is a decoded string; if no activity can handle it, the
                    // exception is ignored and the link is simply not opened.
                    Intent intent = new Intent(StringDecoder.decode("", ""));
                    intent.setData(Uri.parse(inUrl));
                    HWWebViewActivity.this.startActivity(intent);
                }catch (Exception e){
                }
                // Returning true stops the WebView from loading the link itself.
                return true;
            }
        }
    }
}
