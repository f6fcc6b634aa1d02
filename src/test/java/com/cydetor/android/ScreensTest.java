/*
 * Builds ActivityMain, waits until its weather has been filled in, then opens screens through
 * open(). open() clicks a home view, asserts the class of the activity that the click started and
 * builds that class from the very same intent, so the home page's extras reach the screen
 * unchanged. The tests check the forecast screenshot's size and pixels, the map and seating chart
 * drawables, and that Up and Back finish every screen. NATIVE graphics mode makes Robolectric draw
 * real pixels for the screenshot to read.
 */
package com.cydetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

/** The screens that the home page opens, each started with the intent of the home page's own click. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    ActivityMain home;

    @Before
    public void launch() throws Exception {
        Idle.serveSampleSite();
        home = Robolectric.buildActivity(ActivityMain.class).setup().get();
        final TextView low = (TextView) home.findViewById(R.id.tv_home_weather_3_low);
        // The forecast has no text right after setup(), so waiting on the third day's low keeps
        // the screenshot test from capturing an empty container.
        Idle.until(() -> low.length() > 0);
    }

    <T extends ActivityMain> T open(int id, Class<T> screen) {
        home.findViewById(id).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so each click's intent
        // is read once.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void weatherShowsTheForecastScreenshot() {
        ViewGroup forecast = (ViewGroup) home.findViewById(R.id.home_ll_weather_container);
        ActivityWeather weather = open(R.id.home_ll_weather_container, ActivityWeather.class);

        // The bitmap must match the forecast container's size, so it is a capture of that view
        // rather than of the window.
        Bitmap shown = ((BitmapDrawable) ((ImageView) weather.findViewById(R.id.weather_iv)).getDrawable()).getBitmap();
        assertEquals(forecast.getWidth(), shown.getWidth());
        assertEquals(forecast.getHeight(), shown.getHeight());
        View icon = home.findViewById(R.id.iv_home_weather_1_icon);
        View day = (View) icon.getParent();
        // Samples the centre of the first day's icon, moved into container coordinates by adding
        // the offset of the icon's parent layout; this assumes that the parent sits directly in
        // the container.
        assertEquals(0xffffe082, shown.getPixel(day.getLeft() + icon.getLeft() + icon.getWidth() / 2,
                day.getTop() + icon.getTop() + icon.getHeight() / 2));
    }

    @Test
    public void mapAndSeatingChartShowTheirImages() {
        int[][] screens = {{R.id.home_iv_map, R.drawable.map}, {R.id.home_bt_seating_chart, R.drawable.seating_chart}};
        Class<?>[] classes = {ActivityMap.class, ActivitySeatingChart.class};
        for (int i = 0; i < 2; i++) {
            ActivityMain screen = open(screens[i][0], classes[i].asSubclass(ActivityMain.class));
            ImageView image = (ImageView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
            // Robolectric records the resource id that a drawable was made from, so no bitmaps
            // need comparing.
            assertEquals(screens[i][1], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void upAndBackCloseEveryScreen() {
        Class<?>[] screens = {ActivityArticles.class, ActivitySingleArticle.class, ActivityContenders.class,
                ActivityPositions.class, ActivityWeather.class, ActivityMap.class, ActivitySeatingChart.class,
                ActivitySingleImage.class};
        // One intent carries every extra these screens are started with; empty screenshot bytes
        // and an empty photo list are enough for them to start.
        Intent intent = new Intent().putExtra("link", "http://site.example/in-the-know/derby-news/oaks-field-set")
                .putExtra("PAGE_URL", "http://content.example/mobile/de/post-positions.php")
                .putExtra("weatherscreenshot", new byte[0])
                .putStringArrayListExtra("photoUrlsList", new ArrayList<String>());
        for (Class<?> screen : screens) {
            // Up and Back each get a freshly built activity, since the first one is already
            // finishing.
            ActivityMain up = (ActivityMain) Robolectric.buildActivity(screen.asSubclass(ActivityMain.class), intent).setup().get();
            up.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(screen.getName(), up.isFinishing());
            // Zero means that no enter animation was passed to overridePendingTransition.
            assertEquals(0, shadowOf(up).getPendingTransitionEnterAnimationResourceId());

            ActivityMain back = (ActivityMain) Robolectric.buildActivity(screen.asSubclass(ActivityMain.class), intent).setup().get();
            back.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(screen.getName(), back.isFinishing());
            assertEquals(0, shadowOf(back).getPendingTransitionExitAnimationResourceId());
        }
    }
}
