/*
 * Provides a template activity that shows a page in a WebView under a title bar. onCreate
 * configures the view, then calls the subclass's loadUrl last, so subclasses only choose the title
 * resource and what to load. The WebViewClient shows the loading indicator when a page starts and
 * hides it when the page finishes. If a subclass overrides showLoadingView to return false, the
 * indicator stays hidden as set in onCreate. The back button in the title bar finishes the
 * activity.
 */
package com.draremex.app.android.DraremexAcademy.LogIn.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draremex.app.Main.View.LoadingView;
import com.draremex.app.android.DraremexAcademy.R;
import com.draremex.app.android.DraremexAcademy.Titlebar.TitleBar;

public abstract class BaseWebViewActivity extends FragmentActivity implements TitleBar.OnBackClickListener {

    public WebView webView;
    private LoadingView loadingView;
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_webview);
        webView = (WebView) findViewById(R.id.webView_privaty);
        loadingView = (LoadingView) findViewById(R.id.loadingView1);
        // Hidden until a page starts; only the client below makes it visible.
        loadingView.setVisibility(View.GONE);
        titleBar = (TitleBar) findViewById(R.id.titleBar_privaty);
        titleBar.setTitle(getTitleStringRes());
        titleBar.setOnBackClickListener(this);

        WebSettings wSet = webView.getSettings();
        wSet.setJavaScriptEnabled(true);

        wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setFocusableInTouchMode(true);
        webView.setFocusable(true);
        // Set before loadUrl so that the first page's start and finish callbacks reach this
        // client.
        webView.setWebViewClient(webViewClient);


        loadUrl(webView);


    }

    /**
     * A field initializer runs at construction, before onCreate, so this client is already
     * non-null when onCreate assigns it.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if(showLoadingView()) {
                loadingView.setVisibility(View.GONE);
                loadingView.stopLoading();
            }
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if(showLoadingView()){
                loadingView.setVisibility(View.VISIBLE);
                loadingView.startLoading();
            }
        }

    };

    /**
     * Subclasses return false to skip the indicator on both page start and page finish.
     */
    public boolean showLoadingView(){
        return true;
    }

    @Override
    public void onBackClick() {
        finish();
    }

    /**
     * A string resource id, passed to TitleBar.setTitle.
     */
    public abstract int getTitleStringRes();

    public abstract void loadUrl(WebView webView);

}
