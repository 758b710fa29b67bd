/*
 * Binds the task fragment's refresh layout and task RecyclerView: bind looks each one up by id,
 * fails if it is missing, and casts it into the matching field, and unbind clears both fields.
 */
package com.ixsatia.teacherhelper.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.ixsatia.teacherhelper.R;

public class IngegralTaskFragment$$ViewBinder<T extends com.ixsatia.teacherhelper.fragment.IngegralTaskFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linearlayout_refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.linearlayout_refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.rv_task, "field 'taskRv'");
    target.taskRv = finder.castView(view, R.id.rv_task, "field 'taskRv'");
  }

  @Override public void unbind(T target) {
    target.refreshLayout = null;
    target.taskRv = null;
  }
}
