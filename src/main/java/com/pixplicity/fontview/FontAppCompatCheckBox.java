/*
 * A check box whose typeface comes from FontUtil, resolved either from XML attributes and style at
 * inflation or by font family name at runtime. Every path ends in the private Typeface overload,
 * which adds subpixel and anti-aliased rendering before applying the font. The context-only
 * constructor sets no custom typeface.
 */
package com.pixplicity.fontview;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.pixplicity.fontview.utils.FontUtil;

public class FontAppCompatCheckBox extends AppCompatCheckBox {

    public FontAppCompatCheckBox(Context context) {
        super(context);
    }

    public FontAppCompatCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setCustomTypeface(attrs, R.attr.checkboxStyle);
    }

    public FontAppCompatCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setCustomTypeface(attrs, defStyle);
    }

    public void setCustomTypeface(String fontFamily) {
        setCustomTypeface(FontUtil.getTypeface(getContext(), fontFamily));
    }

    private void setCustomTypeface(AttributeSet attrs, int defStyle) {
        setCustomTypeface(FontUtil.getTypeface(getContext(), attrs, defStyle));
    }

    private void setCustomTypeface(Typeface typeface) {
        // OR-ing keeps whatever paint flags were already set.
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        setTypeface(typeface);
    }

}
