/*
 * Shows a web page in a WebView under a title bar. The page is the URL passed as the KEY_LIVE_URL
 * extra, or a fixed default when the intent carries no extras. The WebViewClient shows or hides
 * the loading view and swaps the right button between stop and refresh icons. It records the mode
 * in the title bar's tag, and onRightButtonClick reads that tag to either stop or reload. Pause,
 * resume and destroy are forwarded to the WebView.
 */
package com.draremex.app.Live.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.draremex.alarm.R;
import com.draremex.app.Main.Activity.BaseActivity;
import com.draremex.app.Main.View.LoadingView;
import com.draremex.app.android.DraremexAcademy.Titlebar.TitleBar;

public class LivePlayActivity extends BaseActivity implements TitleBar.OnBackClickListener, TitleBar.OnRightButtonClickListener {
    public final static String TAG="LivePlayActivity";
    public static String KEY_LIVE_URL="KEY_LIVE_URL";
    /**
     * Used only when the launching intent has no extras at all.
     */
    private String liveUrl="http://www.edu-site.example";
    private WebView webView=null;
    private TitleBar titleBar=null;
    private LoadingView loadingView=null;
    private  LinearLayout ll_root;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.draremex.app.android.DraremexAcademy.R.layout.live_play_main);
        if(getIntent().getExtras()!=null){
            liveUrl=getIntent().getExtras().getString(KEY_LIVE_URL);
            log.debug("liveUrl:"+liveUrl);
        }
        webView=(WebView)findViewById(com.draremex.app.android.DraremexAcademy.R.id.webView_live);
        titleBar=(TitleBar)findViewById(com.draremex.app.android.DraremexAcademy.R.id.titleBar_live);
        ll_root=(LinearLayout)findViewById(com.example.umeng_feeback_new.R.id.ll_root);
        // Tag 1 puts the button in stop mode, matching the close icon set below, because the load
        // started at the end of onCreate is in progress from the start.
        titleBar.setTag(1);
        loadingView=(LoadingView)findViewById(com.draremex.app.android.DraremexAcademy.R.id.loadingView_live);
        titleBar.setTitle(com.draremex.app.android.DraremexAcademy.R.string.live_player_title);
        titleBar.setRightButtonResource(R.drawable.selector_download_close_title);
        titleBar.setOnBackClickListener(this);
        titleBar.setOnRightButtonClickListener(this);
        // JavaScript and DOM storage let page scripts run and keep state. The wide viewport
        // together with overview mode fits the page to the screen width, and zoom stays available.
        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setDomStorageEnabled(true);
        wSet.setJavaScriptEnabled(true);
        wSet.setUseWideViewPort(true);
        wSet.setDefaultTextEncodingName("utf-8");
        wSet.setLoadWithOverviewMode(true);
        wSet.setSupportZoom(true);
        wSet.setJavaScriptCanOpenWindowsAutomatically(true);
        wSet.setAllowFileAccess(true);
        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setFocusableInTouchMode(true);
        webView.setFocusable(true);
        // The client is attached before loadUrl so that the first load already drives the loading
        // view and the button state.
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadUrl(liveUrl);

    }
    @Override
    protected void onResume() {
        // Forwarding pause and resume lets the WebView suspend and resume its page work with the
        // activity.
        webView.onResume();
        super.onResume();
    }
    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    public void onBackClick() {
        // Back closes the activity directly instead of stepping back through the WebView's
        // history.
        finish();

    }
    @Override
    protected void onDestroy() {
        // The WebView is detached from the layout before destroy, so the hierarchy no longer holds
        // a destroyed view.
        ll_root.removeView(webView);
        webView.destroy();
        super.onDestroy();
    }
    /**
     * Both callbacks fire for every navigation, including reloads started from the button. They
     * keep the icon and the tag in step, so the next click does the matching action.
     */
    private WebViewClient webViewClient=new WebViewClient(){
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            loadingView.setVisibility(View.GONE);
            loadingView.stopLoading();
            // Tag 0 tells onRightButtonClick to reload the page on the next tap.
            titleBar.setRightButtonResource(R.drawable.live_refrash);
            titleBar.setTag(0);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.startLoading();
            titleBar.setRightButtonResource(R.drawable.selector_download_close_title);
            titleBar.setTag(1);
        }

    };

    @Override
    public void onRightButtonClick() {
        // tag 0: page loaded, button reloads; tag 1: loading, button stops
        int tag=(Integer)titleBar.getTag();
        switch (tag) {
            case 0:
                webView.reload();
                break;
            case 1:
                webView.stopLoading();
                break;
            default:
                break;
        }
    }
}
