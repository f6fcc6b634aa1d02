/*
 * Shows one web page, whose address arrives in the launching intent's "PAGE_URL" extra, in a
 * WebView, and reloads it on swipe-to-refresh. onCreate binds the views and starts the first
 * GetPositions run, and each refresh starts another. GetPositions downloads the page body into
 * currentPageHtmlResponce off the main thread. Back on the main thread it prepends a style block,
 * hides the loading view, loads the result and stops the refresh spinner. Up and back both finish
 * the activity with no transition animation.
 */
package com.cydetor.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public class ActivityPositions extends ActivityMain{

	WebView wvPositions;
	LinearLayout llPositionsLoading;
	SwipeRefreshLayout activityPositionsSwipeRefreshLayout;

	String currentPageUrl;
	/**
	 * Starts empty because appending a null String to a StringBuilder writes the text "null", so a
	 * failed first download renders only the style block. A failed later refresh keeps showing the
	 * previous page, since the field is overwritten only when a body is read.
	 */
	String currentPageHtmlResponce = "";



	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation") 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_positions);

		//Show the Up button in the action bar.
		getSupportActionBar();
		// Standard navigation with an Up arrow, whose press arrives in onOptionsItemSelected as
		// android.R.id.home.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setDisplayHomeAsUpEnabled(true);

		wvPositions = (WebView) findViewById(R.id.activity_positions_main_wv);
		wvPositions.setBackgroundColor(getResources().getColor(R.color.hex_1b1b1b_app_bg));
		llPositionsLoading = (LinearLayout) findViewById(R.id.activity_positions_ll_loading);
		activityPositionsSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_positions_swipe_container);



		Intent intent = getIntent();		
		if (intent != null) {
			// Stored in a field because doInBackground builds its request from it, and every
			// refresh reuses the same address.
			currentPageUrl = intent.getStringExtra("PAGE_URL");



			new GetPositions().execute();
		}

		activityPositionsSwipeRefreshLayout.setColorSchemeResources(R.color.hex_1c1f19_derby_logo_black,
				                                                    R.color.hex_d00f3f_derby_logo_red,
				                                                    R.color.hex_1c1f19_derby_logo_black,
				                                                    R.color.hex_d00f3f_derby_logo_red);


		activityPositionsSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

			@Override
			public void onRefresh() {

				// A new task object is needed for each refresh because an AsyncTask instance can
				// be executed only once.
				new GetPositions().execute();
			}            
		});
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			// Zero for both animation resources removes the exit transition.
			overridePendingTransition(0, 0);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Finishes at once, and the super call still runs afterward, with its result returned to
		// the caller.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, 0);
		}
		return super.onKeyDown(keyCode, event);
	}


	private class GetPositions extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Runs on the main thread before doInBackground, so the loading view is showing before
			// any network work starts.
			llPositionsLoading.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			HttpClient httpClient = null;
			HttpContext localContext = null;
			HttpGet httpGet = null;
			HttpResponse responce = null;

			httpClient = new DefaultHttpClient();
			localContext = new BasicHttpContext();
			httpGet = new HttpGet(currentPageUrl);

			try {
				// Repeats only while execute returns null. A thrown exception leaves responce
				// null, and the check after the catch blocks handles that.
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

			HttpEntity entity = responce.getEntity();

			try {
				// Reads the whole entity as one string, using the charset the response declares or
				// the library default otherwise. On a parse or IO failure the field keeps its
				// previous value.
				currentPageHtmlResponce = EntityUtils.toString(entity);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}


			Log.d("HTML DATA: ", currentPageHtmlResponce);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Puts the CSS ahead of the fetched HTML so it applies to the whole page, for example
			// forcing every img to full width with its height scaled to keep its proportions.
			StringBuilder currentPositionsPageFinalHtml = new StringBuilder();
			currentPositionsPageFinalHtml.append("<style type='text/css'>");
			currentPositionsPageFinalHtml.append("body{background-color: #1b1b1b; color: #fff;}");
			currentPositionsPageFinalHtml.append("a{color: #ee1e55;}");
			currentPositionsPageFinalHtml.append("img{width: 100% !important; height: auto !important;}");
			currentPositionsPageFinalHtml.append("</style>");
			currentPositionsPageFinalHtml.append(currentPageHtmlResponce);

			llPositionsLoading.setVisibility(View.GONE);
			// With a null base URL, relative links and image paths in the fetched page have no
			// site address to resolve against.
			wvPositions.loadDataWithBaseURL(null, currentPositionsPageFinalHtml.toString(), "text/html", "UTF-8", null);

			Log.d("Final HTML DATA: ", currentPositionsPageFinalHtml.toString());
			
			// Clears the swipe spinner. On the first load, which no swipe started, this has no
			// visible effect.
			activityPositionsSwipeRefreshLayout.setRefreshing(false);
		}

	}



}
