/*
 * Draws a vertical dashed line down the horizontal center of the view, over its full measured
 * height. The paint, path and dash effect are built once in init and reused on every draw.
 */
package com.ixsatia.teacherhelper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.ixsatia.teacherhelper.R;

/**
 * 虚线
 */
public class DashedLineV extends View {

    private Paint paint;
    private Path path;
    private PathEffect effect;

    public DashedLineV(Context context) {
        super(context);
        init();
    }

    public DashedLineV(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DashedLineV(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(8f);
            paint.setColor(getResources().getColor(R.color.dashed_line));
            path = new Path();

        // Dashes and gaps are 5 pixels each, offset by a phase of 1, and the stroke is 8 pixels
        // wide.
        effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
    }

    @Override
    protected  void onDraw(Canvas canvas){
        super.onDraw(canvas);
        final int height = getMeasuredHeight();
        // Half the width, used as the x of the line. For example, a 20-pixel-wide view draws at x
        // 10.
        final int width = getMeasuredWidth()/2;
        // Resetting is needed because the path is reused; otherwise segments from earlier draws
        // would pile up.
        path.reset();
        path.moveTo(width, 0);
        path.lineTo(width,height);
        paint.setPathEffect(effect);
        canvas.drawPath(path, paint);
    }
}
