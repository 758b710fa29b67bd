/*
 * Shows the user's classes as cards with the class names, the school and the user's avatar from
 * UserSession, and a tick on the row whose isDefault is 1. updateItems2 swaps the list and sets a
 * one-shot flag; the end callback of the tick animation then reports the default class to the
 * ClassSelectListener once. A plain updateItems call on the base class refreshes the cards without
 * firing the callback.
 */
package com.ixsatia.teacherhelper.adapter;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.greendao.bean.ClassBean;
import com.zalvibex.baselibrary.ui.BaseListAdapter;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public final class ClassListAdapter extends BaseListAdapter<ClassBean> {
    /**
     * May be null; onAnimationEnd checks it before calling.
     */
    private ClassSelectListener selectionListener;
    /**
     * The default class from the latest bind; with several defaults it is the last one bound.
     */
    private ClassBean           selectedBean;
    /**
     * Set by updateItems2 and cleared after the first callback, so one list update reports once
     * however often the default row is bound or animated.
     */
    private boolean             animating = false;
    
    public ClassListAdapter(Context context, List<ClassBean> items, ClassSelectListener listener) {
        super(context, items);
        this.selectionListener = listener;
    }
    
    public void updateItems2(List<ClassBean> list) {
        animating = true;
        super.updateItems(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.v_user_info_card, null);
            holder.headerView = (ImageView) convertView.findViewById(R.id.v_user_info_card_iv_header);
            holder.nameView = (TextView) convertView.findViewById(R.id.v_user_info_card_tv_name);
            holder.classView = (TextView) convertView.findViewById(R.id.v_user_info_card_tv_class_name);
            holder.schoolView = (TextView) convertView.findViewById(R.id.v_user_info_card_tv_school_name);
            holder.selectedIcon = (ImageView) convertView.findViewById(R.id.v_user_info_card_iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ClassBean bean = items.get(position);

        holder.nameView.setText(bean.getClassName());
        holder.classView.setText(bean.getFullName());
        holder.schoolView.setText(UserSession.schoolName);

        DisplayImageOptions imageOptions = null;
        // Picks the avatar placeholder by comparing the session's sex with the male string
        // resource; any other value, null included, gets the female image.
        if (context.getString(R.string.male).equals(UserSession.sex)) {//男
            imageOptions = ImageLoaderHelper.buildOptions(R.drawable.male_default);
        } else {
            imageOptions = ImageLoaderHelper.buildOptions(R.drawable.female_default);
        }
        
        ImageLoaderHelper.imageLoader.displayImage(UserSession.userImage, holder.headerView, imageOptions);

        // The default row fades and scales its tick to full size over 300 ms. Other rows hide the
        // tick in 10 ms and drop the listener, so a recycled view that used to hold the default
        // row stops reporting.
        if (bean.getIsDefault() == 1) {
            selectedBean = bean;
            // The listener stays on this view's animator until a hide clears it, so later tick
            // animations of the view also reach onAnimationEnd. The animating flag limits the callback to one call.
            holder.selectedIcon.animate().setListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (animating && selectionListener != null) {
                        Logger.info("onAnimationEnd............");
                        selectionListener.onClassSelected(selectedBean);
                        //动画只执行一次
                        animating = false;
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            }).alpha(1).scaleX(1).scaleY(1).setDuration(300).start();
        } else {
            holder.selectedIcon.animate().setListener(null).alpha(0).scaleX(0).scaleY(0).setDuration(10).start();
        }

        return convertView;
    }

    final class ViewHolder {
        ImageView headerView;            //用户头像
        TextView  nameView;
        TextView  classView;             //【班级名】
        TextView  schoolView;            //学校
        ImageView selectedIcon;

    }

    public interface ClassSelectListener {
        void onClassSelected(ClassBean bean);
    }

}
