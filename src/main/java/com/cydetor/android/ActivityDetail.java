/*
 * Turns a screen built by ActivityMain into a detail screen. onCreate lets ActivityMain finish its
 * whole setup and only then switches the bar from tabs to an up arrow. The up item and the back
 * key both end in finish, then overridePendingTransition(0, 0), and both still pass the event on
 * to the superclass afterwards.
 */
package com.cydetor.android;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;

/**
 * Base of the map, seating chart, weather and single image screens: standard navigation with an
 * up button, and up or back finish without a transition. Each subclass sets its own layout.
 */
public abstract class ActivityDetail extends ActivityMain {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // actionBar is the field set by ActivityMain.onCreate. That call also adds the main tabs,
        // so standard navigation is restored here.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                // Called right after finish so that the closing animation is replaced by none.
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
