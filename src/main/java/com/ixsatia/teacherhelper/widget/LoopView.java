/*
 * Draws a circular progress ring in three layers: a full green disc, a filled wedge covering
 * count/maxCount of a full turn, and a white inner disc that hides the centre so only a band
 * shows. onMeasure computes the size, centre, radii and the arc's bounding square, and onDraw
 * reads them, so drawing depends on a measure pass having run first. The setters only store
 * values, which show up on the next draw.
 */
package com.ixsatia.teacherhelper.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ixsatia.teacherhelper.R;

public class LoopView extends View {
    /**
     * 视图的宽度
     */ 
    private int viewWidth;
    /**
     * 视图的高度 
     */
    private int viewHeight;
    /**
     * 视图圆心点x
     */
    private float centerX;
    /**
     * 视图圆心点y
     */
    private float centerY;
    /**
     * 弧所在矩形的左边界
     */
    private float left;
    /**
     * 弧所在矩形的右边界
     */
    private float right;
    /**
     * 弧所在矩形的上边界
     */
    private float top;
    /**
     * 弧所在矩形的下边界
     */
    private float bottom;
    /**
     * 弧所在的矩形
     */
    private RectF arcRect;
    /**
     * 外圆半径
     */
    private float outerRadius;
    /**
     * 内圆半径
     */
    private float innerRadius;

    /**
     * 弧扫的角度
     */
    private int sweepAngle = 180;

    /**
     * 弧开始的角度
     */
    private int startAngle=325;
    /**
     * 数量
     */
    private int count;

    /**
     * 最大值
     */
    private int maxCount;
    /**
     * 圆环宽度
     */
    private float ringWidth = 15;

    /**
     * 圆环中文字大小
     */
    private int textSize = 47;

    private Paint circlePaint=new Paint();
    private Paint arcPaint=new Paint();
    private Paint innerPaint=new Paint();
    /**
     * 构造方法
     */
    public LoopView(Context context) {
        super(context);
    }

    /**
     * 构造方法
     */
    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 构造方法
     */
    public LoopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public int getCount() {
        return count;
    }

    public int getMaxCount() {
        return maxCount;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        circlePaint.setColor(getResources().getColor(R.color.cirle_green));
        circlePaint.setAntiAlias(true);
        circlePaint.setStrokeWidth(184);
        // The paint style stays at its default FILL, so this draws a solid disc of the outer
        // radius.
        canvas.drawCircle(centerX, centerY, outerRadius, circlePaint);
        // A zero count draws the wedge in the same green as the disc, leaving the ring plain.
        if(count == 0){
            arcPaint.setColor(getResources().getColor(R.color.cirle_green)); 
        }else{
            arcPaint.setColor(getResources().getColor(R.color.cirle_red)); 
        }
        arcPaint.setAntiAlias(true);
        arcPaint.setStrokeWidth(20);
        // Uses float division and then scales. For example, count 3 and maxCount 12 give 0.25 ×
        // 360 = 90 degrees. With maxCount 0, a count of 0 gives NaN, which converts to 0. A
        // positive count gives Infinity, which converts to Integer.MAX_VALUE, and drawArc draws
        // that as a full circle.
        sweepAngle = new Double((float)count / maxCount * 360).intValue();
        arcPaint.setAntiAlias(true);  
        arcPaint.setStyle(Paint.Style.FILL);  
        // useCenter true joins the arc to the centre, making a pie wedge. It starts at 325
        // degrees, measured clockwise from the 3 o'clock direction.
        canvas.drawArc(arcRect, startAngle, sweepAngle, true, arcPaint);  
        innerPaint.setColor(Color.WHITE);
        innerPaint.setAntiAlias(true); 
        innerPaint.setStrokeWidth(120);
        canvas.drawCircle(centerX, centerY, innerRadius, innerPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Gives 520 px when the parent leaves the size open, at most 520 under AT_MOST, and the
        // exact size under EXACTLY.
        viewWidth = resolveSize(520, widthMeasureSpec);
        viewHeight = resolveSize(520, heightMeasureSpec);

        int radius = viewWidth > viewHeight ? viewHeight : viewWidth;
        centerX = viewWidth / 2;
        centerY = viewHeight / 2;
        outerRadius = radius / 2;
        // For a 520 × 520 view, outerRadius is 260, the ring width is 780 / 11 ≈ 70.9, and the
        // inner radius is ≈ 189.1.
        ringWidth = (outerRadius * 3) / 11;
        innerRadius = outerRadius - ringWidth; 
        left = centerX - outerRadius;
        right = centerX + outerRadius;
        top =  centerY - outerRadius;
        bottom = centerY + outerRadius;
        arcRect = new RectF();
        arcRect.set(left, top, right, bottom); 
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * 设置数量
     */
    public void setCount(int count) {
        this.count = count;
    }

    /**
     * 设置最大值
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * 设置字体大小
     */
    public void setTextSize(int size) {
        this.textSize = size;
    }

}
