/* Stand-in for me.roadley.fury's ImageLoader (library not served): a small builder that decodes a local
   image file and shows it in an ImageView. Nothing is cached, so every load reads the file. */
package me.roadley.fury.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

public class ImageLoader {

    private String path;

    private ImageLoader() {
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(String path) {
        this.path = path;
        return this;
    }

    /** Kept for callers; with no cache, both values read the file. */
    public ImageLoader skipCache(boolean skipCache) {
        return this;
    }

    /**
     * Decodes the file and sets it on the view; a missing or unreadable file leaves the view as it is.
     */
    public void into(ImageView view) {
        if (path == null) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }
}
