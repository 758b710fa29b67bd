/*
 * Lets the user edit or delete one saved delivery address, which arrives as a SelectItem in the
 * "addr" intent extra. onCreate fills the four fields from that item. Tapping the area row opens
 * ChooseAreaActivity, and onActivityResult writes the returned province and city into the area
 * text. The save menu checks the fields in order and posts them with the item's code as id. The
 * delete row asks for confirmation in a dialog and then posts the id. Each request reuses one
 * callback and one parameter map, made on first use, and a success code closes the screen.
 */
package com.ixsatia.teacherhelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.zalvibex.baselibrary.widget.ConfirmDialog;
import com.ixsatia.teacherhelper.adapter.SelectItem;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.InputUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：修改收货地址
 */
public class ChangeAddrActivity extends BaseActivity {
    /**
     * Shows the chosen province plus city, or the not_set string when the picker returned nothing;
     * menu() treats both blank text and that placeholder as missing.
     */
    private TextView areaText;

    //收货人
    private EditText nameEdit;
    //手机
    private EditText phoneEdit;
    //详细地址
    private EditText detailEdit;
    //返回的地址数据
    SelectItem address;

        /**
         * Save action: checks name, phone, area and detail in that order and toasts only the first
         * failing one, so each tap shows at most one message; the request is sent only when all
         * four pass.
         */
        @Override
    protected void menu() {
        super.menu();
        if ("".equals(nameEdit.getText().toString())) {//收货人名字为空
            ToastUtil.showShortToast(ChangeAddrActivity.this,"请填写收货人姓名");
        } else if (!InputUtils.isValidPhone(phoneEdit.getText().toString())) {//输入无效的手机号码
            ToastUtil.showShortToast(ChangeAddrActivity.this,"您输入的是一个无效的手机号码");
        } else if ("".equals(areaText.getText().toString()) || getString(R.string.not_set).equals(areaText.getText().toString())) {
            ToastUtil.showShortToast(ChangeAddrActivity.this,"请选择所在地区");
        } else if ("".equals(detailEdit.getText().toString())) {
            ToastUtil.showShortToast(ChangeAddrActivity.this,"请填写详细地址");
        } else {
            //保存网络访问元
            if (saveCallback == null) {
                // Built once and kept in saveCallback, so later saves reuse the same callback
                // instance.
                saveCallback = new DialogHttpCallback(ChangeAddrActivity.this, true, false) {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        super.onSuccess(json, call, response);
                        // A null or empty body is ignored and the screen stays open.
                        if (json!=null&&!TextUtils.isEmpty(json)){
                            try {
                                JSONObject object = new JSONObject(json);
                                int code = object.getInt("code");
                                // Only a response whose code field equals 1000 shows the success
                                // toast and closes the screen; any other code leaves the form
                                // open, and a parse error is only logged.
                                if (code==1000){
                                    ToastUtil.showShortToast(ChangeAddrActivity.this,R.string.submit_success);
                                    ChangeAddrActivity.this.finish();
                                }
                            } catch (Exception e) {
                                Logger.logThrowable(e);
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                };
            }

            //保存参数
            if(saveParams == null){
                // The map is reused across taps and cleared before refilling, so no value from an
                // earlier save carries over.
                saveParams = new HashMap();
            }
            else{
                saveParams.clear();
            }
            // userId is parsed from the session string; a non-numeric value throws
            // NumberFormatException here, before any request is sent.
            saveParams.put("userId",Integer.parseInt(UserSession.userId));
            saveParams.put("receiverName",nameEdit.getText().toString());
            saveParams.put("area",areaText.getText().toString());
            saveParams.put("phone",phoneEdit.getText().toString());
            saveParams.put("address",detailEdit.getText().toString());
            // isUse is always sent as the int 0 and type as the string "1".
            saveParams.put("isUse",0);
            saveParams.put("type","1");
            // The passed item's code is sent as id so the request refers to the address being
            // edited.
            saveParams.put("id",address.code);
            Logger.info("id:"+address.code);
            new HttpHelper().getJson(ChangeAddrActivity.this,"userInfo/client/addOrUpdateDeliveryAddress.do",saveParams,saveCallback);
        }
    }

    /**
     * Handles only the area picker's reply: the request code must be areaRequestCode (0x03) and
     * the result code 10008, the value ChooseAreaActivity sets on both of its finishing paths.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == areaRequestCode && resultCode == 10008) {
            // areaName is rebuilt from empty each time so an earlier pick is not appended to.
            areaName = "";
            // Province and city are joined without a separator, e.g. province "A" and city "B"
            // give "AB"; an empty part is skipped.
            String province = data.getStringExtra("province").toString();
            String city=data.getStringExtra("city").toString();
            if (!TextUtils.isEmpty(province)) {
                areaName += province;
            }
            if (!TextUtils.isEmpty(city)) {
                areaName += city;
            }
            // 地区为空白时显示“未设置”
            if (!TextUtils.isEmpty(areaName) && !TextUtils.isEmpty(areaName.trim())) {
                areaText.setText(areaName);
            } else {
                areaText.setText(getString(R.string.not_set));
            }
        }
    }

    /**
     * Reads the SelectItem from the "addr" extra and maps it onto the form: subtitle to area,
     * detail to detailed address, title to receiver name, extra to phone.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_addr);
        titleView.setText(R.string.changeaddr);
        setMenuVisible(true);
        // Labels the menu view as save; menu() above holds the save logic.
        menuView.setText(R.string.save);
        Intent i = getIntent();
        address = (SelectItem) i.getSerializableExtra("addr");
        areaText = (TextView) findViewById(R.id.a_my_info_tv_area);
        nameEdit = (EditText) findViewById(R.id.et_a_add_addr_name);
        phoneEdit = (EditText) findViewById(R.id.et_a_add_addr_phone);
        detailEdit = (EditText) findViewById(R.id.et_a_add_addr_detail);
        areaText.setText(address.subtitle);
        detailEdit.setText(address.detail);
        nameEdit.setText(address.title);
        phoneEdit.setText(address.extra);
        findViewById(R.id.a_my_info_lay_area).setOnClickListener(this);
        findViewById(R.id.ll_a_add_addr_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.a_my_info_lay_area://选择地区
                // areaRequestCode lets onActivityResult tell this reply apart from others.
                startActivityForResult(new Intent(ChangeAddrActivity.this, ChooseAreaActivity.class), areaRequestCode);
                break;
            case R.id.ll_a_add_addr_delete:
                // The confirm dialog and its delete handler are built on the first tap and reused;
                // the cancel side uses dismissListener, which only closes the dialog.
                if (deleteDialog == null) {
                    deleteDialog = new ConfirmDialog(ChangeAddrActivity.this, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //删除网络访问源
                            if (deleteCallback == null) {
                                deleteCallback = new DialogHttpCallback(ChangeAddrActivity.this, true, false) {
                                    @Override
                                    public void onSuccess(String json, Call call, Response response) {
                                        super.onSuccess(json, call, response);
                                        if (json!=null&&!TextUtils.isEmpty(json)){
                                            try {
                                                JSONObject object = new JSONObject(json);
                                                int code = object.getInt("code");
                                                if (code==1000){
                                                    ToastUtil.showShortToast(ChangeAddrActivity.this,R.string.delete_addr_success);
                                                    // After a successful delete, the stored addrData
                                                    // entry is cleared only when its id matches this
                                                    // address's code, so a different stored address is
                                                    // kept.
                                                    if (getSharedPreferences("addrData", Context.MODE_PRIVATE)!=null) {
                                                        if (address.code == getSharedPreferences("addrData", Context.MODE_PRIVATE).getInt("id",-1)) {
                                                            SharedPreferences.Editor edit = getSharedPreferences("addrData", Context.MODE_PRIVATE).edit();
                                                            edit.clear();
                                                            // commit writes synchronously, so the preferences
                                                            // are cleared before the screen finishes.
                                                            edit.commit();
                                                        }
                                                    }
                                                    ChangeAddrActivity.this.finish();
                                                }
                                            } catch (Exception e) {
                                                Logger.logThrowable(e);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(Call call, Response response, Exception e) {
                                        super.onError(call, response, e);
                                    }
                                };
                            }

                            //删除参数
                            if(deleteParams == null){
                                deleteParams = new HashMap();
                            }
                            else{
                                deleteParams.clear();
                            }
                            // The code is sent as a long here, while the save request puts it into
                            // the map unconverted.
                            deleteParams.put("id",(long)address.code);
                            deleteParams.put("userId",Integer.parseInt(UserSession.userId));
                            new HttpHelper().getJson(ChangeAddrActivity.this,"userInfo/client/deleteDeliveryAddress.do",deleteParams,deleteCallback);
                        }
                    }, dismissListener);
                    deleteDialog.setMessage(R.string.sure_to_delete_record);
                    deleteDialog.setPositiveText(R.string.sure);
                    deleteDialog.setNegativeText(R.string.cancel);
                }
                deleteDialog.show();
                break;
            default:
                // Any other view goes to the base class handler.
                super.onClick(view);
                break;
        }
    }

    private ConfirmDialog deleteDialog;
    private String areaName;
    /**
     * Request code for the area picker, checked in onActivityResult.
     */
    private final int areaRequestCode = 0x03;
    /**
     * Negative action of the delete dialog; it dismisses without touching the address.
     */
    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            deleteDialog.dismiss();
        }
    };

    /**
     * Callbacks and parameter maps are created on the first save or delete and then reused by
     * later requests.
     */
    private DialogHttpCallback saveCallback;
    private Map saveParams;
    private DialogHttpCallback deleteCallback;
    private Map deleteParams;
}
