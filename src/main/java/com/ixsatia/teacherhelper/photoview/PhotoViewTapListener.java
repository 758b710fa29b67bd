/*
 * Turns double taps and confirmed single taps on a zoomable image into actions on an
 * ImageZoomController. A double tap steps the zoom level, and a single tap goes to whichever tap
 * listeners the controller has set. The controller is the only shared state, and both tap handlers
 * return false when it is null.
 */
package com.ixsatia.teacherhelper.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/** iv点击监听器 */
public final class PhotoViewTapListener implements GestureDetector.OnDoubleTapListener{

    private ImageZoomController photoAttacher;

    public PhotoViewTapListener( ImageZoomController attacher ){
        photoAttacher = attacher;
    }

    public final boolean onDoubleTap( MotionEvent ev ){
        boolean wasHandled = false;
        if( photoAttacher == null )
            return wasHandled;
        // 即使缩放失败也视为已处理
        wasHandled = true;
        try
        {
            float scale = photoAttacher.getScale();
            float x = ev.getX();
            float y = ev.getY();
            // Cycles the zoom around the tap point with animation. With min 1, medium 1.75 and max
            // 3, a scale of 1 goes to 1.75, a scale of 2 goes to 3, and a scale of 3 goes back to
            // 1.
            if( scale < photoAttacher.mediumScale )
                photoAttacher.setScale( photoAttacher.mediumScale, x, y, true );
            else if( scale >= photoAttacher.mediumScale && scale < photoAttacher.maxScale )
                photoAttacher.setScale( photoAttacher.maxScale, x, y, true );
            else
                photoAttacher.setScale( photoAttacher.minScale, x, y, true );
        }
        catch( ArrayIndexOutOfBoundsException e )
        {
        }
        return wasHandled;
    }

    /**
     * Returns false so the move and up events inside a double tap are not consumed here.
     */
    public final boolean onDoubleTapEvent( MotionEvent e ){
        return false;
    }

    public final boolean onSingleTapConfirmed( MotionEvent ev ){
        boolean wasHandled = false;
        if( photoAttacher == null )
            return wasHandled;
        ImageView iv = photoAttacher.getImageView();
        if( photoAttacher.onPhotoTapListener != null )
        {
            RectF rect = photoAttacher.getDisplayRect();
            if( rect != null )
            {
                float x = ev.getX(); float y = ev.getY();
                // Only taps inside the drawn image count. The position becomes a 0 to 1 fraction,
                // so with left 100 and width 400, an x of 300 gives 0.5.
                if( rect.contains( x, y ) )
                {

                    float f = ( x - rect.left ) / rect.width();
                    float f1 = ( y - rect.top ) / rect.height();
                    ImageZoomController.OnPhotoTapListener listener = photoAttacher.onPhotoTapListener;
                    listener.onPhotoTap( iv, f, f1 );
                    wasHandled = true;
                    return wasHandled;
                }
            }
        }
        // Reached only when no photo listener took the tap. The view listener gets raw view
        // coordinates and the image listener may also fire, yet the method still returns false.
        if( photoAttacher.onViewTapListener != null )
        {
            ImageZoomController.OnViewTapListener listener1 = photoAttacher.onViewTapListener;
            float x2 = ev.getX(); float y2 = ev.getY();
            listener1.onViewTap( iv, x2, y2 );
        }
        if( photoAttacher.imageTapListener != null )
        {
            photoAttacher.imageTapListener.onImageTap( iv );
        }
        return wasHandled;
    }

}
