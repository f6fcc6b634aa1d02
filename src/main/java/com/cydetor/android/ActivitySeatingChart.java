/*
 * Seating chart screen: ActivityDetail's onCreate runs before setContentView, then the chart
 * layout fills the screen.
 */
package com.cydetor.android;

import android.os.Bundle;

/**
 * Shows the seating chart that the home page's button opens.
 */
public class ActivitySeatingChart extends ActivityDetail {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seating_chart);
    }
}
