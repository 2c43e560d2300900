// Stand-in for the FontUtil class of the FontView library (not on Maven Central): loads typefaces
// from assets, cached by path, written from the calls in FontAppCompatCheckBox and
// FontSpinnerAdapter. The XML attribute is fontPath (declare-styleable FontTextView in res/values).
package com.pixplicity.fontview.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.pixplicity.fontview.R;

import java.util.HashMap;

public class FontUtil {

    private static final HashMap<String, Typeface> sTypefaces = new HashMap<>();

    public static Typeface getTypeface(Context context, String assetPath) {
        if (assetPath == null) {
            return null;
        }
        synchronized (sTypefaces) {
            Typeface typeface = sTypefaces.get(assetPath);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                } catch (RuntimeException e) {
                    // Missing or unreadable font: the view keeps its default typeface.
                    return null;
                }
                sTypefaces.put(assetPath, typeface);
            }
            return typeface;
        }
    }

    public static Typeface getTypeface(Context context, AttributeSet attrs, int defStyle) {
        if (attrs == null) {
            return null;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontTextView, defStyle, 0);
        String fontPath = a.getString(R.styleable.FontTextView_fontPath);
        a.recycle();
        return getTypeface(context, fontPath);
    }

    public static void applyTypeface(TextView textView, Typeface typeface) {
        textView.setTypeface(typeface);
    }
}
