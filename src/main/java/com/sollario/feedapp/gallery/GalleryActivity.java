/*
 * Shows the images passed in through the launching intent in a swipeable pager, with previous and
 * next arrows and a bottom-bar label that opens a grid browser of all images. onCreate runs a
 * fixed order: it reads the extras, looks up the views, attaches the adapter, wires the click
 * listeners and then sets the arrow visibility, and each step relies on fields set by the steps
 * before it. Swipes, arrow taps and picks in the browser all act on the pager's current item, and
 * updatePageControl then refreshes the arrows. Most steps catch Throwable and only print it, so a
 * failure leaves the screen partly set up instead of closing it.
 */
package com.sollario.feedapp.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.sollario.feedapp.R;
import com.sollario.feedapp.models.Image;
import com.sollario.feedapp.models.RadiusStyle;
import com.sollario.feedapp.models.Size;
import com.sollario.feedapp.pageBrowser.PageBrowserFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GalleryActivity extends AppCompatActivity {

    /**
     * Starts empty so the size and isEmpty checks still work when the intent has no "galleryItems"
     * extra, and is replaced by the deserialized list when that extra is present.
     */
    private List<Image> gallery = new ArrayList<>();
    private ViewPager galleryViewPager;
    private View nextButton;
    private View previousButton;
    private TextView bottomBarTextView;
    /**
     * Stays null unless the intent supplies "backgroundRadiusStyle", and is handed unchanged to
     * the page browser.
     */
    private RadiusStyle radiusStyle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_gallery);
            handleIntent(getIntent());
            initViews();
            setupViewPager();
            setupGalleryPageBrowser();
            updatePageControl();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void handleIntent(Intent intent) {
        try {
            if (intent.hasExtra("galleryItems")) {
                gallery = (List<Image>)intent.getSerializableExtra("galleryItems");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (intent.hasExtra("backgroundRadiusStyle")) {
            radiusStyle = (RadiusStyle)intent.getSerializableExtra("backgroundRadiusStyle");
        }
    }

    private void initViews() {
        try {
            galleryViewPager = findViewById(R.id.gallery_viewpager);

            // The arrows and the label are searched for inside the page_control container, so the
            // layout must nest them under it.
            View pageControl = findViewById(com.sollario.droid.irishexaminer.R.id.page_control);
            previousButton = pageControl.findViewById(com.sollario.droid.irishexaminer.R.id.previous_button);
            nextButton = pageControl.findViewById(com.sollario.reader_sdk.R.id.next_button);
            bottomBarTextView = pageControl.findViewById(com.sollario.droid.irishexaminer.R.id.bottombar_text);

            ImageView backButton = findViewById(R.id.back_button);
            backButton.setOnClickListener(v -> finish());

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void setupViewPager() {
        try {
            GalleryAdapter galleryAdapter = new GalleryAdapter(getSupportFragmentManager(), gallery);
            galleryViewPager.setAdapter(galleryAdapter);

            galleryViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

                @Override
                public void onPageSelected(int position) { updatePageControl(); }

                @Override
                public void onPageScrollStateChanged(int state) { }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void setupGalleryPageBrowser() {
        try {
           bottomBarTextView.setOnClickListener(view -> showGalleryPageBrowser());

            // At the first or last image the matching arrow is hidden, and ViewPager clamps an
            // out-of-range index, so a computed -1 or size does no harm.
            previousButton.setOnClickListener(view -> setViewPagerIndex(galleryViewPager.getCurrentItem() - 1));
            nextButton.setOnClickListener(view -> setViewPagerIndex(galleryViewPager.getCurrentItem() + 1));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void updatePageControl() {
        try {
            // With 5 images, item 4 hides next and item 0 hides previous. With an empty list, 0 <
            // -1 is false and 0 > 0 is false, so both arrows are hidden.
            boolean nextEnabled = galleryViewPager.getCurrentItem() < gallery.size() - 1;
            boolean previousEnabled = galleryViewPager.getCurrentItem() > 0;

            // INVISIBLE rather than GONE keeps each arrow's space, so the label does not shift
            // when an arrow hides.
            int nextVisibility = nextEnabled ? View.VISIBLE : View.INVISIBLE;
            int previousVisibility = previousEnabled ? View.VISIBLE : View.INVISIBLE;

            bottomBarTextView.setText("View all Images");
            nextButton.setVisibility(nextVisibility);
            previousButton.setVisibility(previousVisibility);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void showGalleryPageBrowser() {
        try {
            if (gallery.isEmpty()) {
                return;
            }
            // Each entry records its position in gallery so that the pick callback can jump
            // straight back to it, and gets a size only when the image has properties.
            List<PageBrowserFragment.PagePickerData> pageData = new ArrayList<>();
            for (int i = 0; i < gallery.size(); i++) {
                Image image = gallery.get(i);
                PageBrowserFragment.PagePickerData pickerData = new PageBrowserFragment.PagePickerData(i, image.image, null, null);
                if (image.properties != null) {
                    pickerData.size = new Size(image.properties.width, image.properties.height);
                }
                pageData.add(pickerData);
            }
            List<PageBrowserFragment.PagePickerSection> sectionData = new ArrayList<>();
            sectionData.add(new PageBrowserFragment.PagePickerSection("All", pageData));
            // The title is 1-based, so item 2 of 7 images reads "Image 3 of 7". The callback
            // ignores its index argument and navigates by data.index.
            PageBrowserFragment pageBrowserFragment = PageBrowserFragment.getInstance(String.format(Locale.getDefault(), "Image %d of %d", galleryViewPager.getCurrentItem() + 1, gallery.size()), sectionData, galleryViewPager.getCurrentItem(), true, radiusStyle, (index, data) -> {
                if (data != null) {
                    setViewPagerIndex(data.index);
                }
            });
            pageBrowserFragment.show(getSupportFragmentManager(), "GALLERYBROWSER");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void setViewPagerIndex(int index) {
        try {
            // Scrolls with animation, and onPageSelected then calls updatePageControl.
            galleryViewPager.setCurrentItem(index, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
