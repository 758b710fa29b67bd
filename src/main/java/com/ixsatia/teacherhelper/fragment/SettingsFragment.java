/*
 * Builds the settings screen: it shows the session's display name, a computed cache size and a
 * points total fetched from the server, and routes each row's click to another screen or action.
 * The cacheSize field is shared between the cache scan, the clear-cache action and onResume. In
 * that field the text "0B" marks that the cache was just cleared and must be measured again.
 * onCreateView binds the views first, onViewCreated then starts the points request and sets the
 * points row's visibility, and onResume fills in the cache text each time the screen returns.
 */
package com.ixsatia.teacherhelper.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvibex.baselibrary.ui.BaseFragment;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.zalvibex.baselibrary.util.UserSession;
import com.google.gson.Gson;
import com.ixsatia.teacherhelper.AboutActivity;
import com.ixsatia.teacherhelper.AccountSafeActivity;
import com.ixsatia.teacherhelper.ClassInfoActivity;
import com.ixsatia.teacherhelper.LoginActivity;
import com.ixsatia.teacherhelper.MyApplication;
import com.ixsatia.teacherhelper.R;
import com.ixsatia.teacherhelper.SetLoginNameActivity;
import com.ixsatia.teacherhelper.UpdatePwdActivity;
import com.ixsatia.teacherhelper.bean.UserIngegralBean;
import com.ixsatia.teacherhelper.integral.IngegralActivity;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.util.AppUtils;
import com.ixsatia.teacherhelper.util.FileUtils;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.widget.BottomTwoButtonDialog;

import java.math.BigDecimal;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;
import okhttp3.Call;
import okhttp3.Response;

public final class SettingsFragment extends BaseFragment implements View.OnClickListener {

    private TextView loginNameView, cacheSizeView;
    /**
     * Last formatted cache size, such as "1.50MB"; null until first measured, and set to "0B"
     * after clearing.
     */
    private String cacheSize;
    TextView integralView;// 积分tv
    private LinearLayout myPointsLayout;
    /**
     * Built on the first exit click and reused for every later one.
     */
    private BottomTwoButtonDialog exitDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates from an explicit parser so it can be closed in the finally block even when
        // inflation throws; no parent is passed, so the view comes back unattached.
        XmlResourceParser parser = getActivity().getResources().getLayout(R.layout.fragment_set);
        View v;
        try {
            v = inflater.inflate(parser, null);
        } finally {
            parser.close();
        }
        loginNameView = (TextView) v.findViewById(R.id.tv_login_name);
        cacheSizeView = (TextView) v.findViewById(R.id.tv_cache_size);
        integralView = (TextView) v.findViewById(R.id.tv_ingegral);
        myPointsLayout = (LinearLayout) v.findViewById(R.id.lay_my_points);
        v.findViewById(R.id.btn_exit).setOnClickListener(this);
        v.findViewById(R.id.lay_update_pwd).setOnClickListener(this);
        v.findViewById(R.id.lay_set_login_name).setOnClickListener(this);
        v.findViewById(R.id.lay_account_safe).setOnClickListener(this);
        v.findViewById(R.id.lay_clear_cache).setOnClickListener(this);
        v.findViewById(R.id.lay_contact_qq).setOnClickListener(this);
        v.findViewById(R.id.lay_about).setOnClickListener(this);
        v.findViewById(R.id.lay_classinfo).setOnClickListener(this);
        myPointsLayout.setOnClickListener(this);

        // TextUtils.isEmpty treats null as empty, so a missing name also shows the placeholder
        // string.
        if (TextUtils.isEmpty(UserSession.displayName))
            loginNameView.setText(R.string.not_set);
        else
            loginNameView.setText(UserSession.displayName);
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reuses the stored text unless nothing was measured yet or the cache was just cleared;
        // any other value, including "0K", is shown again without rescanning the folders.
        if (!TextUtils.isEmpty(cacheSize) && !cacheSize.equals("0B")) {
            refreshCacheText();
        } else {
            getCacheSize();
        }
    }

    private void refreshCacheText() {
        cacheSizeView.setText(cacheSize);
    }

    /**
     * Sums the internal cache folder and, when external storage is mounted, the external one. It
     * then divides by 1024 per unit step, stopping at the first unit whose next step would fall
     * below 1, and rounds half-up to two decimals. For example 1,572,864 bytes is 1536 KB, which
     * is 1.5 MB, so the text becomes "1.50MB"; anything under 1024 bytes becomes "0K".
     */
    private void getCacheSize() {
        try {
            Context context = getActivity();
            long fileSize = FileUtils.getFolderSize(context.getCacheDir());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                fileSize += FileUtils.getFolderSize(context.getExternalCacheDir());
            }
            double fileSizeKB = fileSize / 1024.0;

            if (fileSizeKB < 1)
                cacheSize = "0K";
            else {
                double sizeMB = fileSizeKB / 1024;
                if (sizeMB < 1) {    //KB
                    // Building from Double.toString keeps the double's short decimal text, so 1.5
                    // becomes exactly "1.50" after setScale.
                    BigDecimal bigDecimal = new BigDecimal(java.lang.Double.toString(fileSizeKB));
                    bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                    cacheSize = bigDecimal.toPlainString() + "KB";
                } else {
                    double sizeGB = sizeMB / 1024;
                    if (sizeGB < 1) { //MB
                        BigDecimal bigDecimal = new BigDecimal(java.lang.Double.toString(sizeMB));
                        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                        cacheSize = bigDecimal.toPlainString() + "MB";
                    } else {
                        double sizeTB = sizeGB / 1024;
                        if (sizeTB < 1) {    //GB
                            BigDecimal bigDecimal = new BigDecimal(java.lang.Double.toString(sizeGB));
                            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                            cacheSize = bigDecimal.toPlainString() + "GB";
                        } else { //TB
                            // This branch builds from the double itself rather than its string
                            // form, so rounding acts on its full binary expansion.
                            BigDecimal bigDecimal = new BigDecimal(sizeTB);
                            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                            cacheSize = bigDecimal.toPlainString() + "TB";
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the catch as well, so the view shows whatever cacheSize holds, which may
        // still be null if the first scan failed.
        refreshCacheText();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.lay_my_points://我的积分
                getActivity().startActivity(new Intent(getActivity(), IngegralActivity.class));
                break;
            case R.id.lay_set_login_name:
                // Opens the naming screen only while no display name is set. It is started from
                // the hosting activity with request code 3, so the result goes to that activity's
                // onActivityResult rather than this fragment's.
                if (TextUtils.isEmpty(UserSession.displayName))
                    getActivity().startActivityForResult(new Intent(getActivity(), SetLoginNameActivity.class), 3);
                break;
            case R.id.lay_account_safe:
                getActivity().startActivity(new Intent(getActivity(), AccountSafeActivity.class));
                break;
            case R.id.lay_update_pwd:
                getActivity().startActivity(new Intent(getActivity(), UpdatePwdActivity.class));
                break;
            case R.id.lay_classinfo:
                getActivity().startActivity(new Intent(getActivity(), ClassInfoActivity.class));
                break;
            case R.id.lay_contact_qq:
                AppUtils.contactQq(getActivity());
                break;
            case R.id.lay_about:
                getActivity().startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.lay_clear_cache:
                Context context = getActivity();
                // Deletes the same folders that getCacheSize measures, the external one only when
                // storage is mounted.
                FileUtils.deleteRecursively(context.getCacheDir());
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    FileUtils.deleteRecursively(context.getExternalCacheDir());
                }
                // The "0B" marker makes the next onResume rescan instead of reusing this text.
                cacheSize = "0B";
                refreshCacheText();
                break;
            case R.id.btn_exit:
                if (exitDialog == null) {
                    exitDialog = new BottomTwoButtonDialog(getActivity());
                    exitDialog.setFirstButtonText(R.string.login_out);
                    exitDialog.setSecondButtonCancel();
                    exitDialog.setLogoutMessage();
                    exitDialog.firstButtonListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Logging out removes the stored "Pwd" preference and sets the push
                            // alias to an empty string, ignoring the callback result. It then
                            // clears the session fields, opens the login screen and finishes the
                            // hosting activity.
                            PrefsHelper.remove2("Pwd");
                            JPushInterface.setAlias(MyApplication.getInstance(), "", new TagAliasCallback() {
                                @Override
                                public void gotResult(int i, String s, Set<String> set) {
                                }
                            });
                            UserSession.resetFields();
                            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                            getActivity().finish();
                        }
                    };

                }
                // Shown on every click; the listener set above stays attached between shows.
                exitDialog.show();
                break;
        }
    }

    /**
     * Runs after onCreateView, so integralView and myPointsLayout are already bound when the
     * request callback and the visibility line use them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //请求积分数据
        new HttpHelper().getRequest(getActivity(), "https://www.school-app.example/pts/user/info", new DialogHttpCallback(getContext(), true, false) {
            @Override
            public void onSuccess(String body, Call call, Response response) {
                // The parent callback handles the response first, before the body is parsed here.
                super.onSuccess(body, call, response);
                ApiResult result = ResponseParser.parseResponse(body);
                // Only a parsed result with code 10000 and non-null data updates the total; any
                // other response leaves the text as the layout set it.
                if (result != null && result.code == 10000 && result.data != null) {
                    // The toString text of data is handed to Gson, so it must be JSON matching
                    // UserIngegralBean; only pointsTotal is read from it.
                    String json = result.data.toString();
                    UserIngegralBean userIngegralBean = new Gson().fromJson(json, UserIngegralBean.class);
                    integralView.setText(Integer.toString(userIngegralBean.pointsTotal));
                }
            }

        });
        // The points row is hidden when orgType is 2 or 5 and shown for every other value.
        myPointsLayout.setVisibility(UserSession.orgType == 2 || UserSession.orgType == 5 ? View.GONE : View.VISIBLE);
    }

}
