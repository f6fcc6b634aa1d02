/*
 * Robolectric tests of the home page inside ActivityMain. They cover the thumbnails, news line and
 * three-day forecast, their reload on refresh, feeds that fail or hold nothing, a short forecast,
 * no network, and the screen buttons. Photos are told apart by the colour of one pixel, and
 * changed feeds are served from a temporary copy of the site.
 */
package com.cydetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FragmentHomeTest {

    /**
     * Pixel values the sample photos are expected to show; GalleryTest compares against the same
     * constants.
     */
    static final int GREEN = 0xff288c3c, RED = 0xffc82828, BLUE = 0xff2850c8, PINK = 0xffe63c96;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    ActivityMain activity;

    @Before
    public void serve() {
        Idle.serveSampleSite();
    }

    /**
     * Home is ready once the last forecast field, the news line and the third thumbnail are
     * filled. launch leaves the activity in the field that text and photo read.
     */
    ActivityMain launch() throws Exception {
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Idle.until(() -> text(R.id.tv_home_weather_3_low).length() > 0 && text(R.id.home_tv_content_news).length() > 0
                && photo(R.id.home_iv_photo_gallery_image_3) != 0);
        return activity;
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The colour of the photo that an image view shows, or 0 while it shows none. */
    int photo(int id) {
        Drawable drawable = ((ImageView) activity.findViewById(id)).getDrawable();
        // Only a bitmap 150 pixels wide counts as a loaded thumbnail, read at its centre (75, 75).
        // Any other drawable or width gives 0.
        return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == 150
                ? ((BitmapDrawable) drawable).getBitmap().getPixel(75, 75) : 0;
    }

    /**
     * The stub weather feed as text, read from the working directory, so tests can change single
     * values with replace.
     */
    static String sampleWeather() throws Exception {
        return new String(Files.readAllBytes(Paths.get("stubs/site/mobile/de/weather.json")), "UTF-8");
    }

    int icon(int id) {
        // The resource id the drawable was created from, which tells which weather icon is shown.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsThumbnailsNewsAndForecastAndReloadsThemOnRefresh() throws Exception {
        launch();
        // paddock, finish and grandstand are the first three photos of the sample gallery in
        // GalleryTest's list, hence green, red and blue.
        assertEquals(GREEN, photo(R.id.home_iv_photo_gallery_image_1));
        assertEquals(RED, photo(R.id.home_iv_photo_gallery_image_2));
        assertEquals(BLUE, photo(R.id.home_iv_photo_gallery_image_3));
        // The news line is the first article's title followed by ...Read More ».
        assertEquals("Post positions drawn for the Derby ...Read More »", text(R.id.home_tv_content_news));
        assertEquals("Today 75° 58° Sat 68° 54° Sun 79° 61°", String.join(" ",
                text(R.id.tv_home_weather_1_day), text(R.id.tv_home_weather_1_high), text(R.id.tv_home_weather_1_low),
                text(R.id.tv_home_weather_2_day), text(R.id.tv_home_weather_2_high), text(R.id.tv_home_weather_2_low),
                text(R.id.tv_home_weather_3_day), text(R.id.tv_home_weather_3_high), text(R.id.tv_home_weather_3_low)));
        assertEquals(R.drawable.partly_cloudy, icon(R.id.iv_home_weather_1_icon));
        assertEquals(R.drawable.rainy, icon(R.id.iv_home_weather_2_icon));
        assertEquals(R.drawable.sunny, icon(R.id.iv_home_weather_3_icon));

        // The new list, roses, paddock, finish, puts pink, green and red in the three slots. Sun
        // becomes Wed as the third day and 68 becomes 51 as the second high. chancerain becomes
        // tstorms, so the second icon turns from rainy to stormy.
        Idle.serveSampleSiteWith(tmp.getRoot(),
                "mobile/de/image-share2.json", "[\"roses.png\",\"paddock.png\",\"finish.png\"]",
                "mobile/de/derby_news.json", "[{\"link\":\"http://site.example/x\",\"title\":\"Gates open at 8\",\"authorDate\":\"Staff\"}]",
                "mobile/de/weather.json", sampleWeather()
                        .replace("Sun", "Wed").replace("68", "51").replace("k/chancerain", "k/tstorms"));
        PagesTest.refresh(activity, R.id.home_swipe_container);
        Idle.until(() -> text(R.id.tv_home_weather_3_day).equals("Wed") && text(R.id.home_tv_content_news).startsWith("Gates")
                && photo(R.id.home_iv_photo_gallery_image_1) == PINK);
        assertEquals("51°", text(R.id.tv_home_weather_2_high));
        assertEquals(R.drawable.stormy, icon(R.id.iv_home_weather_2_icon));
        assertEquals(GREEN, photo(R.id.home_iv_photo_gallery_image_2));
    }

    @Test
    public void feedsThatFailOrHoldNothingHoldUpNoOtherDownload() throws Exception {
        // News is an empty array and weather an empty object, and the gallery feed is removed from
        // the copy before launch.
        Idle.serveSampleSiteWith(tmp.getRoot(), "mobile/de/derby_news.json", "[]", "mobile/de/weather.json", "{}");
        new File(tmp.getRoot(), "mobile/de/image-share2.json").delete();
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // The test waits for every queued task rather than for a view, since nothing is meant to
        // appear; the news line must stay empty.
        Idle.untilQueuedTasksHaveRun();
        assertEquals("", text(R.id.home_tv_content_news));
    }

    @Test
    public void aForecastShortOfThreeDaysIsNotShown() throws Exception {
        // Renaming one day's weekday_short key to weekday leaves that day without a short name.
        // The whole forecast, not just that day, must then stay blank.
        Idle.serveSampleSiteWith(tmp.getRoot(), "mobile/de/weather.json",
                sampleWeather().replace("\"weekday_short\":\"Sun\"", "\"weekday\":\"Sun\""));
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Idle.untilQueuedTasksHaveRun();
        assertEquals("", text(R.id.tv_home_weather_1_day));
    }

    @Test
    public void withoutNetworkWarnsAndLoadsNothing() throws Exception {
        ConnectivityManager connMgr = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connMgr).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Runs the looper, waits 300 ms of real time for work on other threads, then runs the
        // looper again for whatever that work posted.
        Idle.until(() -> true);
        Thread.sleep(300);
        Idle.until(() -> true);

        assertEquals("Device is not connected to Internet.", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(R.id.home_tv_content_news));
        assertEquals("", text(R.id.tv_home_weather_1_day));
        assertEquals(0, photo(R.id.home_iv_photo_gallery_image_1));
    }

    @Test
    public void buttonsOpenTheirScreens() throws Exception {
        launch();
        // The gallery container switches the pager to tab 1 instead of starting an activity.
        activity.findViewById(R.id.home_ll_gallery_container).performClick();
        assertEquals(1, activity.getPager().getCurrentItem());

        activity.findViewById(R.id.home_tv_content_news).performClick();
        assertEquals(ActivityArticles.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        String content = "http://content.example/mobile/de/";
        // Each row holds a button id, the expected activity, the extra key and the expected URL;
        // both post-position buttons send the same page.
        Object[][] buttons = {
                {R.id.home_bt_derby_contenders, ActivityContenders.class, "IMAGE_URL", content + "contenders/Android-Derby-Experiences-Kentucky-Derby-Contenders-2014.png"},
                {R.id.home_bt_oaks_contenders, ActivityContenders.class, "IMAGE_URL", content + "contenders/Android-Derby-Experiences-Kentucky-Oaks-Contenders-2014.png"},
                {R.id.home_bt_derby_post_positions, ActivityPositions.class, "PAGE_URL", content + "post-positions.php"},
                {R.id.home_bt_oaks_post_positions, ActivityPositions.class, "PAGE_URL", content + "post-positions.php"}};
        for (Object[] button : buttons) {
            activity.findViewById((Integer) button[0]).performClick();
            // getNextStartedActivity takes the intent off the queue, so once the loop ends no
            // started activity may remain.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) button[1]).getName(), intent.getComponent().getClassName());
            assertEquals(button[3], intent.getStringExtra((String) button[2]));
        }
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
    }
}
