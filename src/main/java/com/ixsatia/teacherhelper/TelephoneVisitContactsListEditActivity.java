/*
 * Edits one student's phone contacts and saves them through SOAP calls. onCreate turns the
 * contacts passed in the intent into entry views held in contactViews, keyed by a running index.
 * It also records comma-terminated id, relation and phone strings as the starting state. Adding a
 * row appends "0," to ids. Deleting a saved contact first asks the server and then strips its id
 * from ids, while deleting an unsaved row just drops the last "0,". The save menu rebuilds
 * relations and phones from the views, validates them, and sends SaveContactsTask only when some
 * string differs from its original.
 */
package com.ixsatia.teacherhelper;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.zalvibex.baselibrary.widget.ConfirmDialog;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.Contacts;
import com.ixsatia.teacherhelper.bean.Student;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.net.DialogAsyncTask;
import com.ixsatia.teacherhelper.util.InputUtils;
import com.ixsatia.teacherhelper.util.SoapRequest;
import com.ixsatia.teacherhelper.widget.ContactEntryView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 编辑通讯录
 */

@SuppressLint("UseSparseArrays")
public class TelephoneVisitContactsListEditActivity extends BaseActivity {

    /**
     * Entry views keyed by their flag. Being a LinkedHashMap, it iterates in insertion order in
     * menu(): saved contacts first, then added rows, the same order as the ids string.
     */
    private LinkedHashMap<Integer, ContactEntryView> contactViews;

    private TextView nameView;
    private Button addButton;
    private ViewGroup contactsContainer;
    // 学生ID
    String studentId = "0";
    // 学号
    String studentNum = "0";
    String studentName = "";

    // 相关人物联系信息ID，用逗号“,”隔开
    String ids = "";
    /**
     * Starting value of ids. menu() compares it, together with originalRelations and
     * originalPhones, to skip saving when nothing changed. It is not updated after a delete, so a
     * deleted contact always counts as a change.
     */
    String originalIds = "";
    // 每个相关人物的身份，用逗号“,”隔开
    String relations = "";
    String originalRelations = "";
    // 每个相关人物联系电话，用逗号“,”隔开
    String phones = "";
    String originalPhones = "";

    /**
     * Reset to true on each save attempt and cleared at the first invalid entry.
     */
    private boolean valid = true;

    /**
     * Contacts from the intent, which nothing here modifies afterwards, so a row position passed
     * to DeleteContactTask still indexes the right contact after other rows are deleted.
     */
    List<Contacts> contacts;
    Student student;
    /**
     * Most recent confirm dialog; each delete click replaces it with a new one bound to that row.
     */
    Dialog dialog3;

    /**
     * Key of the last entry view created. After onCreate it holds the last contact's position, or
     * 0 with no contacts, and each added row takes the next value: with three contacts (keys 0 to
     * 2) the first added row gets 3.
     */
    int index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_telephone_visit_contacts_list);

        titleView.setText(R.string.contacts_list);
        menuView.setBackgroundResource(R.drawable.s_menu_bg);
        menuView.setText(R.string.save);
        menuView.setVisibility(View.VISIBLE);

        nameView = (TextView) findViewById(R.id.activity_telephone_visit_contacts_list_textview_name);
        contactsContainer = (ViewGroup) findViewById(R.id.activity_telephone_visit_contacts_list_linearlayout_contacts);
        addButton = (Button) findViewById(R.id.activity_telephone_visit_contacts_list_button_add_contacts);
        addButton.setVisibility(View.VISIBLE);
        addButton.setOnClickListener(this);

        Intent intent = getIntent();
        contacts = intent
                .getParcelableArrayListExtra("contacts");

        student = intent.getParcelableExtra("student");
        if (student != null) {
            // Without a student extra, the id and number stay "0" and the name stays empty.
            studentId = student.childId;
            studentName = student.name;
            studentNum = student.studentNum;
        }
        nameView.setText(studentNum + "." + studentName);

        contactViews = new LinkedHashMap<Integer, ContactEntryView>();
        if (contacts != null && contacts.size() > 0) {

            // Each contact becomes an entry view keyed and flagged by its list position i, with a
            // delete listener holding that same position.
            for (int i = 0; i < contacts.size(); i++) {
                index = i;
                // Every id is followed by a comma, including the last, so ids 5 and 7 give "5,7,".
                // The add and delete paths and the comparison in menu() rely on this trailing
                // comma.
                ids = ids + contacts.get(i).id + ",";
                originalIds = originalIds + contacts.get(i).id + ",";
                originalRelations = originalRelations
                        + contacts.get(i).relation + ",";
                originalPhones = originalPhones + contacts.get(i).phone + ",";

                ContactEntryView entryView = new ContactEntryView(this, true);
                entryView.setFlag(i);
                entryView.setButtonClicikListener(new ContactDeleteClickListener(this, i));

                // 前两个条目标记为VIP
                if (i == 0 || i == 1) {
                    entryView.setContact(contacts.get(i).relation, "VIP",
                            contacts.get(i).phone);
                } else {
                    entryView.setContact(contacts.get(i).relation, null,
                            contacts.get(i).phone);
                }
                contactViews.put(index, entryView);
                contactsContainer.addView(entryView);
            }
        }
    }

    /**
     * 设置扩展菜单响应
     */
    @Override
    protected final void menu() {
        // relations and phones are rebuilt from scratch on each tap, so an earlier failed attempt
        // leaves nothing behind.
        valid = true;
        relations = "";
        phones = "";
        if (contactViews.size() > 0) {
            for (Integer key : contactViews.keySet()) {
                ContactEntryView entryView = contactViews.get(key);
                // 关系
                String identityValue = entryView.getValidIdentityValue();
                // Stops at the first entry with an invalid identity; this early return also skips
                // super.menu().
                if (identityValue == null) {  // 输入不合法
                    ToastUtil.showShortToast(this, R.string.error_input_identity);
                    valid = false;
                    return;
                }
                relations += identityValue + ",";

                // 电话
                String phone = entryView.getTelephoneNum();
                // A rejected number ends the attempt the same way, returning before super.menu().
                if (InputUtils.checkPhoneInput(this, phone)) {
                    phones = phones + phone + ",";
                } else {
                    valid = false;
                    return;
                }
            }

            if (valid) {
                // All three strings are compared, so adding a row (ids gains "0,"), deleting one,
                // or editing any relation or phone counts as a change.
                if (ids.equals(originalIds) && relations.equals(originalRelations) && phones.equals(originalPhones)) {// 无更改
                    ToastUtil.showShortToast(this, R.string.no_change);
                } else {
                    // The task reads ids, relations and phones in the background, so these strings
                    // must be complete before execute.
                    new SaveContactsTask(this).execute();
                }
            }
        } else {
            // An empty map, for example after every row was deleted, is reported instead of saved.
            ToastUtil.showShortToast(this, R.string.no_contacts);
        }
        super.menu();
    }

    /**
     * 设置点击响应
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_telephone_visit_contacts_list_button_add_contacts: // 添加人物信息
            {
                // A new row has no server id yet, so it takes "0" as its place in ids: "5,7,"
                // becomes "5,7,0,".
                ids += "0,";

                index++;
                ContactEntryView entryView = new ContactEntryView(
                        this, true);
                entryView.setContact(getString(R.string.identity),
                        "", "");
                entryView.setFlag(index);
                // Unsaved rows get this inline listener instead of ContactDeleteClickListener,
                // since there is nothing to delete on the server.
                entryView.setButtonClicikListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog3 = new ConfirmDialog(TelephoneVisitContactsListEditActivity.this, R.string.sure_to_delete, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The row is found by its flag, which equals the key it is put
                                // under below. Then the last "0," is cut from ids. Every unsaved
                                // row appends "0," after the saved ids, so the last two characters
                                // belong to one of them: "5,0,0," becomes "5,0,".
                                ContactEntryView view = contactViews.remove(entryView.getFlag());
                                contactsContainer.removeView(view);
                                // 不是已有的联系人
                                ids = ids.substring(0, ids.length() - 2);
                            }
                        });
                        dialog3.show();
                    }
                });
                contactViews.put(index, entryView);
                // The scroll listener is built once and reused for every added row.
                if (scrollListener == null) {
                    scrollListener = new ViewTreeObserver.OnGlobalLayoutListener() {

                        @Override
                        public void onGlobalLayout() {
                            // Scrolls to the bottom so the new row is visible; the cast requires
                            // the container's parent to be a ScrollView.
                            ScrollView parent = ((ScrollView) contactsContainer.getParent());
                            parent.setSmoothScrollingEnabled(true);
                            parent.smoothScrollTo(0, contactsContainer.getHeight());
                            // The listener removes itself after the first layout, so the scroll
                            // happens once per added row. removeOnGlobalLayoutListener exists only
                            // from API 16, so older devices use the deprecated name.
                            if (Build.VERSION.SDK_INT < 16) {
                                contactsContainer.getViewTreeObserver().removeGlobalOnLayoutListener(scrollListener);
                            } else {
                                contactsContainer.getViewTreeObserver().removeOnGlobalLayoutListener(scrollListener);
                            }
                        }
                    };
                }
                // Registered before addView, so the layout pass caused by adding the row triggers
                // the scroll using the container's new height.
                contactsContainer.getViewTreeObserver().addOnGlobalLayoutListener(scrollListener);
                contactsContainer.addView(entryView);
            }
            break;
            default:
                break;
        }
        // super.onClick runs for every click, the add button included.
        super.onClick(v);
    }

    private ViewTreeObserver.OnGlobalLayoutListener scrollListener;

    /**
     * 保存联系人信息
     */
    final class SaveContactsTask extends DialogAsyncTask {

        public SaveContactsTask(Context context) {
            super(context, true, true);
        }

        /**
         * A data value of exactly "true" means saved: RESULT_OK is set and the screen closes. Any
         * other text shows a failure toast. A null result shows nothing here and only reaches
         * super.onResult.
         */
        @Override
        protected final void onResult(ApiResult result) {
            if (result != null) {
                if ("true".equals(result.data)) {
                    ToastUtil.showShortToast(
                            TelephoneVisitContactsListEditActivity.this, R.string.save_info_success
                    );
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showShortToast(
                            TelephoneVisitContactsListEditActivity.this, R.string.save_info_fail
                    );
                }
            }
            super.onResult(result);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // The three list parameters are the comma-terminated strings built by menu() and the
            // add and delete paths. Position k in each belongs to the same contact, with id 0
            // marking a new one.
            HashMap<String, Object> map = new HashMap<>();
            map.put("KindAdminId",
                    UserSession.schoolId);
            map.put("ClassId",
                    UserSession.classId);
            map.put("UserInfoId",
                    UserSession.userId);
            map.put("StudentId",
                    studentId);
            map.put("StudentPhonebookIds",
                    ids);
            map.put("StudentPhonebookRelations",
                    relations);
            map.put("StudentPhonebookPhones",
                    phones);
            SoapRequest request = new SoapRequest(
                    "AddUpdate_StudentPhonebook", map);
            // The raw SOAP reply string becomes the result's data; a null reply yields a null
            // result, which onResult handles.
            String result = request.callForString();
            if (result != null) {
                ApiResult apiResult = new ApiResult();
                apiResult.data = result;
                return apiResult;
            } else {
                return null;
            }
        }

        @Override
        protected final void onPostExecute(Object result) {
            // Forwards to onResult, which shows the toasts and calls super.onResult.
            onResult((ApiResult) result);
        }
    }

    /**
     * 删除联系人信息
     */
    final class DeleteContactTask extends DialogAsyncTask {
        /**
         * Filled from the execute arguments in doInBackground and read again in onResult to update
         * the screen.
         */
        int position;
        String phonebookId;

        public DeleteContactTask(Context context) {
            super(context, true, true);
        }

        @Override
        protected final void onResult(ApiResult result) {
            if (result != null) {
                String deleteRsult = result.data.toString();
                // The server answers "1" for a successful delete; any other answer keeps the row
                // and shows a failure toast.
                if ("1".equals(deleteRsult)) {

                    // Removes the deleted id from ids. The leading comma lets the first id match
                    // the ",id," pattern, and substring(1) drops that comma again: deleting 7 from
                    // "5,7,0," gives ",5,7,0," then ",5,0," then "5,0,".
                    ids = ("," + ids).replace("," + phonebookId + ",", ",").substring(1);
                    // The row is removed by its map key, which for saved contacts equals the list
                    // position.
                    ContactEntryView view = contactViews.remove(position);
                    contactsContainer.removeView(view);

                    ToastUtil.showShortToast(
                            TelephoneVisitContactsListEditActivity.this, R.string.delete_success
                    );

                    // RESULT_OK is set without finishing, so the caller learns of the server-side
                    // delete even if the user leaves without saving.
                    setResult(RESULT_OK);
                } else {
                    ToastUtil.showShortToast(
                            TelephoneVisitContactsListEditActivity.this, R.string.delete_fail
                    );
                }
            }
            super.onResult(result);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            // params[0] is the row position and params[1] the contact's id, in the order
            // ConfirmDeleteListener passes them.
            position = (int) params[0];
            phonebookId = params[1].toString();
            HashMap<String, Object> map = new HashMap<>();
            map.put("KindAdminId",
                    UserSession.schoolId);
            map.put("ClassId",
                    UserSession.classId);
            map.put("UserInfo",
                    UserSession.userId);
            map.put("StudentPhonebookId",
                    phonebookId);
            SoapRequest request = new SoapRequest(
                    "Delete_StudentPhonebook", map);
            String result = request.callForString();
            if (result != null) {
                ApiResult apiResult = new ApiResult();
                apiResult.data = result;
                return apiResult;
            } else {
                return null;
            }
        }

        @Override
        protected final void onPostExecute(Object result) {
            onResult((ApiResult) result);
        }
    }
}
