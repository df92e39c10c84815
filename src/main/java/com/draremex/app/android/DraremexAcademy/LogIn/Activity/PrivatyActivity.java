/*
 * Shows a web page in a WebView with JavaScript enabled, overlaying a LoadingView while each page
 * loads. onCreate sets up the title bar, configures the WebView and attaches the client before
 * loadUrl, so the first page's start and finish events reach the loading view. The title-bar back
 * button just finishes the activity.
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

public class PrivatyActivity extends FragmentActivity implements
		TitleBar.OnBackClickListener {

	private WebView webView;
	private LoadingView loadingView;
	private TitleBar titleBar;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_privaty_1);

		webView = (WebView) findViewById(R.id.webView_privaty);
		loadingView = (LoadingView) findViewById(R.id.loadingView1);

		titleBar = (TitleBar) findViewById(R.id.titleBar_privaty);
		titleBar.setTitle(R.string.login_title_privaty);
		titleBar.setOnBackClickListener(this);

		WebSettings wSet = webView.getSettings();
		wSet.setJavaScriptEnabled(true);
		wSet.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webView.setFocusableInTouchMode(true);
		webView.setFocusable(true);

		// The client must be set before loadUrl, or the first page's callbacks would not update
		// the loading view.
		webView.setWebViewClient(webViewClient);
		webView.loadUrl("http://portal.example/help/agreement_m.html");
	}

	/**
	 * Shows and animates the loading view when a page starts; hides and stops it when the page
	 * finishes.
	 */
	private WebViewClient webViewClient = new WebViewClient() {
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			loadingView.setVisibility(View.GONE);
			loadingView.stopLoading();
		};

		public void onPageStarted(WebView view, String url,
				Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			loadingView.setVisibility(View.VISIBLE);
			loadingView.startLoading();
		}
	};

	public void onBackClick() {
		finish();
	}

}
