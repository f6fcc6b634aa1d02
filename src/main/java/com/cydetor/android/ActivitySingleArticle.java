/*
 * Shows one article whose address comes in the intent's "link" extra, downloading its HTML on a
 * background task and displaying it, styled, in a WebView. onCreate binds the views and starts
 * GetSingleArticle once, and there is no refresh. The task reads the response body line by line
 * into singleArticleHtmlData. On the main thread it then wraps the body in a style block, replaces
 * the loading view with the WebView and loads the page. Up and back finish the activity with no
 * transition animation.
 */
package com.cydetor.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class ActivitySingleArticle extends ActivityMain{

	WebView wvSingleArticle;
	LinearLayout llArticleLoading;

	String tempSingleArticleUrl;

	/**
	 * Intent extra key that the launching screen has to use for the article address.
	 */
	private static final String TAG_ARTICLE_LINK = "link";

	String htmlUrlArticles = "http://site.example/in-the-know/derby-news";

	String ArticlesHtmlData = "";
	/**
	 * Built up by appending, so it has to start empty. If the download fails it stays empty, and
	 * the page then shows only the style block.
	 */
	String singleArticleHtmlData = "";




	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation") 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_single_article);

		//Show the Up button in the action bar.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		wvSingleArticle = (WebView) findViewById(R.id.single_article_wv);
		wvSingleArticle.setBackgroundColor(getResources().getColor(R.color.hex_1b1b1b_app_bg));
		llArticleLoading = (LinearLayout) findViewById(R.id.single_article_ll_loading);


		Intent intent = getIntent();		
		if (intent != null) {
			tempSingleArticleUrl = intent.getStringExtra(TAG_ARTICLE_LINK);

			Log.d("Single Article URL: ", tempSingleArticleUrl);

			// Runs once per activity instance, since no refresh gesture is wired up here.
			new GetSingleArticle().execute();
		}
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(0, 0);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, 0);
		}
		return super.onKeyDown(keyCode, event);
	}



	private class GetSingleArticle extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			llArticleLoading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			HttpClient httpClient = null;
			HttpContext localContext = null;
			HttpGet httpGet = null;
			HttpResponse responce = null;

			httpClient = new DefaultHttpClient();
			localContext = new BasicHttpContext();
			httpGet = new HttpGet(tempSingleArticleUrl);

			try {
				// Repeats only while execute returns null. A thrown exception leaves responce null
				// for the check below.
				do {
					Log.d("Single News: Responce:", "is NULL");

					responce = httpClient.execute(httpGet, localContext);

					Log.d("Single News: Responce:", "in NOT NULL: " + responce.toString());
				} while (responce == null);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

			// request failed or answered no content, nothing to read
			if (responce == null || responce.getEntity() == null) {
				return null;
			}

			BufferedReader in = null;

			try {
				in = new BufferedReader(new InputStreamReader(responce.getEntity().getContent()));
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// the content can be taken only once, so a failure is not tried again
			if (in == null) {
				return null;
			}

			String line = "";
			try {
				// readLine strips line terminators, so "\n" is added back after each line; for
				// example, "a\r\nb" becomes "a\nb\n".
				while ((line = in.readLine()) != null) {
					singleArticleHtmlData += line + "\n";
				}
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}



			Log.d("HTML DATA: ", singleArticleHtmlData);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			StringBuilder singleArticleHtml = new StringBuilder();
			singleArticleHtml.append("<style type='text/css'>");
			singleArticleHtml.append("body{background-color: #1b1b1b; color: #fff;}");
			singleArticleHtml.append("a{color: #ee1e55;}");
			singleArticleHtml.append("img{width: 100% !important; height: auto !important;}");
			singleArticleHtml.append("</style>");
			singleArticleHtml.append(singleArticleHtmlData);

			llArticleLoading.setVisibility(View.GONE);
			// The WebView is made visible only together with hiding the loading view, so the two
			// never show at the same time.
			wvSingleArticle.setVisibility(View.VISIBLE);
			wvSingleArticle.loadDataWithBaseURL(null, singleArticleHtml.toString(), "text/html", "UTF-8", null);

			Log.d("Final HTML DATA: ", singleArticleHtml.toString());
		}

	}
}
