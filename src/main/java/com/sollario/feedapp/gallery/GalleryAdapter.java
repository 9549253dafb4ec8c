/*
 * Feeds a ViewPager one fragment per Image. getItem builds a fresh page that carries only the
 * image URL in its arguments Bundle. The page shows the picture by handing a new ImageView to
 * ImageLoader when its view is created. The list is held by reference, so the page count follows
 * its current size.
 */
package com.sollario.feedapp.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.sollario.feedapp.models.Image;
import com.sollario.utilities.ImageLoader;

import java.util.List;

public class GalleryAdapter extends FragmentStatePagerAdapter {

    private final List<Image> images;

    public GalleryAdapter(FragmentManager fragmentManager, List<Image> images) {
        // Only the page on screen is resumed; neighbours stop at started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.images = images;
    }

    @Override
    public int getCount() {
        // A changed list needs notifyDataSetChanged before the pager sees it.
        return images.size();
    }

    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        // The URL travels in the arguments, so a page the FragmentManager rebuilds after restore
        // still finds it; a position past the list's end throws.
        arguments.putString("image", images.get(position).image);
        ImagePageFragment page = new ImagePageFragment();
        page.setArguments(arguments);
        return page;
    }

    // One page: its image, loaded from its URL.
    public static class ImagePageFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The class is public and static, so the framework can recreate it through its
            // no-argument constructor. A null or bad URL leaves the view empty.
            ImageView imageView = new ImageView(inflater.getContext());
            ImageLoader.load(imageView, requireArguments().getString("image"));
            return imageView;
        }
    }
}
