/*
 * Full-screen in-app browser for the URL and title passed in the "URL" and "TITLE" extras.
 * onCreate sets fonts, the title and two back controls, then open configures the WebView and loads
 * the URL. MyBrowser and the chrome client show and hide the progress bar, and a load error
 * reveals the no-network panel.
 */
package com.lanberix.SummerLite.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberix.SummerLite.R;

public class WebViewCommon extends Activity{

	private String url = null;

	private WebView browser;
	private ProgressBar mPbar;
	private Typeface avenirfont;
	private RelativeLayout rlNoNet;

	private String title;

	Typeface custom_font;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so these come
		// first.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setProgressBarIndeterminateVisibility(true);
		super.onCreate(savedInstanceState);

		avenirfont = Typeface.createFromAsset(getAssets(),
				"fonts/AvenirLTStd-Book.otf");

		setContentView(R.layout.webview_common);

		mPbar = (ProgressBar) findViewById(R.id.web_view_progress);

		// Null when the extra is missing; open passes it straight to loadUrl.
		url = getIntent().getStringExtra("URL");
		title = getIntent().getStringExtra("TITLE");


		RelativeLayout rlMain = (RelativeLayout) findViewById(R.id.relativeViewMain);
		rlMain.setBackgroundColor(getResources().getColor(R.color.theme_primary_color));

		custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/zz_gizmo.ttf");


		rlNoNet = (RelativeLayout) findViewById(R.id.RelativeLayoutNoNet);
		// Hidden at start; only onReceivedError shows it, and no path hides it again, so it stays
		// after later successful loads.
		rlNoNet.setVisibility( View.GONE );

		TextView textView = (TextView) findViewById(R.id.textView1);
		TextView textView01 = (TextView) findViewById(R.id.TextView01);

		textView.setTypeface(avenirfont);
		textView01.setTypeface(avenirfont);

		TextView txtViewBackIcon = (TextView) findViewById( R.id.textViewBackButton );
		txtViewBackIcon.setTypeface( custom_font );

		TextView txtViewBack = (TextView) findViewById( R.id.textViewBackButton2 );
		txtViewBack.setText( title );
		txtViewBack.setTypeface( avenirfont );

		// Both back controls close the screen with the same slide-down exit as the system Back
		// key.
		txtViewBackIcon.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				finish();
				overridePendingTransition(0, R.anim.slide_in_down);
			}
		} );

		txtViewBack.setOnClickListener( new View.OnClickListener() {

			@Override
			public void onClick( View v ) {
				finish();
				overridePendingTransition(0, R.anim.slide_in_down);
			}
		} );

		browser = (WebView) findViewById(R.id.webview1);
		browser.setWebViewClient(new MyBrowser());

		open();
	}

	public void open() {

		browser.getSettings().setLoadsImagesAutomatically(true);
		// JavaScript is turned on for every page this view loads, including links followed inside
		// it.
		browser.getSettings().setJavaScriptEnabled(true);
		browser.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		browser.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int progress)
			{
				// Activities and WebViews measure progress
				// with different scales.
				
				
				mPbar.setProgress(progress * 100); 

				// The bar is hidden once WebView reports 100, its full-load value.
				if(progress == 100) {

					mPbar.setVisibility(View.GONE);

				}

			}
		});

		browser.loadUrl(url);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();

		overridePendingTransition(0, R.anim.slide_in_down);
	}

	private class MyBrowser extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			setProgressBarIndeterminateVisibility(true);

			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			mPbar.setVisibility(ProgressBar.VISIBLE);
		}


		@Override
		public void onPageFinished(WebView webview, String url) {
			super.onPageFinished(webview, url);

			// Clears both the window's indeterminate spinner and the layout's progress bar when a
			// page finishes.
			setProgressBarIndeterminateVisibility(false);
			mPbar.setVisibility(ProgressBar.GONE);



		}

		@Override
		public void onReceivedError (WebView view, int errorCode,String description, String failingUrl){

			rlNoNet.setVisibility( View.VISIBLE );
		}
	}

}
