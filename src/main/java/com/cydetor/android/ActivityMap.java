/*
 * Map screen: ActivityDetail's onCreate runs before setContentView, then the map layout fills the
 * screen.
 */
package com.cydetor.android;

import android.os.Bundle;

/**
 * Shows the map of the grounds that the home page's map opens.
 */
public class ActivityMap extends ActivityDetail {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
    }
}
