/*
 * Builds the whole dialog view in code: a title, then for each section a heading over a
 * three-column grid of thumbnails, all inside one scroll view. getInstance stores the inputs in
 * fields; onCreateView reads them when the dialog is shown. A tapped thumbnail reports its page
 * index and data to the callback, then closes the dialog. Thumbnail pictures load in the
 * background through ImageLoader.
 */
package com.sollario.feedapp.pageBrowser;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sollario.feedapp.models.RadiusStyle;
import com.sollario.feedapp.models.Size;
import com.sollario.utilities.ImageLoader;

import java.util.List;

// A dialog of thumbnails in sections, from which one page is picked.
public class PageBrowserFragment extends DialogFragment {

    /**
     * The heading shown above all sections; null shows as empty text.
     */
    private String title;
    private List<PagePickerSection> sections;
    /**
     * Compared with each item's index, not its grid position, so indexes can run across sections.
     */
    private int selectedIndex;
    /**
     * Optional; when null, the background keeps square corners.
     */
    private RadiusStyle radiusStyle;
    private Callback callback;

    public static PageBrowserFragment getInstance(String title, List<PagePickerSection> sections, int selectedIndex,
                                                  boolean showAll, RadiusStyle radiusStyle, Callback callback) {
        PageBrowserFragment fragment = new PageBrowserFragment();
        fragment.title = title;
        // The list is kept by reference, so changes made before the view is built still show.
        fragment.sections = sections;
        fragment.selectedIndex = selectedIndex;
        fragment.radiusStyle = radiusStyle;
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        // View padding is given in raw pixels, not dp.
        content.setPadding(24, 24, 24, 24);
        addText(content, title);
        // 80 dp in pixels, truncated: at density 1.5 this is 120, at density 2 it is 160.
        int width = (int) (80 * getResources().getDisplayMetrics().density);
        for (PagePickerSection section : sections) {
            addText(content, section.title);
            GridLayout grid = new GridLayout(inflater.getContext());
            // Items fill rows of three, then wrap to the next row.
            grid.setColumnCount(3);
            for (PagePickerData data : section.items) {
                ImageView thumbnail = new ImageView(inflater.getContext());
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = width;
                // Keeps the image's aspect ratio. Example: width 160 with size 800x600 gives
                // 160*600/800 = 120. Multiplying first keeps integer precision, and a missing size
                // or zero width gives a square instead of a division by zero.
                params.height = data.size != null && data.size.width > 0 ? width * data.size.height / data.size.width : width;
                params.setMargins(6, 6, 6, 6);
                thumbnail.setLayoutParams(params);
                // The selected page is framed
                thumbnail.setSelected(data.index == selectedIndex);
                // With 8 px padding, the colour shows as a frame around the picture: blue for the
                // selected page, light grey for the others.
                thumbnail.setBackgroundColor(thumbnail.isSelected() ? 0xFF1E88E5 : Color.LTGRAY);
                thumbnail.setPadding(8, 8, 8, 8);
                thumbnail.setOnClickListener(view -> {
                    // The callback runs before dismiss, so the picker can act while the dialog is
                    // still attached.
                    callback.onPagePicked(data.index, data);
                    dismiss();
                });
                // Loads after the layout is set, so the size is fixed before the picture arrives.
                ImageLoader.load(thumbnail, data.image);
                grid.addView(thumbnail);
            }
            content.addView(grid);
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        if (radiusStyle != null) {
            // GradientDrawable takes the radius in pixels.
            background.setCornerRadius(radiusStyle.radius);
        }
        // Lets the rounded corners show
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ScrollView scrollView = new ScrollView(inflater.getContext());
        // The scroll view carries the white rounded background, so the corners clip around all
        // content.
        scrollView.setBackground(background);
        // A ScrollView takes a single child, hence the one LinearLayout.
        scrollView.addView(content);
        return scrollView;
    }

    /**
     * Adds a line in black, whatever the theme is; lines appear in call order.
     */
    private static void addText(LinearLayout parent, String text) {
        TextView textView = new TextView(parent.getContext());
        textView.setText(text);
        textView.setTextColor(Color.BLACK);
        parent.addView(textView);
    }

    /**
     * Receives the tapped item's index together with its data.
     */
    public interface Callback {
        void onPagePicked(int index, PagePickerData data);
    }

    /**
     * Items appear in list order, left to right and then row by row.
     */
    public static class PagePickerSection {
        public String title;
        public List<PagePickerData> items;

        public PagePickerSection(String title, List<PagePickerData> items) {
            this.title = title;
            this.items = items;
        }
    }

    /**
     * The label argument is not stored; a null size makes a square thumbnail.
     */
    public static class PagePickerData {
        public int index;
        public String image;
        public Size size;

        public PagePickerData(int index, String image, String label, Size size) {
            this.index = index;
            this.image = image;
            this.size = size;
        }
    }
}
