/*
 * Runs ActivityContenders and ActivityPositions with the IMAGE_URL or PAGE_URL extra and checks
 * the HTML each gives its WebView, the loading views and what a swipe refresh reloads. page()
 * reads the WebView's last loadDataWithBaseURL call from Robolectric's shadow. refresh() fires the
 * refresh listener directly. serve() runs before every test so that the pages the activities fetch
 * are there.
 */
package com.cydetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** ActivityContenders and ActivityPositions, started with the extras that the home page's buttons give. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void serve() {
        Idle.serveSampleSite();
    }

    static String page(WebView webView) {
        // Gives the data of the most recent loadDataWithBaseURL call; this throws a
        // NullPointerException before any such call, which is why the positions test waits for a
        // non-null record first.
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    static void refresh(ActivityMain activity, int id) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(id);
        // SwipeRefreshLayout keeps its OnRefreshListener in the private field mListener, so
        // reading it by reflection runs the activity's refresh code as a completed pull would,
        // without the gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
    }

    @Test
    public void contendersShowTheImageAndReloadOnRefresh() throws Exception {
        String url = "http://content.example/mobile/de/contenders/Android-Derby-Experiences-Kentucky-Oaks-Contenders-2014.png";
        ActivityContenders activity = Robolectric.buildActivity(ActivityContenders.class,
                new Intent().putExtra("IMAGE_URL", url)).setup().get();
        final WebView webView = (WebView) activity.findViewById(R.id.contenders_wv);
        assertTrue(page(webView), page(webView).contains("<body><img src='" + url + "' style='width: 100% !important;'></body>"));
        // Robolectric never finishes a page load by itself, so onPageFinished is called by hand
        // before checking that the WebView shows and the loading layout is gone.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.contenders_ll_loading).getVisibility());

        // Loading an empty page first wipes the recorded data, so the check after the refresh
        // proves that the refresh loaded the image page again.
        webView.loadDataWithBaseURL(null, "", "text/html", "UTF-8", null);
        refresh(activity, R.id.activity_contenders_swipe_container);
        assertTrue(page(webView).contains("<img src='" + url + "'"));
    }

    @Test
    public void contendersOpenedOfflineShowThePageOnARefreshOnceOnline() throws Exception {
        ConnectivityManager connMgr = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connMgr.getActiveNetworkInfo();
        // A null active network makes the activity start offline; the saved NetworkInfo is put
        // back before the refresh.
        shadowOf(connMgr).setActiveNetworkInfo(null);
        ActivityContenders activity = Robolectric.buildActivity(ActivityContenders.class,
                new Intent().putExtra("IMAGE_URL", "http://content.example/x.png")).setup().get();
        shadowOf(connMgr).setActiveNetworkInfo(online);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.activity_contenders_swipe_container);
        swipe.setRefreshing(true);
        refresh(activity, R.id.activity_contenders_swipe_container);

        WebView webView = (WebView) activity.findViewById(R.id.contenders_wv);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "about:blank");
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(false, swipe.isRefreshing());
    }

    @Test
    public void positionsShowThePageStyledAndDownloadItAgainOnRefresh() throws Exception {
        ActivityPositions activity = Robolectric.buildActivity(ActivityPositions.class,
                new Intent().putExtra("PAGE_URL", "http://content.example/mobile/de/post-positions.php")).setup().get();
        final WebView webView = (WebView) activity.findViewById(R.id.activity_positions_main_wv);
        // The positions HTML is not there right after setup(), so the test waits for it.
        Idle.until(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(page(webView), page(webView).startsWith("<style type='text/css'>body{background-color: #1b1b1b; color: #fff;}"));
        assertTrue(page(webView), page(webView).contains("Quiet Harbor"));
        assertEquals(View.GONE, activity.findViewById(R.id.activity_positions_ll_loading).getVisibility());
        // The same colour as the style block's #1b1b1b, as an opaque ARGB int.
        assertEquals(0xff1b1b1b, shadowOf(webView).getBackgroundColor());

        // Swaps in a new post-positions body; the wait ends only when the reloaded page ends with
        // it, so the refresh must download again.
        Idle.serveSampleSiteWith(tmp.getRoot(), "mobile/de/post-positions.php", "<p>Scratched: Quiet Harbor</p>");
        refresh(activity, R.id.activity_positions_swipe_container);
        Idle.until(() -> page(webView).endsWith("<p>Scratched: Quiet Harbor</p>"));
    }
}
