/*
 * Image view that draws its picture, and optionally its background, through RoundedDrawable
 * wrappers with corner radii, a border and an optional oval shape. Every image or background
 * setter wraps the incoming drawable with RoundedDrawable.fromDrawable or fromBitmap.
 * configureDrawable then copies the view's current radius, border width, colours, oval flag and
 * scale type onto it, descending into LayerDrawable layers. Each style setter stores its value and
 * runs that copy again for the stored drawables, so the fields here are the source the drawables
 * are refreshed from.
 */
package com.ixsatia.teacherhelper.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

import com.ixsatia.teacherhelper.ResourceStyleables;

@SuppressLint("AppCompatCustomView")
public class RoundedImageView extends ImageView {
	/**
	 * Maps the integer scaleType attribute to the enum by position, so 6 becomes CENTER_CROP; an
	 * index above 7 would throw ArrayIndexOutOfBoundsException.
	 */
	private static final ScaleType[] scaleTypes = {ScaleType.MATRIX, ScaleType.FIT_XY, ScaleType.FIT_START, ScaleType.FIT_CENTER, ScaleType.FIT_END, ScaleType.CENTER, ScaleType.CENTER_CROP, ScaleType.CENTER_INSIDE};
	private int cornerRadius = 0;//图片圆角
	private int borderWidth = 2;//边框宽度
	private int backgroundCornerRadius = 0;//背景圆角
	private ColorStateList borderColors = ColorStateList.valueOf(RoundedDrawable.DEFAULT_BORDER_COLOR);
	private boolean oval = false;
	private boolean roundBackground = false;
	private int imageResourceId;
	private ScaleType scaleType;


	private Drawable sourceDrawable;//设置图片
	private Drawable backgroundDrawable;//设置背景

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray a = context.obtainStyledAttributes(attrs, ResourceStyleables.StyleableAttrs.RoundedImageView, defStyleAttr, 0);

		int index = a.getInt(0, -1);//相当于xml里面的 scaleType，所以这里可以用默认值
		if (index >= 0) {
			setScaleType(scaleTypes[index]);
		} else {
			setScaleType(ScaleType.FIT_CENTER);
		}
		//自定义属性中没有设置的话这个获取的就是-1
		this.cornerRadius = a.getDimensionPixelSize(2, -1);
		this.borderWidth = a.getDimensionPixelSize(3, -1);
		// backgroundCornerRadius is not clamped below, so it stays -1 when the attribute is
		// absent.
		this.backgroundCornerRadius = a.getDimensionPixelSize(1, -1);

		// Resources will return -1 in the case where no constraint is set.
		if (this.cornerRadius < 0) {
			this.cornerRadius = 0;
		}

		if (this.borderWidth < 0) {
			// A missing or negative border width falls back to 2 px rather than 0, matching the
			// field default.
			this.borderWidth = 2;
		}

		this.borderColors = a.getColorStateList(4);
		if (this.borderColors == null) {
			this.borderColors = ColorStateList.valueOf(RoundedDrawable.DEFAULT_BORDER_COLOR);
		}

		this.roundBackground = a.getBoolean(5, false);
		this.oval = a.getBoolean(6, false);
		// Applies the values just read to any drawables already stored, such as ones the
		// superclass constructor may have set from XML before these fields were assigned.
		applySourceDrawable();
		applyBackgroundDrawable();

		// Recycled only after every attribute has been read; the TypedArray must not be touched
		// afterwards.
		a.recycle();
	}

	// 在setImageResource的地方会用到
	private Drawable loadDrawableFromResource() {
		// Returns null only when Resources is unavailable. Otherwise the loaded drawable, or null
		// after a failed lookup, passes through RoundedDrawable.fromDrawable.
		Drawable result = null;
		Resources rsrc = getResources();
		if (rsrc != null) {
			if (this.imageResourceId != 0) {
				try {
					result = rsrc.getDrawable(this.imageResourceId);
				} catch (Exception localException) {
					Log.w("RoundedImageView", "Unable to find resource: " + this.imageResourceId, localException);
					// Forgetting the failed id lets a later setImageResource with the same id try
					// again, instead of being skipped by its equality check.
					this.imageResourceId = 0;
				}
			}
			result = RoundedDrawable.fromDrawable(result);
		}
		return result;
	}

	// 在setImage*的地方会用到
	private void configureDrawable(Drawable sourceDrawable, boolean isBackground) {
		if (sourceDrawable == null) {
			return;
		}
		if (sourceDrawable instanceof RoundedDrawable) {
			RoundedDrawable sourceDrawable_round = (RoundedDrawable) sourceDrawable;

			// The drawable receives the requested scale type, not the FIT_XY given to the platform
			// view. Its shader matrix is rebuilt only when that type changes.
			ImageView.ScaleType type = scaleType != null ? scaleType : ImageView.ScaleType.FIT_CENTER;
			if (sourceDrawable_round.scaleType != type) {
				sourceDrawable_round.scaleType = type;
				sourceDrawable_round.updateShaderMatrix();
			}
			// 如果是背景的话，并且 roundBackground 字段是false 的话，就需要设置背景没有弧度，边框宽度，路劲宽度都设置做 0
			// 则背景就是没有弧度
			sourceDrawable_round.cornerRadius = ((isBackground) && (!roundBackground) ? 0.0F : cornerRadius);
			// Example: with roundBackground false and cornerRadius 12, the background gets radius
			// 0 and border 0 while the image keeps 12.
			sourceDrawable_round.borderWidth = ((isBackground) && (!roundBackground) ? 0 : borderWidth);
			sourceDrawable_round.borderPaint.setStrokeWidth(sourceDrawable_round.borderWidth);
			// The top radius fields are set from backgroundCornerRadius for image and background
			// alike, whatever roundBackground is.
			sourceDrawable_round.topCornerRadius = backgroundCornerRadius;
			sourceDrawable_round.topCornerRadii = new float[]{backgroundCornerRadius, backgroundCornerRadius, backgroundCornerRadius, backgroundCornerRadius, 0.0F, 0.0F, 0.0F, 0.0F};

			if (borderColors == null) {
				// borderColors is null only before its field initialiser has run, as when this
				// runs during the superclass constructor; colour 0 is used then.
				sourceDrawable_round.borderColors = ColorStateList.valueOf(0);
			} else {
				sourceDrawable_round.borderColors = borderColors;
			}

			// Picks the colour for the drawable's current state, with DEFAULT_BORDER_COLOR when
			// the list has none for it.
			sourceDrawable_round.borderPaint.setColor(sourceDrawable_round.borderColors.getColorForState(sourceDrawable_round.getState(), RoundedDrawable.DEFAULT_BORDER_COLOR));

			sourceDrawable_round.oval = oval;
		} else if ((sourceDrawable instanceof LayerDrawable)) {
			LayerDrawable ld = (LayerDrawable) sourceDrawable;
			int layers = ld.getNumberOfLayers();

			// Each layer gets the same isBackground flag, and nested LayerDrawables recurse
			// further. Layers of any other type are left as they are.
			for (int i = 0; i < layers; i++) {
				configureDrawable(ld.getDrawable(i), isBackground);
			}
		}
	}

	private void applySourceDrawable() {
		configureDrawable(this.sourceDrawable, false);
	}

	private void applyBackgroundDrawable() {
		configureDrawable(this.backgroundDrawable, true);
	}

	protected void drawableStateChanged() {
		super.drawableStateChanged();
		invalidate();
	}

	public int getBorderColor() {
		// Returns the default colour of the state list, not the colour for the current state.
		return this.borderColors.getDefaultColor();
	}

	public ColorStateList getBorderColors() {
		return this.borderColors;
	}

	public int getBorderWidth() {
		return this.borderWidth;
	}

	public int getCornerRadius() {
		return this.cornerRadius;
	}

	/**
	 * Returns the requested type, which can differ from the FIT_XY the platform view actually
	 * uses.
	 */
	public ImageView.ScaleType getScaleType() {
		return this.scaleType;
	}

	@SuppressLint("NewApi")
	public void setBackground(Drawable background) {
		// Routes through setBackgroundDrawable so backgrounds set this way are wrapped and
		// configured too.
		setBackgroundDrawable(background);
	}

	/**
	 * 这里初始化调用，以后用 setBackgroundResource 等等设置 bg 的方法，最终都会调用这里
	 */
	@SuppressWarnings("deprecation")
	public void setBackgroundDrawable(Drawable background) {
		// The wrapper is configured before it reaches the platform, so the first draw already
		// follows the background rules.
		this.backgroundDrawable = RoundedDrawable.fromDrawable(background);
		applyBackgroundDrawable();
		super.setBackgroundDrawable(this.backgroundDrawable);
	}

	public void setBorderColor(int borderColor) {
		setBorderColors(ColorStateList.valueOf(borderColor));
	}

	public void setBorderColors(ColorStateList colors) {
		// The constructor leaves borderColors non-null, so this comparison is safe from a
		// NullPointerException. Passing null makes the comparison false and resets the colours to
		// DEFAULT_BORDER_COLOR.
		if (!borderColors.equals(colors)) {
			borderColors = (colors != null) ? colors : ColorStateList.valueOf(RoundedDrawable.DEFAULT_BORDER_COLOR);
			applySourceDrawable();
			applyBackgroundDrawable();
			// With no border there is nothing visible to change, so the redraw is skipped.
			if (this.borderWidth > 0) {
				invalidate();
			}
		}
	}

	public void setBorderWidth(int width) {
		if (this.borderWidth != width) {
			this.borderWidth = width;

			applySourceDrawable();

			applyBackgroundDrawable();
			invalidate();
		}
	}

	public void setCornerRadius(int radius) {
		if (this.cornerRadius != radius) {
			this.cornerRadius = radius;

			applySourceDrawable();
			applyBackgroundDrawable();
		}
	}

	public void setImageBitmap(Bitmap bitmap) {
		// Clearing the resource id makes a later setImageResource with the previous id reload
		// instead of being ignored.
		this.imageResourceId = 0;
		this.sourceDrawable = RoundedDrawable.fromBitmap(bitmap);
		applySourceDrawable();
		super.setImageDrawable(this.sourceDrawable);
	}

	public void setImageDrawable(Drawable drawable) {
		this.imageResourceId = 0;
		sourceDrawable = RoundedDrawable.fromDrawable(drawable);
		applySourceDrawable();
		super.setImageDrawable(sourceDrawable);
	}

	public void setImageResource(int resId) {
		// Repeating the current id does nothing, so the resource is loaded once per change.
		if (this.imageResourceId != resId) {
			this.imageResourceId = resId;
			this.sourceDrawable = loadDrawableFromResource();
			applySourceDrawable();
			super.setImageDrawable(this.sourceDrawable);
		}
	}

	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		// The platform loads the URI first; its drawable is then passed back through
		// setImageDrawable to be wrapped and configured.
		setImageDrawable(getDrawable());
	}

	public void setOval(boolean oval) {
		this.oval = oval;
		applySourceDrawable();
		applyBackgroundDrawable();
		invalidate();
	}

	public void setRoundBackground(boolean roundBackground) {
		if (this.roundBackground != roundBackground) {
			this.roundBackground = roundBackground;

			// Only the background depends on roundBackground, so the image is not reconfigured.
			applyBackgroundDrawable();

			invalidate();
		}
	}

	public void setScaleType(ImageView.ScaleType scaleType) {
		if (scaleType == null) {
			throw new NullPointerException();
		}

		if (this.scaleType != scaleType) {
			this.scaleType = scaleType;

			// Every type except MATRIX reaches the platform as FIT_XY, so the drawable fills the
			// view; the requested type lives in the field and in the drawable's own scaleType.
			// MATRIX passes through unchanged.
			switch (scaleType) {
				case CENTER_CROP:
				case CENTER_INSIDE:
				case FIT_START:
				case FIT_END:
				case FIT_XY:
				case FIT_CENTER:
				case CENTER:
					super.setScaleType(ImageView.ScaleType.FIT_XY);
					break;
				default:
					super.setScaleType(scaleType);
			}

			applySourceDrawable();

			applyBackgroundDrawable();

			invalidate();
		}
	}
}
