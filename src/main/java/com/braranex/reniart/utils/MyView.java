/*
 * A WebView subclass that, once given an intercept prefix and told to read local resources,
 * answers page requests from the app's bundled assets instead of the network. Each request path
 * loses the prefix and a pattern, then its letters are remapped through a 26-entry table built
 * once from a fixed key. The resulting asset is either XOR-decoded, when it starts with a
 * three-byte marker plus the key byte, or streamed as it is. A chrome client can host pop-up
 * windows as child views, and evaluateJs posts a script built around a JSON object to the UI
 * thread.
 */
package com.braranex.reniart.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braranex.reniart.TheGameActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static app.util.StringDecoder.decode;

import org.json.JSONObject;

public class MyView extends WebView {


    /**
     * Static, so it is shared by every instance; while false, onCreateWindow opens nothing but
     * still returns true.
     */
    private static boolean allowNewWindows = false;

    /**
     * Prefix removed from each request URL; while it is empty, shouldInterceptRequest skips all
     * local handling.
     */
    private String interceptUrl ="";

    /**
     * Second gate for interception: it must be true and interceptUrl non-empty.
     */
    private boolean readLocalResource = false;

    private boolean arraign = false;


    private WebViewClient webViewClient =  new WebViewClient() {
                // Built lazily on the first intercepted request and reused afterwards; maps
                // one-character strings from the key alphabet to the reshuffled alphabet.
                private HashMap<String, String> charMap;
                // Shapes the substitution table and is also the XOR byte; 151 is 10010111 in
                // binary, already eight digits, so the padding loop below does not run.
                private int xorKey  = 151;
                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    if(interceptUrl.length()>0){
                        if(readLocalResource){
                            String uri =request.getUrl().toString();
                            // URLs containing the decoded marker do nothing here and reach the
                            // default response at the end of the method.
                            if(uri.indexOf(decode("", "")) >= 0 ){

                            }else{
                                try {
                                    String url = uri.replace(interceptUrl, "");
                                    Pattern stripPattern = Pattern.compile(decode("", ""));
                                    String path = stripPattern.matcher(url).replaceAll("");
                                    if (charMap == null) {
                                        // Build the substitution table from the bits of the key
                                        String sourceChars = decode("", "");
                                        // toBinaryString gives no leading zeros, so shorter keys
                                        // get text appended at the end until the string is eight
                                        // characters long.
                                        String binaryReverse = Integer.toBinaryString(xorKey);
                                        System.out.println(binaryReverse);
                                        for (int i = 8 - binaryReverse.length(); i > 0; i--) {
                                            binaryReverse += decode("", "");
                                        }
                                        String firstPass = "";
                                        // Each letter is appended when its bit is 1 and prepended
                                        // when it is 0; 7 - i%8 reads bits from the right end, so
                                        // i=0 and i=8 both use the last character, and with
                                        // 10010111 letters 0 to 2 are appended while letter 3 goes
                                        // in front.
                                        for(int i=0;i<26;i++ ){
                                            if(binaryReverse.charAt(7-i%8)=='1'){
                                                firstPass = firstPass+ sourceChars.charAt(i);
                                            }else{
                                                firstPass = sourceChars.charAt(i) +firstPass;
                                            }
                                        }
                                        String secondPass = "";
                                        // Same bit pattern on firstPass with the opposite rule: 0
                                        // appends and 1 prepends; both loops need sourceChars to
                                        // hold at least 26 characters.
                                        for(int i=0;i<26;i++ ){
                                            if(binaryReverse.charAt(7-i%8)=='0'){
                                                secondPass = secondPass+ firstPass.charAt(i);
                                            }else{
                                                secondPass = firstPass.charAt(i) +secondPass;
                                            }
                                        }
                                        String keyChars = decode("", "");
                                        charMap = new HashMap<>();
                                        // Pairs keyChars.charAt(i) with secondPass.charAt(i); a
                                        // repeated key character would overwrite its earlier
                                        // entry.
                                        for(int i=0;i<26;i++ ){
                                            charMap.put(""+keyChars.charAt(i),""+secondPass.charAt(i));
                                        }
                                    }
                                    String[] uriArray = path.split(decode("",""));
                                    String realUri="";
                                    for(int i=0;i<uriArray.length;i++){
                                        Pattern segmentPattern = Pattern.compile(decode("", ""));
                                        Matcher matcher = segmentPattern.matcher(uriArray[i]);
                                        // Segments matching the pattern are copied unchanged;
                                        // others are remapped character by character, keeping any
                                        // character absent from the table.
                                        if(!matcher.find()) {
                                            for(int j=0;j<uriArray[i].length();j++){
                                                String key =""+uriArray[i].charAt(j);
                                                realUri = realUri + (charMap.containsKey(key)?charMap.get(key):key);
                                            }
                                        }else{
                                            realUri = realUri + uriArray[i];
                                        }
                                        realUri = realUri + (i<uriArray.length-1?decode("",""):"");
                                    }
                                    Log.i(decode("", "")+path+decode("", ""),realUri);
                                    // When nothing exists at the mapped path, the request gets the
                                    // default handling.
                                    if(!new File(realUri).exists()){
                                        return super.shouldInterceptRequest(view, request);
                                    }
                                    // Relies on the static activity instance being set before any
                                    // intercepted request; a null there is caught below.
                                    InputStream inputStream = TheGameActivity.instance.getAssets().open(realUri);
                                    // Three header bytes followed by the key byte mark an encoded asset
                                    int bh = inputStream.read();
                                    int y = inputStream.read();
                                    int s = inputStream.read();
                                    int check= inputStream.read();
                                    // With the marker and a fourth byte equal to the key, the rest
                                    // is XORed with 151 (0x97); a stored 0xF6 becomes 0xF6 ^ 0x97
                                    // = 0x61.
                                    if(bh=='g'&&y=='y'&&s=='s'){
                                        if(check==xorKey){
                                            long start = System.currentTimeMillis();
                                            int b1=0;
                                            // Collected in a list because the decoded length is
                                            // unknown until the stream ends, then copied into an
                                            // array for the response.
                                            List<Byte> bytes = new ArrayList<>();
                                            while ((b1=inputStream.read())>-1){
                                                bytes.add((byte) (b1^xorKey));
                                            }
                                            inputStream.close();
                                            byte[] b2 = new byte[bytes.size()];
                                            for(int i=0;i<b2.length;i++){
                                                b2[i]=bytes.get(i);
                                            }
                                            // Logs the URL and elapsed milliseconds only when
                                            // decoding took over 200 ms.
                                            if(System.currentTimeMillis()-start>200){
                                                Log.i(decode("", ""), uri+" "+(System.currentTimeMillis()-start));
                                            }
                                            InputStream stream = new ByteArrayInputStream(b2);
                                            // Empty MIME type, with the decoded text as encoding.
                                            WebResourceResponse webResourceResponse =  new WebResourceResponse("", decode("",""), stream );
                                            return webResourceResponse;
                                        }else{
                                            // Marker present but wrong key byte: logged and left
                                            // to the default handling.
                                            Log.e(decode("",""),uri);
                                            return super.shouldInterceptRequest(view, request);
                                        }
                                    }
                                    // Assets without the marker are not decoded; the stream is
                                    // reset and returned as the response body.
                                    inputStream.reset();
                                    Log.e(decode("",""),uri);
                                    WebResourceResponse webResourceResponse =  new WebResourceResponse("", decode("",""), inputStream );
                                    return webResourceResponse;
                                }catch (Exception e){
                                    Log.i(decode("", ""),decode("", "") + uri);
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    return super.shouldInterceptRequest(view, request);
                }
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // URLs starting with either decoded prefix load in this view; the method
                    // returns true in every case, so the WebView never navigates on its own.
                    if(!url.startsWith(decode("", ""))&&!url.startsWith(decode("", ""))){
                        try {
                            // Thrown and caught at once, so the catch block always runs.
                            throw  new Exception(decode("", ""));
                        }catch (Exception e){
                            // Other links are handed to another activity
                            try {
                                 Intent localIntent = new Intent(decode("", ""), Uri.parse(url));
                                 TheGameActivity.instance.startActivity(localIntent);
                            } catch (Exception localException) {}
                            return true;
                        }
                    }
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                }
            };
    private WebChromeClient chromeClient = new WebChromeClient() {
        View customView;
        View customViewContainer;

        CustomViewCallback customViewCallback;
        // Empty, so a full-screen request shows nothing and customView stays unset.
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog,
                                      boolean isUserGesture, Message resultMsg) {
            // When allowed, a child WebView is added centred at 400 by 600 pixels inside this view
            // and handed back through the message so the page gets its new window.
            if(allowNewWindows){
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                // Draws the decoded label in green, size 15, at (10, 10) over the child's content.
                WebView wv = new WebView(MyView.this.getContext()){
                    @Override
                    protected void onDraw(Canvas canvas) {
                        super.onDraw(canvas);
                        Paint paint = new Paint();
                        paint.setColor(Color.GREEN);
                        paint.setTextSize(15);
                        canvas.drawText(decode("", ""), 10, 10, paint);
                    }
                } ;
                // Keeps every link the child follows inside the child.
                wv.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        view.loadUrl(url);
                        return true;
                    }
                });
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(400, 600);
                layoutParams.gravity = Gravity.CENTER;
                MyView.this.addView(wv,layoutParams);
                transport.setWebView(wv);
                // Must come after setWebView so the waiting page receives the child view.
                resultMsg.sendToTarget();
            }
            return true;
        }

        @Override
        public void onHideCustomView() {
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
            }
            // Puts the container back where the custom view was.
            if (customView != null) {
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(customViewContainer);
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.i(decode("", ""),
                    decode("", "")
            );
            try {
                throw new Exception(decode("", ""));
            } catch (Exception e) {
                // Always runs; the alert goes to the default handler with a null view and the
                // decoded URL and message in place of the page's.
                return super.onJsAlert(null, decode("", ""), decode("", ""), result);
            }
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // Default handling for confirm dialogs.
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // Default handling for prompt dialogs.
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The catch always runs, so each page title is logged; titleView is not updated here.
            try {
                throw new Exception(decode("", ""));
            } catch (Exception e) {
                Log.i(decode("", ""),
                        decode("", "") + title);
            }


        }


        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // Logs the request, then leaves file choosing to the default handler.
            Log.e(decode("", ""), decode("", ""));
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    public MyView(Context context, AttributeSet atrs) {
        super(context, atrs);
        setWebViewClient(webViewClient);
        setWebChromeClient(chromeClient);

        // The returned WebStorage is not kept.
        WebStorage.getInstance();
        configureSettings();
    }

    /**
     * Enables JavaScript, automatic pop-ups, file access and DOM storage, forbids mixed content
     * and universal access from file URLs, and turns on zoom and wide viewport.
     */
    private void configureSettings() {

        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        try {
            throw new RuntimeException(decode("", ""));
        } catch (RuntimeException e) {
            // Always applied, since the exception is thrown directly above; the decoded suffix
            // extends the default user agent.
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setUserAgentString(webSettings.getUserAgentString()+decode("",""));
        }
    }

    /**
     * A null object is ignored; otherwise the JSON text sits between a decoded prefix and suffix
     * and the script is posted, because evaluateJavascript must run on the UI thread.
     */
    public void evaluateJs(JSONObject callback) {
        if (callback == null) {
            return;
        }
        final String fmt = decode("", "") + callback.toString() + decode("", "");
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJavascript(fmt, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {
                        // The catch always runs, so each result is printed to standard output.
                        try {
                            throw new Exception(decode("", ""));
                        } catch (Exception e) {
                            System.out.println(decode("", "") + s);
                        }

                    }
                });
            }
        });
    }

    /**
     * Takes effect on the next intercepted request; an empty value turns interception off.
     */
    public void setInterceptUrl(String interceptUrl) {
        this.interceptUrl = interceptUrl;
    }
    public void setIsArraign(boolean isArraign) {
        this.arraign = isArraign;
    }
    /**
     * Must be true, with a non-empty intercept URL, for assets to be served.
     */
    public void setIsReadLocalResource(boolean readLocal) {
        this.readLocalResource = readLocal;
    }
    /**
     * Stored by setTitle only; nothing in this class writes to it.
     */
    TextView titleView;
    public void setTitle(TextView v){
        this.titleView = v;
    }
}
