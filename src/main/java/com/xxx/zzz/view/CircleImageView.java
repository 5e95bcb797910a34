/*
 * Draws its image clipped to a circle. onMeasure records the measured width and height and derives
 * the radius from the shorter side. onDraw then uses those fields to paint a BitmapDrawable
 * through a scaled BitmapShader as a centred circle. For a missing or non-bitmap drawable it falls
 * back to normal ImageView drawing. The paint and shaderMatrix are reused on every draw.
 */
package com.xxx.zzz.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class CircleImageView extends AppCompatImageView {
    private Paint paint = new Paint();
    private Matrix shaderMatrix;
    private float radius;
    private float viewWidth;
    private float viewHeight;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        shaderMatrix = new Matrix();
    }

    private BitmapShader createShader(BitmapDrawable drawable) {
        Bitmap bitmap = drawable.getBitmap();
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Scale so the bitmap covers the whole view
        float scale = Math.max(viewWidth / (float) bitmap.getWidth(), viewHeight / (float) bitmap.getHeight());
        // Example: a 200x100 view with a 50x50 bitmap gives scale max(4, 2) = 4, so the image
        // spans 200x200 from the top-left. The circle of radius 50 centred at (100, 50) then shows
        // its upper middle.
        shaderMatrix.setScale(scale, scale);
        shader.setLocalMatrix(shaderMatrix);
        return shader;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }
        if (drawable instanceof BitmapDrawable) {
            Shader shader = createShader((BitmapDrawable) drawable);
            paint.setShader(shader);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, paint);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        // The radius is half the smaller side, so the circle stays inside both dimensions.
        radius = Math.min(viewWidth, viewHeight) / 2;
    }
}
