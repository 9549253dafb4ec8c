/*
 * Shows pictures from URLs in ImageViews: a shared two-thread pool opens and decodes each stream,
 * then posts the bitmap back to the view. Calls return at once, and failures are only printed.
 */
package com.sollario.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    /**
     * Static and shared by every caller: at most two loads run at once, and the rest wait in the
     * queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    // Decodes the picture at url (http(s) or file) off the main thread and shows it in view.
    public static void load(ImageView view, String url) {
        executor.execute(() -> {
            try (InputStream stream = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                // Views may only be changed on the main thread, hence post; a stream that fails to
                // decode posts null and clears the view.
                view.post(() -> view.setImageBitmap(bitmap));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        });
    }
}
