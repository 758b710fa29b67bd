/*
 * Pull-to-refresh handler for the record list: it resets paging to the first page, then reloads in
 * mode 10022 with showDialog false.
 */
package com.ixsatia.teacherhelper;

import com.ixsatia.teacherhelper.widget.PullRefreshListeners;

final class RecordRefreshListener implements PullRefreshListeners.OnRefreshListener {
    final TelephoneVisitRecordActivity activity;

    RecordRefreshListener(TelephoneVisitRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.page = 1;// 重置页码
        activity.loadRecords(10022, false);
    }
}
