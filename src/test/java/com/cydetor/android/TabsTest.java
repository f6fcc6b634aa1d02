/*
 * Selects tabs on ActivityMain's action bar and works with the fragments that the pager shows for
 * them: position 2 asks the camera for a picture, 3 shows event text, and 4 starts a mail intent.
 * select() finds the fragment by FragmentPagerAdapter's tag format, android:switcher:<pager
 * id>:<position>. A page that has not been created gives null.
 */
package com.cydetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The camera, info and contact tabs, each reached through the main pager as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    ActivityMain activity;

    @Before
    public void launch() {
        Idle.serveSampleSite();
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
    }

    Fragment select(int tab) {
        // Selecting the tab must move the pager and create its page at once, or the lookup right
        // after finds nothing.
        activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(tab));
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
    }

    @Test
    public void cameraAsksForAPictureAndShowsTheOneThatComesBack() {
        Fragment camera = select(2);
        ImageView photo = (ImageView) camera.getView().findViewById(R.id.camera_iv_photo);
        // The bitmap is returned under the extra data, the key that ACTION_IMAGE_CAPTURE uses for
        // its thumbnail.
        Bitmap picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);

        camera.getView().findViewById(R.id.camera_bt_take_photo).performClick();
        ShadowActivity.IntentForResult cancelled = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cancelled.intent.getAction());
        // The cancelled result still carries a bitmap, so the empty ImageView shows that the
        // result code is checked and not just the data.
        shadowOf(activity).receiveResult(cancelled.intent, Activity.RESULT_CANCELED, new Intent().putExtra("data", picture));
        assertNull(photo.getDrawable());

        camera.getView().findViewById(R.id.camera_bt_take_photo).performClick();
        ShadowActivity.IntentForResult taken = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(taken.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // assertSame demands the very bitmap sent back, not a copy or a scaled version.
        assertSame(picture, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void infoShowsTheEventsAsScrollableText() {
        ScrollView info = (ScrollView) select(3).getView();
        // A ScrollView holds one child, here the TextView with all the text.
        String text = ((TextView) info.getChildAt(0)).getText().toString();
        assertTrue(text, text.contains("The Kentucky Oaks\nFriday, May 2, 2014"));
        assertTrue(text, text.contains("The Kentucky Derby\nSaturday, May 3, 2014"));
        assertTrue(text, text.contains("Churchill Downs"));
    }

    @Test
    public void contactOpensTheMailAppOnTheAddress() {
        select(4).getView().findViewById(R.id.contact_bt_email).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // ACTION_SENDTO takes its recipient from the data, so the address must be in the mailto
        // URI.
        assertEquals(Uri.parse("mailto:info@site.example"), mail.getData());
    }
}
