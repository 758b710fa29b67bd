/*
 * Opens the detail screen for the tapped visit record in view mode (type 1) and passes the record
 * as a Parcelable. It uses startActivityForResult with request code 1, so
 * TelephoneVisitRecordActivity reloads its first page when the detail screen returns RESULT_OK.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

final class RecordItemClickListener implements AdapterView.OnItemClickListener {
    final TelephoneVisitRecordActivity activity;

    RecordItemClickListener(TelephoneVisitRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view,
                                  int position, long id) {
        Intent intent = new Intent(
                activity,
                TelephoneVisitDetailActivity.class);
        intent.putExtra("record", (Parcelable) activity.records
                .get(position));
        intent.putExtra("type", 1);
        activity.startActivityForResult(intent, 1);
    }
}
