package com.cydetor.android;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows the photos of "photoUrlsList" full size, one a page, starting at
 * "currentPhotoPosition". A swipe moves to the neighbouring photos.
 */
public class ActivitySingleImage extends ActivityMain {
    ArrayList<String> photoUrlsList;
    ViewPager vpSingleImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image);

        // actionBar is the field set by ActivityMain.onCreate. That call also adds the main tabs,
        // so standard navigation is restored here.
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setDisplayHomeAsUpEnabled(true);

        photoUrlsList = getIntent().getStringArrayListExtra("photoUrlsList");

        vpSingleImage = (ViewPager) findViewById(R.id.single_image_pager);
        vpSingleImage.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photoUrlsList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ActivitySingleImage.this);

                Picasso.with(getApplicationContext())
                        .load(photoUrlsList.get(position))
                        .placeholder(R.drawable.ic_horse_racing_loading_image)
                        .error(R.drawable.ic_error)
                        .into(image);

                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vpSingleImage.setCurrentItem(getIntent().getIntExtra("currentPhotoPosition", 0));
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
