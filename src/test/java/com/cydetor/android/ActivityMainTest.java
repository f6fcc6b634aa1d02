/*
 * Robolectric tests of ActivityMain against the locally served sample site. They cover the custom
 * action bar and its five tabs, how the tabs and the pager follow each other, the mapping to
 * weather icon names, and the connection check.
 */
package com.cydetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    ActivityMain activity;

    /**
     * The site is served before the activity is built, because setup runs onCreate through
     * onResume and downloads may start there.
     */
    @Before
    public void launch() {
        Idle.serveSampleSite();
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    /**
     * FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, which lets a
     * test find a page by its index.
     */
    Fragment page(int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    @Test
    public void launchesWithCustomBarAndFiveTabsThatFollowThePager() {
        ActionBar actionBar = activity.getSupportActionBar();
        // Masking both flags checks that the custom view is on and the plain title is off.
        assertEquals(ActionBar.DISPLAY_SHOW_CUSTOM,
                actionBar.getDisplayOptions() & (ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE));
        assertEquals("Derby", ((TextView) actionBar.getCustomView()).getText().toString());

        int[] icons = {R.drawable.ic_tab_home, R.drawable.ic_tab_gallery, R.drawable.ic_tab_camera,
                R.drawable.ic_tab_info, R.drawable.ic_tab_contact};
        Class<?>[] pages = {FragmentHome.class, FragmentGallery.class, FragmentCamera.class,
                FragmentInfo.class, FragmentContact.class};
        assertEquals(5, actionBar.getTabCount());
        for (int i = 0; i < 5; i++) {
            // Each tab icon must come from its own resource, and tab i must hold the page class at
            // the same index.
            assertEquals(icons[i], shadowOf(actionBar.getTabAt(i).getIcon()).getCreatedFromResId());
            assertTrue(pages[i].isInstance(page(i)));
        }

        // Selecting tab 3 must move the pager to page 3 and mark that page visible; moving the
        // pager to page 1 must in turn select tab 1.
        actionBar.selectTab(actionBar.getTabAt(3));
        assertEquals(3, activity.getPager().getCurrentItem());
        assertTrue(page(3).getUserVisibleHint());

        activity.getPager().setCurrentItem(1);
        assertEquals(1, actionBar.getSelectedNavigationIndex());
    }

    @Test
    public void weatherIconsMatchTheFirstGroupInOrder() {
        // A URL containing one of the known forms maps to its name, such as partlycloudy to
        // partly_cloudy and flurries to snow. A URL matching none, like Sunny.gif, comes back
        // unchanged.
        assertEquals("partly_cloudy", ActivityMain.getWeatherIcons("http://icons.example/i/c/k/nt_partlycloudy.gif"));
        assertEquals("snow", ActivityMain.getWeatherIcons("http://icons.example/i/c/k/nt_flurries.gif"));
        assertEquals("stormy", ActivityMain.getWeatherIcons("k/chancetstorms.gif"));
        assertEquals("wintery_mix", ActivityMain.getWeatherIcons("k/nt_wintery_mix.gif"));
        assertEquals("k/Sunny.gif", ActivityMain.getWeatherIcons("k/Sunny.gif"));
    }

    @Test
    public void connectionStatusIsTrueWhenConnectedAndFalseWithoutWarningWhileConnecting() {
        ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        assertTrue(ActivityMain.getInternetConnectionStatus());
        assertNull(ShadowToast.getLatestToast());

        // A network that is still connecting counts as not connected, and neither result shows the
        // warning toast.
        shadowOf(connMgr).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(ActivityMain.getInternetConnectionStatus());
        assertNull(ShadowToast.getLatestToast());
    }
}
