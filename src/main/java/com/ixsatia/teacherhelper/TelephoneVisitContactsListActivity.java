/*
 * Shows a student's contacts, fetched by a SOAP call in a background task, as one entry view per
 * contact. The student comes from the intent, and its childId becomes the studentId sent along
 * with the school, class and user ids from the session. The task stores the parsed list in
 * contacts, which the result handler then turns into views whose phone buttons open the visit
 * detail screen. When an editing screen returns RESULT_OK, the list and views are cleared and the
 * task runs again.
 */
package com.ixsatia.teacherhelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Contacts;
import com.ixsatia.teacherhelper.bean.Student;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.net.DialogAsyncTask;
import com.ixsatia.teacherhelper.util.InputUtils;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.util.SoapRequest;
import com.ixsatia.teacherhelper.widget.ContactEntryView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 联系人列表
 */
public class TelephoneVisitContactsListActivity extends BaseActivity {
    Student student;
    private TextView nameView;// 学生名字
    private ViewGroup contactsContainer;
    private List<Contacts> contacts;
    /**
     * Defaults to "0" and keeps that value when the intent carries no student.
     */
    String studentId = "0";// 学生id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_telephone_visit_contacts_list);
        titleView.setText(R.string.contacts_list);
        ImageView imageView = menuView.getImageView();
        imageView.setImageResource(R.drawable.s_eidt_icon);
        menuView.setVisibility(View.GONE);// 取消编辑

        nameView = (TextView) findViewById(R.id.activity_telephone_visit_contacts_list_textview_name);
        contactsContainer = (ViewGroup) findViewById(R.id.activity_telephone_visit_contacts_list_linearlayout_contacts);
        student = getIntent().getParcelableExtra("student");
        if (null != student) {
            // The header joins the student number and name with a dot, so number 12 gives
            // "12.name".
            nameView.setText(student.studentNum + "." + student.name);
            studentId = student.childId;
        }
        new LoadContactsTask(this).execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // The old entries must be removed before reloading, because onResult appends one view
            // per contact to the container. This clear also requires that an earlier load has set
            // contacts. setResult then passes the change on to this screen's own caller.
            contacts.clear();
            contactsContainer.removeAllViews();
            new LoadContactsTask(this).execute();
            setResult(Activity.RESULT_OK);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected final void menu() {
        Intent intent = new Intent(this, TelephoneVisitContactsListEditActivity.class);
        intent.putExtra("student", student);
        // The cast requires contacts to be an ArrayList at run time. The editor receives the
        // student and the current contacts, and is started with request code 1.
        intent.putParcelableArrayListExtra("contacts", (ArrayList<? extends Parcelable>) contacts);
        startActivityForResult(intent, 1);
        super.menu();
    }

    final class LoadContactsTask extends DialogAsyncTask {

        @SuppressWarnings("unchecked")
        public LoadContactsTask(Context context) {
            super(context, true, true);
        }

        @Override
        protected ApiResult doInBackground(Object[] params) {
            // ar stays null when the SOAP call returns nothing, which makes onResult skip building
            // views.
            ApiResult ar = null;
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("KindAdminId", UserSession.schoolId);
            properties.put("ClassId", UserSession.classId);
            properties.put("UserInfoId", UserSession.userId);
            properties.put("StudentId", TelephoneVisitContactsListActivity.this.studentId);
            SoapRequest soapRequest = new SoapRequest("GetStudentPhonebookList", properties);

            SoapObject result = soapRequest.call(true);
            if (result != null) {
                ar = new ApiResult();
                // contacts is written here on the background thread and read in onResult on the
                // main thread once the task finishes.
                contacts = ResponseParser.parseContacts(result, TelephoneVisitContactsListActivity.this);
                ar.data = contacts;
            }
            return ar;
        }

        @Override
        protected void onPostExecute(Object result) {
            onResult((ApiResult) result);
        }

        @Override
        protected void onResult(ApiResult ar) {
            if (ar != null) {
                ContactEntryView contactEntryView;
                if (null != contacts && contacts.size() > 0) {
                    for (int i = 0; i < contacts.size(); i++) {
                        contactEntryView = new ContactEntryView(TelephoneVisitContactsListActivity.this, false);
                        // The first two contacts get the "VIP" label and the rest get none, so
                        // three contacts show VIP, VIP and none.
                        if (0 == i || 1 == i) {
                            contactEntryView.setContact(contacts.get(i).relation, "VIP", contacts.get(i).phone);
                        } else {
                            contactEntryView.setContact(contacts.get(i).relation, null, contacts.get(i).phone);
                        }
                        // i is copied to a final local so each listener reads its own contact at
                        // click time.
                        final int position = i;
                        contactEntryView.setTelephoneOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // An invalid phone number only shows a toast; a valid one opens
                                // the detail screen with type 0.
                                if (!InputUtils.isValidPhone(contacts.get(position).phone)) {
                                    ToastUtil.showShortToast(TelephoneVisitContactsListActivity.this, R.string.error_tel_format);
                                } else {
                                    Intent intent = new Intent(TelephoneVisitContactsListActivity.this, TelephoneVisitDetailActivity.class);
                                    intent.putExtra("studentId", TelephoneVisitContactsListActivity.this.studentId);// 孩子id
                                    // Without the student extra, studentId falls back to "0" and
                                    // the name is sent as null.
                                    intent.putExtra("studentName", null != student ? student.name : null);//孩子名字
                                    intent.putExtra("identity", contacts.get(position).relation);// 身份
                                    intent.putExtra("phoneNumber", contacts.get(position).phone);// 电话
                                    intent.putExtra("type", 0);
                                    startActivity(intent);
                                }
                            }
                        });
                        contactsContainer.addView(contactEntryView);
                    }
                } else {
                    // A non-null result with no contacts shows a no-data toast instead.
                    ToastUtil.showShortToast(TelephoneVisitContactsListActivity.this, R.string.no_data);
                }
            }
            // The parent handler runs in every case, including when the result is null.
            super.onResult(ar);
        }

    }

}
