package com.cydetor.android;

import android.os.Bundle;

/**
 * Shows the seating chart that the home page's button opens. Navigation, up and back are those of
 * ActivityMap, whose layout this one replaces.
 */
public class ActivitySeatingChart extends ActivityMap {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seating_chart);
    }
}
