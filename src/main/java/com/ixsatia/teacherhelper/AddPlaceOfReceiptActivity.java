/*
 * Collects a delivery address and submits it to the server. The area is chosen in
 * ChooseAreaActivity, which must answer with result code 10008 and "province" and "city" extras.
 * Name, phone and detailed address are typed in. The save menu calls menu(), which checks the
 * fields in order and stops at the first failure with a toast. When all checks pass it sends the
 * form through HttpHelper.getJson to addOrUpdateDeliveryAddress.do. The callback and the parameter
 * map are created on the first save and reused on later taps, and a response code of 1000 closes
 * the screen.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.InputUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONObject;

public class AddPlaceOfReceiptActivity extends BaseActivity {
    // 所在地区
    private TextView areaView;
    private EditText receiverNameView;
    private EditText phoneView;
    private EditText addressView;

    /**
     * Also used as a switch case label in onActivityResult, which works because a final int field
     * with a constant initializer is a compile-time constant.
     */
    private final int areaRequestCode = 3;
    /**
     * Rebuilt from empty on each accepted area result, so an earlier choice never carries over.
     */
    private String areaText;// 所在地区文本框内容
    private DialogHttpCallback submitCallback;
    /**
     * Raw map reused across saves; it is cleared before each request so values from an earlier
     * attempt are not resent.
     */
    private Map requestParams;

    @Override
    protected final void menu() {
        super.menu();
        // 检验地址合法性
        if ("".equals(receiverNameView.getText().toString())) {
            ToastUtil.showShortToast(AddPlaceOfReceiptActivity.this, "请填写收货人姓名");
            return;
        }

        if (!InputUtils.isValidPhone(phoneView.getText().toString())) {
            ToastUtil.showShortToast(AddPlaceOfReceiptActivity.this, "您输入的是一个无效的手机号码");
            return;
        }

        // Rejects both a blank area and the not_set placeholder that onActivityResult writes when
        // province and city are blank.
        if ("".equals(areaView.getText().toString()) || getString(R.string.not_set).equals(areaView.getText().toString())) {
            ToastUtil.showShortToast(AddPlaceOfReceiptActivity.this, "请选择所在地区");
            return;
        }
        if ("".equals(addressView.getText().toString())) {
            ToastUtil.showShortToast(AddPlaceOfReceiptActivity.this, "请填写详细地址");
            return;
        }
        // 初始化http回调
        if (submitCallback == null) {
            // Built once and kept in a field, so repeated save taps share one callback object.
            submitCallback = new DialogHttpCallback(AddPlaceOfReceiptActivity.this, true, false) {
                @Override
                public final void onSuccess(String response, Call call, okhttp3.Response _response) {
                    super.onSuccess(response, call, _response);

                    // Responses whose code is not 1000 are ignored without a message; JSON parse
                    // errors are only logged.
                    if (response != null && !TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // code 为 1000 表示提交成功
                            if (jsonObject.getInt("code") == 1000) {
                                ToastUtil.showShortToast(AddPlaceOfReceiptActivity.this, R.string.submit_success);
                                // The screen closes only on code 1000, so the user can retry after
                                // any other outcome.
                                AddPlaceOfReceiptActivity.this.finish();
                            }
                        } catch (Exception e) {
                            Logger.logThrowable(e);
                        }
                    }
                }

                @Override
                public final void onError(Call call,  okhttp3.Response response, Exception e) {
                    super.onError(call, response, e);
                }
            };
        }

        // 构建请求参数
        if (requestParams == null) {
            requestParams = new HashMap();
        } else {
            requestParams.clear();
        }

        // Integer.parseInt throws NumberFormatException when userId is null or not a whole number,
        // and menu does not catch it.
        requestParams.put("userId", Integer.parseInt(UserSession.userId));
        requestParams.put("receiverName", receiverNameView.getText().toString());
        requestParams.put("area", areaView.getText().toString());
        requestParams.put("phone", phoneView.getText().toString());
        requestParams.put("address", addressView.getText().toString());
        // isUse is sent as the int 0, while type is sent as the string "0".
        requestParams.put("isUse", 0);
        requestParams.put("type", "0");

        new HttpHelper().getJson(AddPlaceOfReceiptActivity.this, "userInfo/client/addOrUpdateDeliveryAddress.do", requestParams, submitCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case areaRequestCode:
                // Only result code 10008 updates the area; any other result, including a cancel,
                // leaves the current text.
                if (resultCode == 10008) {
                    areaText = "";
                    // Calling toString on the value from getStringExtra throws if the extra is
                    // missing.
                    String province = data.getStringExtra("province").toString();
                    String city = data.getStringExtra("city").toString();
                    if (!TextUtils.isEmpty(province)) {
                        areaText = areaText + province;
                    }
                    if (!TextUtils.isEmpty(city)) {
                        areaText = areaText + city;
                    }

                    // Example: province "A" and city "B" give "AB". If both are empty or only
                    // whitespace, the area shows not_set, which menu() then rejects.
                    if (TextUtils.isEmpty(areaText) || TextUtils.isEmpty(areaText.trim())) {
                        areaView.setText(getString(R.string.not_set));
                    } else {
                        areaView.setText(areaText);
                    }
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a_my_info_lay_area:
                startActivityForResult(new Intent(AddPlaceOfReceiptActivity.this, ChooseAreaActivity.class), areaRequestCode);
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses setContentView rather than setView, so the title text is not set here.
        setContentView(R.layout.activity_add_place_of_receipt);
        // Shows the menu button and labels it save; tapping it runs menu().
        setMenuVisible(true);
        menuView.setText(R.string.save);

        areaView = (TextView) findViewById(R.id.a_my_info_tv_area);
        receiverNameView = (EditText) findViewById(R.id.et_a_add_addr_name);
        phoneView = (EditText) findViewById(R.id.et_a_add_addr_phone);
        addressView = (EditText) findViewById(R.id.et_a_add_addr_detail);

        // 绑定监听
        findViewById(R.id.a_my_info_lay_area).setOnClickListener(this);
    }
}
