/*
 * Gives a TextView a custom font from the app's assets, named by the customFont attribute in XML.
 * Loaded fonts are kept in a shared weak-keyed map, so views asking for the same asset path can
 * reuse one Typeface.
 */
package com.calmelin.swackett.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.calmelin.swackett.R;

import java.util.WeakHashMap;

public class FontTextView extends TextView {
	
	private static final String TAG = FontTextView.class.getSimpleName();
    /**
     * Entries are keyed weakly by asset path and may be dropped once the key string is no longer
     * strongly referenced; the font is then loaded again.
     */
    public static final WeakHashMap<String, Typeface> Typeface_Map = new WeakHashMap<String, Typeface>();

    public FontTextView(Context context) {
        // With no attribute set, no custom font is applied.
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.FontFitTextView);        
        String fontName = attributeArray.getString(R.styleable.FontFitTextView_customFont);
        setCustomFont(context, fontName);
        // The styled-attribute array is recycled after the font name is read.
        attributeArray.recycle();
    }

    public static Typeface getCustomTypeface(Context context, String asset) {
    	
        Typeface tf = Typeface_Map.get(asset);
        // A failed load returns null and caches nothing, so the next call tries again.
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), asset);
            } catch (Exception e) {
            	return null;
            }
            Typeface_Map.put(asset, tf);
        }
        return tf;
    }

    public boolean setCustomFont(Context context, String asset) {
        Typeface tf = getCustomTypeface(context, asset);
        // Returns false and leaves the current typeface when the font cannot be loaded.
        if (tf == null) return false;
        setTypeface(tf);
        return true;
    }
}
