/*
 * Runs the app's main screen: five action bar tabs kept in step with a ViewPager whose
 * SectionsPagerAdapter creates one fragment per page, plus static helpers. Selecting a tab moves
 * the pager to that tab's position, and swiping the pager selects the matching tab, so tab order
 * must match the adapter's page order. onCreate stores the running instance in a static field that
 * getInternetConnectionStatus needs. Subclasses call this onCreate for the action bar setup before
 * replacing the content view. getWeatherIcons maps an icon path to a weather category name by
 * substring matching.
 */
package com.cydetor.android;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

public class ActivityMain extends ActionBarActivity implements ActionBar.TabListener {
    /**
     * Holds the most recently created instance, which may be a subclass because ActivityMain.this
     * is the running object. It stays null until the first onCreate, and
     * getInternetConnectionStatus dereferences it.
     */
    static Activity activity = null;

    /** How many times a task downloads a feed that fails or holds no usable data before it gives up. */
    static final int FEED_TRIES = 3;

    /**
     * Set in onCreate and used by subclasses after they call super.onCreate.
     */
    ActionBar actionBar;
    SectionsPagerAdapter mSectionsPagerAdapter;
    ViewPager mViewPager;
    ActionBar.Tab tab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        activity = ActivityMain.this;

        actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Passing one flag replaces all display options, so only the custom view shows until the
        // calls below switch home on again.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.custom_actionbar_layout);

        actionBar.setDisplayShowHomeEnabled(true);

        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setHomeButtonEnabled(false);
        actionBar.setLogo(null);
        // Below API 11 the app's own R.id.home is used. Both the icon and its parent are hidden so
        // only the custom view shows. A Toolbar-based action bar has no such view and shows no
        // icon, since no logo or icon is set.
        View homeIcon = findViewById(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? android.R.id.home : R.id.home);
        if (homeIcon != null) {
            ((View) homeIcon.getParent()).setVisibility(View.GONE);
            homeIcon.setVisibility(View.GONE);
        }

        actionBar.setDisplayShowTitleEnabled(false);

        actionBar.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.actionbar_background));
        // The stacked background is the one drawn behind the tab row.
        actionBar.setStackedBackgroundDrawable(getResources().getDrawable(
                R.drawable.actionbar_tab_background));

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        mViewPager = (ViewPager) findViewById(R.id.pager);
        mViewPager.setAdapter(mSectionsPagerAdapter);
        // With five pages, a limit of four keeps every other page alive, so each fragment is built
        // once and is not torn down while swiping.
        mViewPager.setOffscreenPageLimit(4);

        ViewPager.SimpleOnPageChangeListener viewPagerListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Selecting the tab runs tabListener, which asks the pager for the page it already
                // shows.
                actionBar.setSelectedNavigationItem(position);
            }
        };

        mViewPager.setOnPageChangeListener(viewPagerListener);

        // Shared by all five tabs and maps each tab's position straight to a pager page.
        ActionBar.TabListener tabListener = new ActionBar.TabListener() {
            @Override
            public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }

            @Override
            public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
            }
        }; // end tabListener

        // Tabs are added in page order (home, gallery, camera, info, contact), so tab position n
        // opens the fragment that getItem returns for n.
        tab = actionBar.newTab().setIcon(R.drawable.ic_tab_home).setTabListener(tabListener);
        actionBar.addTab(tab);
        tab = actionBar.newTab().setIcon(R.drawable.ic_tab_gallery).setTabListener(tabListener);
        actionBar.addTab(tab);
        tab = actionBar.newTab().setIcon(R.drawable.ic_tab_camera).setTabListener(tabListener);
        actionBar.addTab(tab);
        tab = actionBar.newTab().setIcon(R.drawable.ic_tab_info).setTabListener(tabListener);
        actionBar.addTab(tab);
        tab = actionBar.newTab().setIcon(R.drawable.ic_tab_contact).setTabListener(tabListener);
        actionBar.addTab(tab);

    } // end onCreate()

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu resource is inflated, so this class contributes no items to the options menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed and nothing else is done with it.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // Does the same position-to-page mapping as tabListener.
        mViewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    public ViewPager getPager() {
        return mViewPager;
    }

    public static class PlaceholderFragment extends Fragment {
        private static final String ARG_SECTION_NUMBER = "section_number";

        /**
         * The section number is kept in the fragment's arguments bundle so it survives
         * re-creation.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);

            return fragment;
        }

        public PlaceholderFragment() {

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // The view is not attached to the container here; the pager adds it itself.
            View rootView = inflater.inflate(R.layout.fragment_activity_main, container, false);

            return rootView;
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to 4 return null; getCount keeps the pager's requests within
            // that range.
            Fragment fragment = null;

            switch (position) {
                case 0:
                    fragment = new FragmentHome();
                    break;
                case 1:
                    fragment = new FragmentGallery();
                    break;
                case 2:
                    fragment = new FragmentCamera();
                    break;
                case 3:
                    fragment = new FragmentInfo();
                    break;
                case 4:
                    fragment = new FragmentContact();
                    break;
                default:
                    break;
            } // end switch()

            return fragment;
        }

        @Override
        public int getCount() {
            // Must equal the number of tabs added in onCreate, or tabs and pages would fall out of
            // step.
            return 5;
        }
    }

    /**
     * Each group is tested in the order below, and the first group with an entry contained in the
     * input wins; for example, an input containing "k/nt_chancerain" returns "rainy". Every entry
     * begins with "k/", so "k/rain" does not match "k/chancerain" and "k/cloudy" does not match
     * "k/mostlycloudy". The input must not be null, because contains is called on it.
     */
    public static String getWeatherIcons(String _weatherIcon) {
        String[] CloudyArray = {
                "k/cloudy", "k/fog", "k/hazy", "k/mostlycloudy",
                "k/nt_cloudy", "k/nt_fog", "k/nt_hazy",
                "k/nt_mostlycloudy"
        };

        String[] PartlyCloudyArray = {
                "k/mostlysunny", "k/partlycloudy", "k/partlysunny",
                "k/nt_partlysunny", "k/nt_partlycloudy", "k/nt_mostlysunny"
        };

        String[] RainyArray = {
                "k/chancerain", "k/rain", "k/nt_chancerain", "k/nt_rain"
        };

        String[] SleetArray = {
                "k/chancesleet", "k/sleet", "k/nt_chancesleet", "k/nt_sleet"
        };

        String[] SnowArray = {
                "k/chanceflurries", "k/chancesnow", "k/flurries", "k/snow",
                "k/nt_chanceflurries", "k/nt_chancesnow", "k/nt_flurries", "k/nt_snow"
        };

        String[] StormyArray = {
                "k/chancetstorms", "k/tstorms", "k/nt_chancetstorms", "k/nt_tstorms"
        };

        String[] SunnyArray = {
                "k/clear", "k/sunny", "k/nt_clear", "k/nt_sunny"
        };

        String[] TornadoArray = {"k/tornado", "k/nt_tornado"};

        String[] WindyArray = {"k/windy", "k/nt_windy"};

        String[] WinteryMixArray = {"k/wintery_mix", "k/nt_wintery_mix"};

        for (String value : CloudyArray) {
            if (_weatherIcon.contains(value)) {
                return "cloudy";
            }
        }

        for (String value : PartlyCloudyArray) {
            if (_weatherIcon.contains(value)) {
                return "partly_cloudy";
            }
        }
        for (String value : RainyArray) {
            if (_weatherIcon.contains(value)) {
                return "rainy";
            }
        }

        for (String value : SleetArray) {
            if (_weatherIcon.contains(value)) {
                return "sleet";
            }
        }

        for (String value : SnowArray) {
            if (_weatherIcon.contains(value)) {
                return "snow";
            }
        }

        for (String value : StormyArray) {
            if (_weatherIcon.contains(value)) {
                return "stormy";
            }
        }

        for (String value : SunnyArray) {
            if (_weatherIcon.contains(value)) {
                return "sunny";
            }
        }

        for (String value : TornadoArray) {
            if (_weatherIcon.contains(value)) {
                return "tornado";
            }
        }

        for (String value : WindyArray) {
            if (_weatherIcon.contains(value)) {
                return "windy";
            }
        }

        for (String value : WinteryMixArray) {
            if (_weatherIcon.contains(value)) {
                return "wintery_mix";
            }
        }

        // An input that matches no group comes back unchanged.
        return _weatherIcon;
    } // end getWeatherIcons()

    /**
     * The toast appears when there is no active network or it is neither connected nor connecting,
     * but true is returned only when it is fully connected. A network that is still connecting
     * therefore shows no toast and returns false.
     */
    public static boolean getInternetConnectionStatus() {
        boolean connectionEstablished = false;

        // The static activity serves as the context, so some instance must have run onCreate
        // first.
        ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnectedOrConnecting()) {
            Toast.makeText(activity, "Device is not connected to Internet.", Toast.LENGTH_SHORT).show();
        }
        if (networkInfo != null && networkInfo.isConnected()) {
            connectionEstablished = true;
        }

        return connectionEstablished;
    } // end getInternetConnectionStatus()

    @Override
    public void onStop() {
        super.onStop();
    }
}
