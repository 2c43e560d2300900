/*
 * Loads drawable resources as bitmaps, falling back to one shared 16x16 placeholder showing the
 * text NF whenever a resource is not a BitmapDrawable.
 */
package de.zalderen.mobile;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class ImageLoader {
    /**
     * Built once when the class loads, and the same instance is returned for every failed lookup.
     */
    public static final Bitmap errorImage = getErrorImage();

    public static Bitmap getImage(int nr) {
        Bitmap image = null;
        // Resources come from the static BoSe.context, which must be set before the first call.
        Resources r = BoSe.context.getResources();
        Drawable drawable;
        drawable = r.getDrawable(nr);
        if (drawable != null && drawable instanceof BitmapDrawable) {
            image = ((BitmapDrawable) drawable).getBitmap();
        } else {
            image = errorImage;
        }
        return image;
    }

    private static Bitmap getErrorImage() {
        Bitmap image = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        Paint p = new Paint();
        // The baseline sits at y=12, so the default 12 px glyphs lie inside the 16x16 canvas.
        canvas.drawText("NF", 0F, 12F, p);
        return image;
    }
}
