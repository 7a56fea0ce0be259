/*
 * Supplies a shape bitmap for the BaseImageView parent through the getBitmap override. The shape
 * comes from the XML "shape" attribute or from the four-argument constructor, and it defaults to
 * CIRCLE. For CIRCLE, getBitmap draws an anti-aliased black oval that fills the view's current
 * width and height. Every other shape value returns null.
 */
package com.cy.applib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.cy.applib.R;

/**
 * 圆形图片
 */

public class CircleImageView extends BaseImageView {

    /**
     * Holds one of the Shape constants; any other value behaves like RECTANGLE and yields no
     * bitmap.
     */
    private int mShape = Shape.CIRCLE;

    public static class Shape {

        public final static int CIRCLE = 1;
        public final static int RECTANGLE = 2;
        public final static int SVG = 3;
    }

    /**
     * Reads no attributes, so the shape stays CIRCLE.
     */
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sharedConstructor(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sharedConstructor(context, attrs);
    }

    public CircleImageView(Context context, int resId, int shape, int shape4size) {
        this(context);
        setImageResource(resId);
        // The shape is assigned after the image resource is set.
        mShape = shape;
    }

    private void sharedConstructor(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
        mShape = a.getInt(R.styleable.CircleImageView_shape, Shape.CIRCLE);
        a.recycle();
    }

    /**
     * Bitmap.createBitmap throws when w or h is zero or negative, so this needs a laid-out size.
     */
    public Bitmap getBitmap(int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        canvas.drawOval(new RectF(0, 0, w, h), paint);
        return bitmap;
    }

    @Override
    public Bitmap getBitmap() {
        switch (mShape) {
            case Shape.CIRCLE:
                // Before layout getWidth() and getHeight() are 0, so calling this that early
                // throws instead of returning.
                return getBitmap(getWidth(), getHeight());

            case Shape.RECTANGLE:
                break;

            default:
                break;
        }
        return null;
    }
}
