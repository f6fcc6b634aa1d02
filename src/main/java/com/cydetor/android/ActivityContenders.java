/*
 * Displays one image inside a WebView by wrapping its address, taken from the IMAGE_URL intent
 * extra, in a small generated HTML page. onCreate loads that page once, and a swipe refresh loads
 * the same page again. The WebViewClient's onPageFinished reveals the WebView, hides the loading
 * view and ends the refresh spinner. Back and Up close the activity without a transition
 * animation.
 */
package com.cydetor.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

public class ActivityContenders extends ActivityMain {
    WebView wvContenders;
    LinearLayout llContendersLoading;

    String cssIdDerbyContenders = "#m-derby-contenders";
    String cssIdOaksContenders = "#m-oaks-contenders";
    String tempImageUrl;

    SwipeRefreshLayout activityContendersSwipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contenders);

        // The returned value is not kept; the code below uses the actionBar field that
        // ActivityMain.onCreate set.
        getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayHomeAsUpEnabled(true);

        wvContenders = (WebView) findViewById(R.id.contenders_wv);
        llContendersLoading = (LinearLayout) findViewById(R.id.contenders_ll_loading);

        activityContendersSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_contenders_swipe_container);

        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra this stays null, and string concatenation in getHtmlData then
            // writes the text "null" into the image source.
            tempImageUrl = intent.getStringExtra("IMAGE_URL");
        }

        // The loading view is shown only when a connection is reported. The client that reveals
        // the page, hides the loading view and stops the refresh spinner is always attached, so
        // a refresh after the connection returns still shows the page.
        if (getInternetConnectionStatus()) {
            // getInternetConnectionStatus uses the static activity that super.onCreate stored, so
            // it must run after that call.
            llContendersLoading.setVisibility(View.VISIBLE);
        }

        wvContenders.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                wvContenders.setVisibility(View.VISIBLE);
                llContendersLoading.setVisibility(View.GONE);
                activityContendersSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // The page is laid out at its own width and then zoomed out to fit the screen.
        wvContenders.getSettings().setUseWideViewPort(true);
        wvContenders.getSettings().setLoadWithOverviewMode(true);
        // No base URL is given, so the image loads only if its address is absolute.
        wvContenders.loadDataWithBaseURL(null, getHtmlData(tempImageUrl), "text/html", "UTF-8", "UTF-8");

        activityContendersSwipeRefreshLayout.setColorSchemeResources(R.color.hex_1c1f19_derby_logo_black,
                R.color.hex_d00f3f_derby_logo_red, R.color.hex_1c1f19_derby_logo_black,
                R.color.hex_d00f3f_derby_logo_red);

        activityContendersSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The same page is reloaded, and onPageFinished then stops the spinner.
                wvContenders.loadDataWithBaseURL(null, getHtmlData(tempImageUrl), "text/html", "UTF-8", "UTF-8");
            }
        });
    }

    /**
     * Builds a page that holds a single full-width image; for "a.png" the body is "<img
     * src='a.png' style='width: 100% !important;'>". The address is inserted as is, between single
     * quotes.
     */
    public String getHtmlData(String _receivedImageUrl) {
        String head = "<head><style>body { padding:0; margin:0;</style></head>";
        String body = "<img src='" + _receivedImageUrl + "' style='width: 100% !important;'>";

        return "<html>" + head + "<body>" + body + "</body></html>";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                overridePendingTransition(0, 0);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        switch (keycode) {
            case KeyEvent.KEYCODE_BACK:
                this.finish();
                overridePendingTransition(0, 0);
        }

        return super.onKeyDown(keycode, e);
    }

}
