/*
 * A text view that loads Roboto Thin from the app's assets and applies it in every constructor, so
 * it shows that typeface whether it is built in code or inflated from XML.
 */
package com.zenrefen.meditationmusic.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class MedTextViewThin extends AppCompatTextView {
    /**
     * Creates a new Typeface from the asset file on each call; createFromAsset throws if the file
     * is missing.
     */
    public final void setfontStyle$app_release(Context context) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto_Thin.ttf");
        this.setTypeface(typeface);
    }

    public MedTextViewThin(Context context) {
        super(context);
        this.setfontStyle$app_release(context);
    }

    public MedTextViewThin(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setfontStyle$app_release(context);
    }

    public MedTextViewThin(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setfontStyle$app_release(context);
    }

}
