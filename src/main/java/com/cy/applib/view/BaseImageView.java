/*
 * ImageView that masks what it draws with a bitmap supplied by a subclass. The normal image is
 * drawn into an offscreen layer, then the mask is drawn over it with DST_IN, so only pixels under
 * opaque mask pixels remain when the layer is merged back.
 */
package com.cy.applib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its image only where the mask from getBitmap() is opaque. A null mask
 * shows the image unmasked.
 */
public abstract class BaseImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract Bitmap getBitmap();

    @Override
    protected void onDraw(Canvas canvas) {
        // getBitmap is asked for only once the view has a size, so a subclass can build the mask
        // at the view's dimensions.
        Bitmap mask = getWidth() > 0 && getHeight() > 0 ? getBitmap() : null;
        if (mask == null) {
            super.onDraw(canvas);
            return;
        }
        // The offscreen layer keeps DST_IN from clearing whatever is already on the canvas behind
        // this view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        // Reset so the reused paint carries no transfer mode into the next draw.
        maskPaint.setXfermode(null);
        canvas.restoreToCount(layer);
    }
}
