package com.cydetor.android;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ImageView;

/**
 * Shows the forecast screenshot that FragmentHome hands over as PNG bytes under
 * "weatherscreenshot".
 */
public class ActivityWeather extends ActivityMain {
    ImageView ivWeather;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);

        // actionBar is the field set by ActivityMain.onCreate. That call also adds the main tabs,
        // so standard navigation is restored here.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayHomeAsUpEnabled(true);

        ivWeather = (ImageView) findViewById(R.id.weather_iv);

        byte[] screenshot = getIntent().getByteArrayExtra("weatherscreenshot");
        ivWeather.setImageBitmap(BitmapFactory.decodeByteArray(screenshot, 0, screenshot.length));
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
