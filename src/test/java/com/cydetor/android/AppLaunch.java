/*
 * Configured at 360 by 640 dp, xhdpi, with native graphics so that drawing the window produces
 * real pixels. The home page counts as loaded only when three views hold content: the third
 * forecast day, the news line and the third gallery thumbnail.
 */
package com.cydetor.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not part of the plain test run): serves the sample site, launches ActivityMain as
 * Android would, lets the home page load, prints what it shows and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppLaunch {

    @Test
    public void launch() throws Exception {
        Idle.serveSampleSite();
        final ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // These three views are what the wait below checks. If they are still empty after ten
        // seconds, Idle.until fails the run.
        final TextView day3 = (TextView) activity.findViewById(R.id.tv_home_weather_3_day);
        final TextView news = (TextView) activity.findViewById(R.id.home_tv_content_news);
        final ImageView photo3 = (ImageView) activity.findViewById(R.id.home_iv_photo_gallery_image_3);
        // The placeholder is a plain BitmapDrawable; Picasso shows a photo in a drawable of its own.
        Idle.until(() -> day3.length() > 0 && news.length() > 0 && photo3.getDrawable().getClass() != BitmapDrawable.class);

        ActionBar actionBar = activity.getSupportActionBar();
        System.out.println("Tabs: " + actionBar.getTabCount() + ", selected: "
                + actionBar.getSelectedNavigationIndex() + " (home, gallery, camera, info, contact)");
        System.out.println("News: " + news.getText());
        // One row of ids per forecast day, in day, high, low order, printed as one line each.
        for (int[] ids : new int[][]{
                {R.id.tv_home_weather_1_day, R.id.tv_home_weather_1_high, R.id.tv_home_weather_1_low},
                {R.id.tv_home_weather_2_day, R.id.tv_home_weather_2_high, R.id.tv_home_weather_2_low},
                {R.id.tv_home_weather_3_day, R.id.tv_home_weather_3_high, R.id.tv_home_weather_3_low}}) {
            System.out.println("Forecast: " + text(activity, ids[0]) + " high " + text(activity, ids[1])
                    + " low " + text(activity, ids[2]));
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so drawing onto its canvas captures the
        // whole window, action bar included.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so a target folder must already exist
        // there or the stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: target/screen.png");
    }

    /**
     * Reads a view's text by id; the id must belong to a TextView or the cast fails.
     */
    static CharSequence text(ActivityMain activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }
}
