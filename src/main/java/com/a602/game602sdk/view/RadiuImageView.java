/*
 * Draws its image clipped to a rounded rectangle covering the whole view. setRadiu turns a dp
 * radius into pixels (8 dp at density 2.0 gives 16 px) and asks for a redraw. onDraw rebuilds the
 * clip from the current size on every pass, and a radius of 0 draws unclipped.
 */
package com.a602.game602sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RadiuImageView extends ImageView {
    private final Path path = new Path();
    private final RectF rectF = new RectF();
    private float radiu = 0;

    public RadiuImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadiu(Context context, int radiuDp) {
        radiu = radiuDp * context.getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radiu > 0) {
            path.reset();
            rectF.set(0, 0, getWidth(), getHeight());
            path.addRoundRect(rectF, radiu, radiu, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
