/*
 * Runs the two screens under Robolectric as a preview rather than as an assertion test. The
 * gallery's image URLs come from the comma-separated images system property. The web view takes
 * its URL and flags from the url, customNavBar and webBrowser properties. After each screen is set
 * up, its decor view is drawn into a bitmap and saved as a PNG. Native graphics mode makes that
 * drawing produce real pixels.
 */
package com.sollario.feedapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.sollario.feedapp.gallery.GalleryActivity;
import com.sollario.feedapp.gallery.GalleryActivityTest;
import com.sollario.feedapp.models.Image;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;

// Starts both screens and writes a picture of each under target/; the README says how to run it.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ArrayList<Image> gallery = new ArrayList<>();
        // An unset property splits into one empty string, which the check below skips, so the
        // gallery then opens empty; an empty segment such as "a,,b" is skipped the same way.
        for (String url : System.getProperty("images", "").split(",")) {
            if (!url.isEmpty()) {
                gallery.add(new Image(url, null));
            }
        }
        Activity activity = Robolectric.buildActivity(GalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class).putExtra("galleryItems", gallery)).setup().get();
        // Waits until every ImageView has a drawable, for about five seconds at most, because
        // pictures decode on background threads.
        GalleryActivityTest.waitForPictures(GalleryActivityTest.views(activity.getWindow().getDecorView(), ImageView.class));
        writePicture(activity, "target/gallery.png");

        // Boolean.getBoolean is true only when the property reads "true", ignoring case; otherwise
        // it is false.
        activity = Robolectric.buildActivity(webview.class, new Intent(RuntimeEnvironment.getApplication(), webview.class)
                .putExtra("url", System.getProperty("url", "https://example.com/"))
                .putExtra("customNavBar", Boolean.getBoolean("customNavBar"))
                .putExtra("webBrowser", Boolean.getBoolean("webBrowser"))).setup().get();
        // The shadow records the URL passed to the WebView; Robolectric renders no real page.
        System.out.println("web view loaded " + shadowOf((WebView) activity.findViewById(R.id.webview2)).getLastLoadedUrl());
        writePicture(activity, "target/webview.png");
    }

    private static void writePicture(Activity activity, String path) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // The bitmap matches the laid-out window size; a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the folder must already exist or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
