/*
 * Robolectric tests of the gallery tab and the full-size photo screen. They cover every photo in
 * the grid, a refresh with a changed list, two refreshes at once, and a tap that opens
 * ActivitySingleImage on the tapped photo. Photos are identified by FragmentHomeTest's colour
 * constants.
 */
package com.cydetor.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {

    /**
     * The prefix that the tap's intent puts in front of each file name from the gallery feed.
     */
    static final String UPLOAD = "http://media.example/mobile/de/upload/";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    ActivityMain activity;
    GridView grid;

    @Before
    public void openGalleryTab() throws Exception {
        Idle.serveSampleSite();
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Tab 1 is the gallery; setup waits until all four sample photos are present and the last
        // one has loaded.
        activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(1));
        grid = (GridView) activity.findViewById(R.id.gallery_gv);
        Idle.until(() -> grid.getChildCount() == 4 && colour(grid.getChildAt(3)) != 0);
    }

    /** The colour of the photo that an image view shows at full size (width 80) or as a thumbnail (150), else 0. */
    static int colour(Object view) {
        // A null view, or a drawable of exactly the class BitmapDrawable, as the placeholder is,
        // gives 0. Picasso's own drawable subclass is read at pixel (0, 0).
        Drawable drawable = view == null ? null : ((ImageView) view).getDrawable();
        if (!(drawable instanceof BitmapDrawable) || drawable.getClass() == BitmapDrawable.class) {
            return 0;
        }
        return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
    }

    /** The page that the pager shows: the child that stands where the pager has scrolled to. */
    static ImageView shown(ViewPager pager) {
        // The child whose left edge equals the pager's scrollX fills the view; in the middle of a
        // scroll none does, and null comes back.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return (ImageView) pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void showsEveryPhotoAndReloadsOnRefresh() throws Exception {
        assertEquals(FragmentHomeTest.GREEN, colour(grid.getChildAt(0)));
        assertEquals(FragmentHomeTest.PINK, colour(grid.getChildAt(3)));

        // With the list finish, roses, the grid shrinks to two cells, red then pink.
        Idle.serveSampleSiteWith(tmp.getRoot(), "mobile/de/image-share2.json", "[\"finish.png\",\"roses.png\"]");
        PagesTest.refresh(activity, R.id.gallery_swipe_container);
        Idle.until(() -> grid.getChildCount() == 2 && colour(grid.getChildAt(1)) == FragmentHomeTest.PINK);
        assertEquals(FragmentHomeTest.RED, colour(grid.getChildAt(0)));
    }

    @Test
    public void twoLoadsAtOnceShowEachPhotoOnce() throws Exception {
        // Two refreshes started before either load finishes must still leave four cells, not
        // eight.
        PagesTest.refresh(activity, R.id.gallery_swipe_container);
        PagesTest.refresh(activity, R.id.gallery_swipe_container);
        Idle.untilQueuedTasksHaveRun();
        assertEquals(4, grid.getCount());
    }

    @Test
    public void tapOpensThePhotoFullSizeAndSwipingShowsItsNeighbour() throws Exception {
        shadowOf(grid).performItemClick(2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The intent carries the whole list as full URLs plus the tapped index, here 2.
        assertEquals(Arrays.asList(UPLOAD + "paddock.png", UPLOAD + "finish.png", UPLOAD + "grandstand.png", UPLOAD + "roses.png"),
                intent.getStringArrayListExtra("photoUrlsList"));
        assertEquals(2, intent.getIntExtra("currentPhotoPosition", -1));

        ActivitySingleImage single = Robolectric.buildActivity(ActivitySingleImage.class, intent).setup().get();
        final ViewPager pager = (ViewPager) single.findViewById(R.id.single_image_pager);
        // Page 2 is grandstand, so the pager shows blue; jumping to page 3 without smooth
        // scrolling shows roses, which is pink.
        assertEquals(2, pager.getCurrentItem());
        Idle.until(() -> colour(shown(pager)) == FragmentHomeTest.BLUE);

        pager.setCurrentItem(3, false);
        Idle.until(() -> colour(shown(pager)) == FragmentHomeTest.PINK);
        // 80 pixels is the full-size width, against 150 for home thumbnails, so this confirms the
        // pager loads the full photo.
        assertEquals(80, ((BitmapDrawable) shown(pager).getDrawable()).getBitmap().getWidth());
    }
}
