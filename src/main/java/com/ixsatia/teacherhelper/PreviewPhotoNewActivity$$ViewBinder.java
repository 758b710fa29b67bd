/*
 * Binds the pager view with the a_preview_photo_vp_vp id to the activity's mViewPager field; the
 * lookup fails if that view is missing, and unbind clears the field again.
 */
package com.ixsatia.teacherhelper;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

public class PreviewPhotoNewActivity$$ViewBinder<T extends PreviewPhotoNewActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = (View) finder.findRequiredView(source, R.id.a_preview_photo_vp_vp, "field 'mViewPager'");
		target.mViewPager = (ViewPager) finder.castView(view, R.id.a_preview_photo_vp_vp, "field 'mViewPager'");
	}

	@Override
	public void unbind(T target) {
		target.mViewPager = null;
	}
}
