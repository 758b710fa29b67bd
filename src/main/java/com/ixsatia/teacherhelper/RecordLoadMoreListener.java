/*
 * Load-more handler for the record list. When records is non-null, it requests the next page in
 * mode 10021 with showDialog false. Otherwise it shows a no-more-data toast and closes the
 * load-more state itself, because no request is sent.
 */
package com.ixsatia.teacherhelper;

import com.zalvibex.baselibrary.util.ToastUtil;
import com.ixsatia.teacherhelper.widget.PullRefreshListeners;

final class RecordLoadMoreListener implements PullRefreshListeners.OnMoreListener {
    final TelephoneVisitRecordActivity activity;

    RecordLoadMoreListener(TelephoneVisitRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMore() {
        if (activity.records != null) {
            activity.loadRecords(10021, false);// 加载更多
        } else {
            ToastUtil.showShortToast(activity,
                    R.string.no_more_data);
            activity.refreshListView.onMoreComplete();
        }
    }
}
