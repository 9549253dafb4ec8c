/*
 * Checks GalleryActivity under Robolectric using real PNG files. launch writes the requested
 * number of blank 8x6 images to a temporary folder. It passes their file URIs and a 12-pixel
 * radius style as extras. Helpers find views by type, wait for background picture loads, and check
 * the pager position together with arrow visibility. The tests cover stepping through pages,
 * arrows at the ends, the empty gallery, the page browser dialog tagged GALLERYBROWSER, and the
 * back button.
 */
package com.sollario.feedapp.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sollario.feedapp.R;
import com.sollario.feedapp.models.Image;
import com.sollario.feedapp.models.RadiusStyle;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    /**
     * Each test gets a fresh folder that is deleted afterwards, so the names 0.png, 1.png and so
     * on never clash.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private GalleryActivity launch(int images) throws Exception {
        ArrayList<Image> gallery = new ArrayList<>();
        for (int i = 0; i < images; i++) {
            File file = folder.newFile(i + ".png");
            // Real PNG bytes are needed because ImageLoader decodes them; a new BufferedImage is
            // all black and small.
            ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", file);
            // file: URIs open through java.net.URL, so pictures load without any network.
            gallery.add(new Image(file.toURI().toString(), null));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("galleryItems", gallery).putExtra("backgroundRadiusStyle", new RadiusStyle(12));
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
    }

    /**
     * Collects depth-first, parent before children, in child order. Result indexes therefore
     * follow layout order, which the tests rely on: for example, the first TextView is the
     * browser's title.
     */
    public static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        // The instanceof check in the loop condition stops at once on a view that is not a group.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    // Lets the loader's background decoding reach the main looper
    public static void waitForPictures(List<ImageView> imageViews) throws InterruptedException {
        // Polls up to 500 times, about five seconds plus idle time. It returns quietly on timeout,
        // so callers must assert afterwards.
        for (int i = 0; i < 500 && imageViews.stream().anyMatch(view -> view.getDrawable() == null); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void assertPage(GalleryActivity activity, int page, int previous, int next) {
        // Visibility arguments are View constants; INVISIBLE keeps the arrow's space, while GONE
        // would not.
        assertEquals(page, ((ViewPager) activity.findViewById(R.id.gallery_viewpager)).getCurrentItem());
        assertEquals(previous, activity.findViewById(R.id.previous_button).getVisibility());
        assertEquals(next, activity.findViewById(R.id.next_button).getVisibility());
    }

    @Test
    public void showsOnePagePerImageWithItsPicture() throws Exception {
        GalleryActivity activity = launch(2);
        ViewPager pager = activity.findViewById(R.id.gallery_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("View all Images", ((TextView) activity.findViewById(R.id.bottombar_text)).getText().toString());
        assertPage(activity, 0, View.INVISIBLE, View.VISIBLE);
        List<ImageView> pages = views(pager, ImageView.class);
        // Both pages exist because the pager builds the current page and its neighbour.
        assertEquals(2, pages.size());
        waitForPictures(pages);
        pages.forEach(page -> assertNotNull(page.getDrawable()));
    }

    @Test
    public void emptyGalleryHidesArrowsAndOpensNoPageBrowser() throws Exception {
        GalleryActivity activity = launch(0);
        // With no images, both arrows are hidden, and the bottom bar then opens nothing.
        assertPage(activity, 0, View.INVISIBLE, View.INVISIBLE);
        activity.findViewById(R.id.bottombar_text).performClick();
        ShadowLooper.idleMainLooper();
        // Idling first runs any pending fragment transaction, so a null result means none was
        // added.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("GALLERYBROWSER"));
    }

    @Test
    public void nextAndPreviousStepOneImage() throws Exception {
        GalleryActivity activity = launch(3);
        activity.findViewById(R.id.next_button).performClick();
        // The arrows step one page at a time: at index 1 both show, and at index 2, the last page,
        // next hides.
        assertPage(activity, 1, View.VISIBLE, View.VISIBLE);
        activity.findViewById(R.id.next_button).performClick();
        assertPage(activity, 2, View.VISIBLE, View.INVISIBLE);
        activity.findViewById(R.id.previous_button).performClick();
        assertPage(activity, 1, View.VISIBLE, View.VISIBLE);
    }

    @Test
    public void pageBrowserJumpsToThePickedImage() throws Exception {
        GalleryActivity activity = launch(3);
        activity.findViewById(R.id.next_button).performClick();
        activity.findViewById(R.id.bottombar_text).performClick();
        // Showing a dialog fragment commits asynchronously, so the looper must run before the
        // lookup.
        ShadowLooper.idleMainLooper();

        View browser = activity.getSupportFragmentManager().findFragmentByTag("GALLERYBROWSER").getView();
        List<TextView> texts = views(browser, TextView.class);
        // The title gives a 1-based number: index 1 of three pages reads "Image 2 of 3".
        assertEquals("Image 2 of 3", texts.get(0).getText().toString());
        assertEquals("All", texts.get(1).getText().toString());
        List<ImageView> thumbnails = views(browser, ImageView.class);
        assertEquals(3, thumbnails.size());
        // Only the current page's thumbnail is selected.
        assertTrue(thumbnails.get(1).isSelected() && !thumbnails.get(0).isSelected() && !thumbnails.get(2).isSelected());
        // The scroll view's background carries the radius from the extra.
        assertEquals(12f, ((GradientDrawable) browser.getBackground()).getCornerRadius(), 0f);

        thumbnails.get(2).performClick();
        ShadowLooper.idleMainLooper();
        // Tapping the third thumbnail jumps to index 2, where next hides, and the dismissal
        // removes the fragment.
        assertPage(activity, 2, View.VISIBLE, View.INVISIBLE);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("GALLERYBROWSER"));
    }

    @Test
    public void backButtonClosesTheScreen() throws Exception {
        GalleryActivity activity = launch(1);
        activity.findViewById(R.id.back_button).performClick();
        // isFinishing shows that the back button ended the activity.
        assertTrue(activity.isFinishing());
    }
}
