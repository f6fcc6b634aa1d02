/*
 * Feeds a ViewPager from the URL list in the launching intent. Each page is an ImageView made on
 * demand and filled by Picasso, and the pager opens at the index the intent names.
 */
package com.cydetor.android;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Shows the photos of "photoUrlsList" full size, one a page, starting at
 * "currentPhotoPosition". A swipe moves to the neighbouring photos.
 */
public class ActivitySingleImage extends ActivityDetail {
    ArrayList<String> photoUrlsList;
    ViewPager vpSingleImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image);

        // getCount and instantiateItem both read this list, so there is one page per URL, in list
        // order.
        photoUrlsList = getIntent().getStringArrayListExtra("photoUrlsList");

        vpSingleImage = (ViewPager) findViewById(R.id.single_image_pager);
        vpSingleImage.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return photoUrlsList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so a page matches
                // only its own view.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ActivitySingleImage.this);

                // The load is asynchronous: the loading drawable shows until the photo arrives,
                // and the error drawable replaces it if the load fails.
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
        // Set after the adapter so the index is checked against the page count. With no extra the
        // first photo shows; GalleryTest's 2 opens the third.
        vpSingleImage.setCurrentItem(getIntent().getIntExtra("currentPhotoPosition", 0));
    }
}
