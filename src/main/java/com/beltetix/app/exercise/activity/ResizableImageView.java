/*
 * Sizes an image view so it takes the width it is offered and derives its height from the
 * drawable's proportions; without a drawable it measures like a plain ImageView.
 */
package com.beltetix.app.exercise.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ResizableImageView extends ImageView {

    public ResizableImageView(Context context) {
        super(context);
    }
    public ResizableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();

        if (d != null) {
            // full width, height follows the drawable's aspect ratio (rounded up)

            int width = MeasureSpec.getSize(widthMeasureSpec);

            // For a 400x300 drawable at width 1000 the ratio gives 750; at width 1001 it gives
            // 750.75, which becomes 751. The width spec's mode is not consulted, only its size.
            int height = (int) Math.ceil((float) width * (float) d.getIntrinsicHeight() / (float)d.getIntrinsicWidth());

            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
