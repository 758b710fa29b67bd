/*
 * Shows a non-cancelable guide dialog that pages through images in a ViewFlipper. newInstance puts
 * a GuildeBean in the arguments, onCreate reads it, and onCreateView captures the current
 * configuration. onViewCreated builds the pages only after the flipper's first layout, because
 * scaling needs its measured width. The pages come from the bean's comma-separated image URLs, or
 * from two built-in drawables when there are none. Next advances one page. Close, or Next on the
 * last page, marks the bean read, saves it through GuildeBeanManager's DAO when there is one, and
 * dismisses.
 */
package com.zalvibex.baselibrary.widget;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.request.RequestOptions;
import com.zalvibex.baselibrary.R;
import com.zalvibex.baselibrary.greendao.bean.GuildeBean;
import com.zalvibex.baselibrary.manager.GuildeBeanManager;
import com.zalvibex.baselibrary.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Guide dialog that flips through guide images.
 */
public class GuildeDialogFragment extends DialogFragment implements View.OnClickListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private RequestOptions requestTracker;
    private GuildeBean guildeBean;
    private String extraParam;
    /**
     * Index of the shown page. It moves together with viewFlipper.showNext, so the two stay equal.
     */
    private int currentIndex;
    private int imageHeight;
    /**
     * Stays null until the flipper's first layout. Click listeners are only set after it is
     * filled, so onClick never sees null.
     */
    private List<View> imageViews;
    private FrameLayout.LayoutParams childLayoutParams;
    private ViewFlipper viewFlipper;
    private ImageView closeButton;
    private TextView nextButton;
    private Configuration configuration;
    /**
     * Measured flipper width in pixels, set in the layout callback. Both the landscape page size
     * and the image scaling in loadImages depend on it.
     */
    int viewFlipperWidth;

    /**
     * Pages from here have no layout params of their own, so they are added with childLayoutParams
     * and fill the flipper.
     */
    private View createImageView(int resId) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(resId);
        return imageView;
    }

    public static GuildeDialogFragment newInstance(GuildeBean guildeBean) {
        GuildeDialogFragment fragment = new GuildeDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, guildeBean);
        // The second argument is always null here, so extraParam ends up null for instances built
        // this way.
        args.putString(ARG_PARAM2, null);
        fragment.setArguments(args);
        return fragment;
    }

    private void loadImages() {
        // Each comma-separated URL becomes one page in the same order. String.split drops trailing
        // empty pieces, so "a,b," gives two pages.
        String[] imageUrls = guildeBean.getImageUrls().split(",");
        if (imageUrls != null && imageUrls.length > 0) {
            for (final String url : imageUrls) {
                List<View> imageViews = this.imageViews;
                final ImageView view = new ImageView(getContext());
                // In landscape the page gets width and height swapped (imageHeight by flipper
                // width), centred so that it turns by -90 degrees about the flipper's centre.
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    view.setLayoutParams(new FrameLayout.LayoutParams(imageHeight, viewFlipperWidth, Gravity.CENTER));
                    view.setRotation(-90);
                }
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                // Glide loads asynchronously. The view goes into imageViews right away and gets
                // its bitmap later, so a page can appear empty until its image arrives.
                com.bumptech.glide.Glide.with(getContext()).load(url).into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                    // scales the loaded image to the flipper's width
                    @Override
                    public final void onResourceReady(Drawable res, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                        int bitmapWidth = res.getIntrinsicWidth();
                        int bitmapHeight = res.getIntrinsicHeight();
                        // Example: a flipper width of 900 and an image of 600 by 400 give a factor
                        // of 1.5. The result is a 900 by 600 bitmap with the aspect ratio kept.
                        double bitmapFactor = viewFlipperWidth / Integer.valueOf(bitmapWidth).doubleValue();
                        Logger.info("bitmapFactor:" + bitmapFactor);
                        int height = (int) (bitmapHeight * bitmapFactor);
                        int width = viewFlipperWidth;
                        // Opaque images use RGB_565, which takes half the memory. Images with any
                        // transparency need ARGB_8888 to keep their alpha.
                        Bitmap.Config option = res.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
                        Bitmap bitmap = Bitmap.createBitmap(width, height, option);
                        Canvas canvas = new Canvas(bitmap);
                        // Drawing into bounds of the target size is what scales the drawable; the
                        // bitmap takes that scaled copy.
                        res.setBounds(0, 0, width, height);
                        res.draw(canvas);
                        view.setImageBitmap(bitmap);
                    }
                });
                imageViews.add(view);
            }
        }
    }

    /**
     * If the manager has no DAO, only the in-memory flag changes and the read state is not saved.
     * insertOrReplace overwrites any stored row with the same key.
     */
    private void markReadAndDismiss() {
        if(guildeBean != null) {
            guildeBean.setHasRead(true);
            GuildeBeanManager manager = GuildeBeanManager.getInstance();
            GuildeBean bean = guildeBean;
            if (manager.guildeBeanDao != null) {
                manager.guildeBeanDao.insertOrReplace(bean);
            }
        }
        dismiss();
    }

    @Override
    public final void show(FragmentManager fragmentManager, String tag) {
        try {
            // Exceptions from show are swallowed, such as showing after the host has saved its
            // state. The dialog then stays hidden instead of crashing.
            super.show(fragmentManager, tag);
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_close_dialog) {
            markReadAndDismiss();
        } else if (id == R.id.tv_next) {
            // On the last page Next finishes the guide instead of advancing.
            if (currentIndex == imageViews.size() - 1) {
                markReadAndDismiss();
            } else {
                viewFlipper.showNext();
                currentIndex++;
                // Example with three pages: index 0 becomes 1 and the button reads next_step;
                // index 1 becomes 2 and it reads complete.
                nextButton.setText(imageViews.size() - 1 == currentIndex ? R.string.complete : R.string.next_step);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // no-title style with the warning dialog theme, not cancelable
        int theme = R.style.warn_window_dialog;
        setStyle(STYLE_NO_TITLE, theme);
        // Back and outside touches do not close the dialog, so it ends only through close or the
        // final Next, and both mark it read.
        setCancelable(false);
        // -1 is MATCH_PARENT for both sides; pages without their own size fill the flipper.
        childLayoutParams = new FrameLayout.LayoutParams(-1, -1);
        if (getArguments() != null) {
            guildeBean = (GuildeBean) getArguments().getParcelable(ARG_PARAM1);
            extraParam = getArguments().getString(ARG_PARAM2);
        }
        if (requestTracker == null) {
            requestTracker = new RequestOptions();
            requestTracker.centerCrop();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guilde, container, false);
        // Kept for loadImages, which reads the orientation when the pages are built.
        configuration = getResources().getConfiguration();
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Padding of 65 px on each side; the window spans the full width (-1) and wraps its
        // content height (-2).
        getDialog().getWindow().getDecorView().setPadding(65, 0, 65, 0);
        getDialog().getWindow().setLayout(-1, -2);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Resets to the first page each time the view is created.
        currentIndex = 0;
        viewFlipper = (ViewFlipper) view.findViewById(R.id.view_flipper);
        nextButton = (TextView) view.findViewById(R.id.tv_next);
        closeButton = (ImageView) view.findViewById(R.id.iv_close_dialog);
        // get width
        viewFlipper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                // Ensure that this callback is only called once
                viewFlipper.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // The measured width is valid only now, after layout, which is why page building
                // waits for this callback.
                viewFlipperWidth = viewFlipper.getMeasuredWidth();
                imageHeight = getResources().getDimensionPixelSize(R.dimen.guilde_dialog_image_height);
                Logger.info("viewFlipper:" + viewFlipper.getMeasuredWidth());
                imageViews = new ArrayList<>();
                if (guildeBean != null && !TextUtils.isEmpty(guildeBean.getImageUrls())) {
                    loadImages();
                } else {
                    // Used when the bean is null or has no URLs; these two drawables become the
                    // pages.
                    imageViews.add(createImageView(R.drawable.ic_add_points));
                    imageViews.add(createImageView(R.drawable.ic_camera_unable));
                }
                // With a single page, the button reads complete from the start.
                nextButton.setText(imageViews.size() - 1 == currentIndex ? R.string.complete : R.string.next_step);
                for (View v : imageViews) {
                    // Landscape URL pages keep their own rotated size; all other pages fill the
                    // flipper.
                    viewFlipper.addView(v, v.getLayoutParams() != null ? v.getLayoutParams() : childLayoutParams);
                }
                viewFlipper.setDisplayedChild(currentIndex);
                nextButton.setOnClickListener(GuildeDialogFragment.this);
                closeButton.setOnClickListener(GuildeDialogFragment.this);
            }
        });
        // Runs before the layout callback, so it logs the width from before measurement.
        Logger.info("viewFlipper:" + viewFlipper.getMeasuredWidth());
    }
}
