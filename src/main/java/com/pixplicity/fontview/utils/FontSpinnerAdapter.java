/*
 * An ArrayAdapter over a string-array resource that gives one shared typeface to both the closed
 * spinner view and the drop-down rows. Both view methods let the superclass inflate or recycle the
 * row and then apply the font through FontUtil, so recycled rows get it again each time they are
 * handed out.
 */
package com.pixplicity.fontview.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.ArrayRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pixplicity.fontview.R;

public class FontSpinnerAdapter extends ArrayAdapter<String> {

    private final Typeface mTypeface;

    public FontSpinnerAdapter(@NonNull Context context, @NonNull Typeface typeface,
                              @ArrayRes int strArrayResId) {
        // Uses R.layout.li_spinner as the row layout when none is given.
        this(context, typeface, R.layout.li_spinner, strArrayResId);
    }

    public FontSpinnerAdapter(@NonNull Context context, @NonNull Typeface typeface,
                              @LayoutRes int resource,
                              @ArrayRes int strArrayResId) {
        super(context, resource, context.getResources().getStringArray(strArrayResId));
        mTypeface = typeface;
    }

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // With only a layout resource, ArrayAdapter needs the row root to be a TextView, which is
        // what makes this cast hold.
        final TextView textView = (TextView) super.getView(position, convertView, parent);
        FontUtil.applyTypeface(textView, mTypeface);
        return textView;
    }

    @Override
    @NonNull
    public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
        final TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        FontUtil.applyTypeface(textView, mTypeface);
        return textView;
    }
}
