/*
 * Every touch goes to two detectors: the scale-and-drag detector calls onDrag, onScale and
 * onFling, and the platform GestureDetector handles long press and, through PhotoViewTapListener,
 * taps. Each gesture changes only suppMatrix; checkMatrixBounds then corrects it and the view
 * shows baseMatrix followed by suppMatrix. update refits baseMatrix and clears suppMatrix at
 * construction and on each bounds change. A fling runs as a FlingRunnable posted frame by frame,
 * and the next touch-down cancels it.
 */
package com.ixsatia.teacherhelper.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.ixsatia.teacherhelper.photoview.gesture.IGestureDetector;
import com.ixsatia.teacherhelper.photoview.gesture.OnGestureListener;
import com.ixsatia.teacherhelper.photoview.gesture.ScaleDragGestureDetector;
import com.ixsatia.teacherhelper.photoview.scroller.FlingScroller;
import com.ixsatia.teacherhelper.photoview.scroller.OverScrollerFlingApi14;
import com.ixsatia.teacherhelper.photoview.scroller.ScrollerFling;

/**
 * Zoom and pan of one ImageView: the image is fitted and centred (base matrix), and pinch, drag,
 * fling and double tap (PhotoViewTapListener) change a second matrix on top of it. The scale stays
 * between minScale and maxScale; the image is kept against the view's edges when larger than it.
 */
public final class ImageZoomController implements View.OnTouchListener, OnGestureListener,
        View.OnLayoutChangeListener {

    /** Told of a tap inside the displayed image. */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    /** Told of a tap anywhere on the view. */
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    /** Told of a single tap on the view. */
    public interface OnImageTapListener {
        void onImageTap(View view);
    }

    /** A single tap on a PhotoView. */
    public interface OnSingleClickListener {
        void onSingleClick(View v);
    }

    /**
     * Limits are multiples of the fitted size, because getScale measures suppMatrix only: 1.0
     * shows the image as update fits it. setScale and onScale read minScale and maxScale at each
     * call.
     */
    public float minScale = 1.0F;
    public float mediumScale = 1.75F;
    public float maxScale = 3.0F;

    public OnPhotoTapListener onPhotoTapListener;
    public OnViewTapListener onViewTapListener;
    public OnImageTapListener imageTapListener;

    private final ImageView imageView;
    /**
     * baseMatrix fits the image to the view, suppMatrix holds the user's zoom and pan, and
     * getDrawMatrix rebuilds drawMatrix from both.
     */
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * displayRect and matrixValues are reused scratch objects, so a RectF from getDisplayRect is
     * overwritten by the next call; copy it to keep it.
     */
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final IGestureDetector scaleDragDetector;
    private final GestureDetector gestureDetector;
    private FlingRunnable currentFling;

    public ImageZoomController(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);
        // The MATRIX scale type is needed for setImageMatrix to take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        scaleDragDetector = new ScaleDragGestureDetector(imageView.getContext());
        scaleDragDetector.setGestureListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // The touch listener takes every event, so the view's own long click is raised here.
                ImageZoomController.this.imageView.performLongClick();
            }
        });
        gestureDetector.setOnDoubleTapListener(new PhotoViewTapListener(this));
        // The view may not be laid out yet; then baseMatrix stays identity until a layout change
        // calls update again.
        update();
    }

    public ImageView getImageView() {
        return imageView;
    }

    public float getScale() {
        // The length of the first column of suppMatrix, so the value holds even with a rotation; a
        // plain 2x zoom gives sqrt(2*2 + 0*0) = 2.
        suppMatrix.getValues(matrixValues);
        return (float) Math.sqrt(matrixValues[Matrix.MSCALE_X] * matrixValues[Matrix.MSCALE_X]
                + matrixValues[Matrix.MSKEW_Y] * matrixValues[Matrix.MSKEW_Y]);
    }

    /**
     * Scales to the given value around the focal point, clamped to minScale..maxScale. The
     * animate flag is accepted for callers; the scale is applied at once.
     */
    public void setScale(float scale, float focalX, float focalY, boolean animate) {
        if (scale < minScale) {
            scale = minScale;
        } else if (scale > maxScale) {
            scale = maxScale;
        }
        // The factor is relative to the current scale: at 1.5 a target of 3.0 gives a factor of
        // 2.0.
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focalX, focalY);
        checkAndDisplayMatrix();
    }

    /** The image's bounds as displayed, or null when the view has no image. */
    public RectF getDisplayRect() {
        // Corrects suppMatrix first, but does not push it to the view.
        checkMatrixBounds();
        return getDisplayRect(getDrawMatrix());
    }

    /** Refits the image after a new drawable or size: the zoom is reset. */
    public void update() {
        Drawable d = imageView.getDrawable();
        baseMatrix.reset();
        if (d != null) {
            float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            // With a zero-sized view or a drawable without intrinsic size the base stays identity.
            if (viewWidth > 0 && viewHeight > 0 && dw > 0 && dh > 0) {
                // CENTER keeps the aspect ratio: a 1000x500 image in a 500x500 area is scaled by
                // 0.5 to 500x250 and moved down 125.
                baseMatrix.setRectToRect(new RectF(0, 0, dw, dh), new RectF(0, 0, viewWidth, viewHeight),
                        Matrix.ScaleToFit.CENTER);
            }
        }
        // Clearing the zoom here means any bounds change loses the user's zoom and pan.
        suppMatrix.reset();
        imageView.setImageMatrix(getDrawMatrix());
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        // Only a real change of bounds refits, since layout passes with the same bounds also call
        // this.
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            update();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        // Returning false without an image leaves the event to the view and its parent.
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = v.getParent();
            if (parent != null) {
                // Stops a parent such as a ViewPager from taking the gesture; onDrag gives it back
                // at an image edge.
                parent.requestDisallowInterceptTouchEvent(true);
            }
            cancelFling();
        }
        // Both detectors get every event; the second call stands on its own so it runs even when
        // the first one handled the event.
        boolean handled = scaleDragDetector.onTouchEvent(ev);
        if (gestureDetector.onTouchEvent(ev)) {
            handled = true;
        }
        return handled;
    }

    @Override
    public void onDrag(float dx, float dy) {
        // Moves during a pinch are ignored, so only onScale changes the matrix then.
        if (scaleDragDetector.isInProgress()) {
            return;
        }
        suppMatrix.postTranslate(dx, dy);
        checkAndDisplayMatrix();
        // At an edge of the image the parent (a ViewPager) may take the gesture to change pages.
        RectF rect = getDisplayRect(getDrawMatrix());
        ViewParent parent = imageView.getParent();
        if (parent != null && rect != null) {
            // True when the left edge sits at the view's left within one pixel while dragging
            // right, or the right edge at the view's right while dragging left; rect.left 0 with
            // dx 5 gives true. The rect is read after checkMatrixBounds has pulled it back.
            boolean atEdge = (dx >= 1F && rect.left >= -1F) || (dx <= -1F && rect.right <= imageView.getWidth() + 1F);
            if (atEdge) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // Each fling gets a new runnable, and only the last one is kept for cancelFling.
        currentFling = new FlingRunnable();
        currentFling.fling((int) velocityX, (int) velocityY);
        imageView.post(currentFling);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        float scale = getScale();
        // A step is taken when below maxScale or shrinking, and above minScale or growing: at 3.0
        // with maxScale 3.0 a factor of 1.1 is ignored and 0.9 is applied.
        if ((scale < maxScale || scaleFactor < 1F) && (scale > minScale || scaleFactor > 1F)) {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            checkAndDisplayMatrix();
        }
    }

    private void cancelFling() {
        if (currentFling != null) {
            currentFling.cancel();
            currentFling = null;
        }
    }

    private Matrix getDrawMatrix() {
        // Base first, then supp: a point is fitted to the view and then zoomed and panned.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }

    private RectF getDisplayRect(Matrix matrix) {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(displayRect);
        return displayRect;
    }

    private void checkAndDisplayMatrix() {
        if (checkMatrixBounds()) {
            imageView.setImageMatrix(getDrawMatrix());
        }
    }

    /** Centres an image smaller than the view and keeps a larger one against its edges. */
    private boolean checkMatrixBounds() {
        RectF rect = getDisplayRect(getDrawMatrix());
        if (rect == null) {
            return false;
        }
        float viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        float viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float deltaX = 0;
        float deltaY = 0;
        if (rect.height() <= viewHeight) {
            // An image smaller than the area is centred: with height 800, rect height 400 and top
            // 100, deltaY is 200 - 100 = 100.
            deltaY = (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > 0) {
            // A larger image is shifted so no gap shows: a top of 50 gives deltaY -50.
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = viewHeight - rect.bottom;
        }
        if (rect.width() <= viewWidth) {
            deltaX = (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }
        suppMatrix.postTranslate(deltaX, deltaY);
        return true;
    }

    /** Moves the image frame by frame along a fling until the scroller stops. */
    private final class FlingRunnable implements Runnable {
        private final FlingScroller scroller;
        private int currentX;
        private int currentY;

        FlingRunnable() {
            // OverScrollerFlingApi14 from API 14 up, ScrollerFling below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                scroller = new OverScrollerFlingApi14(imageView.getContext());
            } else {
                scroller = new ScrollerFling(imageView.getContext());
            }
        }

        void cancel() {
            // Forced to finish, so the next run returns at once.
            scroller.forceFinished();
        }

        void fling(int velocityX, int velocityY) {
            RectF rect = getDisplayRect();
            if (rect == null) {
                return;
            }
            int viewWidth = imageView.getWidth();
            int viewHeight = imageView.getHeight();
            // Offsets are the negated image position: a 1500 wide image in a 1000 wide view with
            // left -200 gives startX 200, minX 0 and maxX 500.
            int startX = Math.round(-rect.left);
            int startY = Math.round(-rect.top);
            // On an axis where the image fits, min and max equal the start, so it does not move.
            int minX = rect.width() > viewWidth ? 0 : startX;
            int maxX = rect.width() > viewWidth ? Math.round(rect.width() - viewWidth) : startX;
            int minY = rect.height() > viewHeight ? 0 : startY;
            int maxY = rect.height() > viewHeight ? Math.round(rect.height() - viewHeight) : startY;
            currentX = startX;
            currentY = startY;
            if (startX != maxX || startY != maxY) {
                scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
            }
        }

        @Override
        public void run() {
            if (scroller.isFinished()) {
                return;
            }
            if (scroller.computeScrollOffset()) {
                int newX = scroller.getCurrX();
                int newY = scroller.getCurrY();
                // The image moves opposite to the offset: an offset going from 200 to 210 shifts
                // it 10 to the left. The matrix is set directly, without checkMatrixBounds; the
                // range given to the scroller keeps it in bounds.
                suppMatrix.postTranslate(currentX - newX, currentY - newY);
                imageView.setImageMatrix(getDrawMatrix());
                currentX = newX;
                currentY = newY;
                // Runs again on the next animation frame until computeScrollOffset reports the
                // end.
                imageView.postOnAnimation(this);
            }
        }
    }
}
