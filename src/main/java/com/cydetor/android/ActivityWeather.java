/*
 * Decodes the whole byte array from the intent, from offset 0 to its length, into one bitmap and
 * shows it in the weather image view.
 */
package com.cydetor.android;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the forecast screenshot that FragmentHome hands over as PNG bytes under
 * "weatherscreenshot".
 */
public class ActivityWeather extends ActivityDetail {
    ImageView ivWeather;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);

        ivWeather = (ImageView) findViewById(R.id.weather_iv);

        byte[] screenshot = getIntent().getByteArrayExtra("weatherscreenshot");
        ivWeather.setImageBitmap(BitmapFactory.decodeByteArray(screenshot, 0, screenshot.length));
    }
}
