/*
 * Requests a list of classes from the server as soon as it is constructed, showing a loading
 * dialog meanwhile, then lists them so the user can pick one. The response's "list" array is
 * decoded into ClassBean objects that the item-click listener and the adapter both work on. Row
 * taps move the isDefault flag between classes. The adapter reports a chosen class back through
 * onClassSelected, which notifies the caller's listener after a short delay and closes the dialog.
 * Closing the dialog also closes the loading dialog, and show() sizes the window before it
 * appears.
 */
package com.ixsatia.teacherhelper.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvibex.baselibrary.greendao.bean.ClassBean;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.widget.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.adapter.ClassListAdapter;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.net.ApiResult;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClassPickerDialog extends Dialog implements View.OnClickListener,
        ClassListAdapter.ClassSelectListener {

    private ListView listView;
    private TextView errorView;
    private Context context;
    private OnClassSelectedListener listener;
    private LoadingDialog loadingDialog;
    private DialogHttpCallback httpCallback;
    /**
     * Created on the constructing thread; used only to delay the selection callback.
     */
    private Handler handler = new Handler();
    private ClassListAdapter adapter;
    /**
     * Filled from the response and changed in place: row taps rewrite each element's isDefault
     * flag, and the same list is handed back to the adapter.
     */
    private List<ClassBean> classes;

    public ClassPickerDialog(Context context, OnClassSelectedListener listener) {
        super(context, R.style.warn_window_dialog);
        this.context = context;
        this.listener = listener;
        setContentView(R.layout.d_change_user);
        listView = (ListView) findViewById(R.id.d_change_user_lv);
        errorView = (TextView) findViewById(R.id.d_change_user_tv_err);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.d_change_user_iv_close).setOnClickListener(this);
        // The field has no value yet during construction, so a new loading dialog is always
        // created and shown here while the request runs.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
        if (httpCallback == null) {
            httpCallback = new DialogHttpCallback(context, false, false) {

                @Override
                public void onSuccess(String resultJson, Call call,
                                              Response response) {
                    Logger.info("json:" + resultJson);
                    ApiResult result = ResponseParser.parseResponse(resultJson);
                    // The list is decoded only when a result was parsed and its code equals 10000;
                    // otherwise no adapter is set, yet the list is still made visible below.
                    if (result != null && result.code == 10000) {
                        try {
                            // getString on the "list" key returns the array's JSON text for Gson
                            // to decode. A missing key throws JSONException, which is only
                            // printed.
                            JSONObject jsonObject = new JSONObject(result.data.toString());
                            String list = jsonObject.getString("list");
                            // The anonymous TypeToken subclass keeps the generic type
                            // List<ClassBean>, which a plain class literal cannot carry.
                            Type type = new TypeToken<List<ClassBean>>() {
                            }.getType();
                            classes = new Gson().fromJson(list, type);
                            // A null or empty list sets neither an adapter nor a row-click
                            // listener.
                            if (classes != null && !classes.isEmpty()) {
                                adapter = new ClassListAdapter(ClassPickerDialog.this.getContext(), classes, ClassPickerDialog.this);
                                listView.setAdapter(adapter);
                                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        if (classes != null) {
                                            // Tapping the class already flagged as default shows
                                            // an error toast and closes the dialog, leaving every
                                            // flag unchanged.
                                            if (classes.get(position).getIsDefault() == 1) {
                                                ToastUtil.showShortToast(ClassPickerDialog.this.context, R.string.error_change);
                                                ClassPickerDialog.this.dismiss();
                                            } else {
                                                // Otherwise the tapped row scrolls to the top over
                                                // 500 ms and becomes the single default. For
                                                // example, with three classes and a tap on position
                                                // 2, the flags become 0, 0, 1 before the adapter is
                                                // refreshed.
                                                listView.smoothScrollToPositionFromTop(position, 0, 500);
                                                for (int i = 0; i < classes.size(); i++) {
                                                    if (i == position) {
                                                        classes.get(i).setIsDefault(1);
                                                    } else {
                                                        classes.get(i).setIsDefault(0);
                                                    }
                                                }
                                                adapter.updateItems2(classes);
                                            }
                                        }
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    listView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Call call, Response response,
                                            Exception exception) {
                    super.onError(call, response, exception);
                    // On an error response the list is hidden and the error text shown in its
                    // place.
                    listView.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(String tag, Exception exception) {
                    super.onFailure(tag, exception);
                    dismissLoading();
                }

            };
        }
        HttpHelper httpHelper = new HttpHelper();
        // No parameters are sent. The response arrives through httpCallback after the constructor
        // has returned.
        httpHelper.getJson(context, "teacherlogin/client/getClassList.do", null, httpCallback);
    }

    /**
     * Safe to call repeatedly; any exception thrown while dismissing is logged rather than
     * propagated.
     */
    private void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            Logger.logThrowable(e);
        }
    }

    /**
     * Called by the adapter. It waits 600 ms before notifying the caller's listener, if one was
     * given, and then closes the picker.
     */
    @Override
    public void onClassSelected(final ClassBean classBean) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClassSelected(classBean);
                }
                dismiss();
            }
        }, 600);
    }

    /**
     * Closes the loading dialog first so that it is not left on screen after the picker goes away.
     */
    @Override
    public void dismiss() {
        dismissLoading();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.d_change_user_iv_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        window.setBackgroundDrawableResource(R.color.change_user_dialog_bg);
        WindowManager.LayoutParams params = window.getAttributes();
        // Height is the screen height minus 108 dp. For example, if dpToPx gives 324 for 108 dp on
        // a 1920-pixel-tall screen, the window is 1596 pixels high and spans the full screen
        // width.
        params.height = NetworkUtils.getScreenSize(context).y - NetworkUtils.dpToPx(context, 108);
        params.width = NetworkUtils.getScreenSize(context).x;
        params.x = 0;
        params.y = 0;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        super.show();
    }

    /**
     * Receives the class picked through the adapter, just before the dialog closes.
     */
    public interface OnClassSelectedListener {
        void onClassSelected(ClassBean classBean);
    }
}
