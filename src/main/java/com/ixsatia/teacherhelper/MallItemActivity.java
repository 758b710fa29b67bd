/*
 * Shows one points-mall item and submits its exchange. onCreate reads the item and an optional
 * price detail from the intent, and requests the detail from pts/exchange/price when it is
 * missing. showExchangeDetail then chooses the form: type 1 needs a receiver address, and any
 * other type needs a phone number. The receiver is restored from preferences as JSON keyed by the
 * user id, and it is replaced through PlaceOfReceiptListActivity with request code 110.
 * chargePoints checks the form, posts to pts/exchange/buy through a shared params map, and shows a
 * dialog whose dismissal ends the screen.
 */
package com.ixsatia.teacherhelper;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.google.gson.Gson;
import com.ixsatia.teacherhelper.adapter.SelectItem;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.bean.ChargeResult;
import com.ixsatia.teacherhelper.bean.ExchangeDetail;
import com.ixsatia.teacherhelper.bean.MallItemBean;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.util.AppUtils;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.InputUtils;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.ixsatia.teacherhelper.widget.ChargeSuccessDialog;
import com.ixsatia.teacherhelper.widget.PointNotEnoughDialog;
import com.bumptech.glide.Glide;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 充值详情Act
 *
 */
public class MallItemActivity extends BaseActivity {

    @Bind(R.id.tv_good_name)
    TextView chargeNameTv;

    @Bind(R.id.iv_top)
    ImageView topIv;


    @Bind(R.id.tv_content)
    TextView contentTv;

    @Bind(R.id.tv_charge_time)
    TextView chargeTimeTv;

    @Bind(R.id.tv_points)
    TextView pointTv;

    @Bind(R.id.ll_input_phone_infor)
    LinearLayout chargeLinearLayout;

    @Bind(R.id.rl_receiver_infomation)
    RelativeLayout receiverInfoRl;

    @Bind(R.id.rl_add_receiver_infor)
    RelativeLayout addReceiverInfoRl;

    @Bind(R.id.tv_receiver_name)
    TextView receiverName;

    @Bind(R.id.tv_receiver_phone_num)
    TextView receiverPhone;

    @Bind(R.id.tv_receiver_address)
    TextView receiverAddress;


    @Bind(R.id.bt_charge)
    Button chargeButton;

    @Bind(R.id.et_phone)
    EditText phoneEt;

    @Bind(R.id.tv_discort)
    TextView discortTv;

    @Bind(R.id.tv_change_num)
    TextView changeTv;

    /**
     * Comes from the "ARG_MALL_ITEM" extra and is used without a null check in onCreate and
     * chargePoints, so the caller must supply it.
     */
    private MallItemBean mallItem;

    /**
     * Null until it is read from the "ARG_ITEM_DETAIL" extra or parsed from the price response;
     * chargePoints treats null the same as "not exchangeable".
     */
    ExchangeDetail exchangeDetail;

    private String pictureUrl;

    /**
     * One raw map reused for the price and buy requests; each use creates or clears it before
     * filling it, so keys from a previous request are not sent again.
     */
    private HashMap params;

    /**
     * The chosen delivery address. title holds the name and extra holds the phone number, while
     * subtitle plus detail form the address line.
     */
    private SelectItem selectedReceiver;


    /**
     * Needs exchangeDetail and mallItem to be set. It is called from onCreate, either at once or
     * from the price callback.
     */
    final void showExchangeDetail() {
        chargeButton.setEnabled(exchangeDetail.isExchangeable());
        changeTv.setText(getString(R.string.has_charged) + mallItem.getBaseSales());
        pointTv.setText(exchangeDetail.getCommodityPoints() + getString(R.string.points));
        // The saved receiver is a Gson string stored under the current user id, so each user gets
        // back their own last address.
        if (!TextUtils.isEmpty(PrefsHelper.getString2(UserSession.userId))) {
            selectedReceiver = new Gson().fromJson(PrefsHelper.getString2(UserSession.userId), SelectItem.class);
        }
        // The discount label is only made visible and filled when the detail carries a discount
        // type name.
        if (!TextUtils.isEmpty(exchangeDetail.getDiscountTypeName())) {
            discortTv.setVisibility(View.VISIBLE);
            discortTv.setText(exchangeDetail.getDiscountTypeName());
        }
        // Type 1 shows the receiver rows, filled rows if a receiver is saved and the add row
        // otherwise; every other type shows the phone input.
        if (exchangeDetail.getCommodityType() == 1) { // 实物
            if (selectedReceiver != null) {
                showReceiverInfo();
            } else {
                addReceiverInfoRl.setVisibility(View.VISIBLE);
            }
        } else {
            chargeLinearLayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Hides the add row and shows the filled one, so only one of the two receiver rows is visible
     * at a time.
     */
    private void showReceiverInfo() {
        addReceiverInfoRl.setVisibility(View.GONE);
        receiverInfoRl.setVisibility(View.VISIBLE);
        receiverName.setText(selectedReceiver.title);
        receiverPhone.setText(selectedReceiver.extra);
        // The shown address joins subtitle and detail with no separator, as the exchange request
        // sends it.
        receiverAddress.setText(selectedReceiver.subtitle + selectedReceiver.detail);
    }

    /**
     * 点击 收货地址
     * @param view
     */
    @OnClick({R.id.rl_add_receiver_infor, R.id.rl_receiver_infomation})
    public void addUserReceiverAddress(View view) {
        // Sends the current receiver, which may be null, under "addr"; request code 110 is the one
        // onActivityResult accepts.
        Intent openIntent = new Intent(MallItemActivity.this, PlaceOfReceiptListActivity.class);
        openIntent.putExtra("addr", selectedReceiver);
        startActivityForResult(openIntent, 110);
    }

    @OnClick(R.id.bt_charge)
    public void chargePoints(View view) {

        // Null detail means the price request has not finished or did not succeed, so nothing is
        // sent and the not-enough-points dialog appears instead.
        if (exchangeDetail == null || !exchangeDetail.isExchangeable()) {
            PointNotEnoughDialog exchangeFailDialog = new PointNotEnoughDialog(this);
            exchangeFailDialog.show();
            return;
        }
        // A type 1 order needs a receiver before it is sent; the phone branch below needs a valid
        // number instead.
        if (exchangeDetail.getCommodityType() == 1) { // 实物
            if (selectedReceiver == null) { // 编辑信息
                ToastUtil.showLongToast(this, R.string.please_add_receiver_infor);
                return;
            } 
            // 兑换
            if (params == null) {
                params = new HashMap(8);
            } else {
                params.clear();
            }
            // Both branches take commodityId and commodityType from mallItem, not from
            // exchangeDetail.
            params.put("commodityId", mallItem.getCommodityID());
            params.put("commodityType", mallItem.getCType());
            params.put("receiverName", selectedReceiver.title);
            params.put("phone", selectedReceiver.extra);
            // The address is sent as subtitle and detail joined with nothing between them, for
            // example "City A" + "Road 5" gives "City ARoad 5".
            params.put("address", selectedReceiver.subtitle + selectedReceiver.detail);
            // DialogHttpCallback is built with two true flags, and super.onSuccess runs before
            // parsing so the base class can do its own handling first.
            HttpHelper.postJsonToPath(this, "https://www.pointsmall.example/", "pts/exchange/buy", params, new DialogHttpCallback(this, true, true) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    ApiResult result = ResponseParser.parseResponse(s);
                    // Only code 10000 with data counts as an answer; any other response leaves the
                    // screen unchanged with no message from this code.
                    if (result != null && result.code == 10000 && result.data != null) {
                        Object d = result.data;
                        String json = d.toString();
                        Gson gson = new Gson();
                        // result.data is turned into text with toString and read as a
                        // ChargeResult, so the success check below relies on that text being JSON
                        // for ChargeResult.
                        ChargeResult r = gson.fromJson(json, ChargeResult.class);
                        // On success, closing the dialog opens ChargeRecordActivity and ends this
                        // screen. On refusal, closing the dialog only ends this screen.
                        if (r.isExchangeable()) {
                            ChargeSuccessDialog exchangeSuccessDialog = new ChargeSuccessDialog(MallItemActivity.this);
                            exchangeSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    Intent intent = new Intent(MallItemActivity.this, ChargeRecordActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            exchangeSuccessDialog.show();
                        } else {
                            PointNotEnoughDialog exchangeFailDialog = new PointNotEnoughDialog(MallItemActivity.this);
                            exchangeFailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finish();
                                }
                            });
                            exchangeFailDialog.show();
                        }
                    }
                }
            });

        } else { // 充值
            // An empty field gets a short toast and a number rejected by InputUtils gets a long
            // toast; both stop before any request.
            if (TextUtils.isEmpty(phoneEt.getText())) {
                ToastUtil.showShortToast(this, R.string.please_input_phone_number1);
                return;
            } else if (!InputUtils.isValidPhone(phoneEt.getText().toString())) {
                ToastUtil.showLongToast(this, R.string.please_input_correct_phone_number);
                return;
            }
            // 充值
            if (params == null) {
                params = new HashMap();
            } else {
                params.clear();
            }
            params.put("commodityId", mallItem.getCommodityID());
            params.put("commodityType", mallItem.getCType());
            // The number is taken from the field, which onCreate fills beforehand with the saved
            // "UserName" value.
            params.put("phone", phoneEt.getText().toString());
            // Same endpoint and response handling as the type 1 branch; only the params differ,
            // with no receiver name or address.
            HttpHelper.postJsonToPath(this, "https://www.pointsmall.example/", "pts/exchange/buy", params, new DialogHttpCallback(this, true, true) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    ApiResult result = ResponseParser.parseResponse(s);
                    if (result != null && result.code == 10000 && result.data != null) {
                        Object d = result.data;
                        String json = d.toString();
                        Gson gson = new Gson();
                        ChargeResult r = gson.fromJson(json, ChargeResult.class);
                        if (r.isExchangeable()) {
                            ChargeSuccessDialog exchangeSuccessDialog = new ChargeSuccessDialog(MallItemActivity.this);
                            exchangeSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    Intent intent = new Intent(MallItemActivity.this, ChargeRecordActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                            exchangeSuccessDialog.show();
                        } else {
                            PointNotEnoughDialog exchangeFailDialog = new PointNotEnoughDialog(MallItemActivity.this);
                            exchangeFailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    finish();
                                }
                            });
                            exchangeFailDialog.show();
                        }
                    }
                }
            });
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 110 with RESULT_OK are used; the picked address comes back
        // under "addrback".
        if (requestCode == 110 && resultCode == RESULT_OK) {
            selectedReceiver = (SelectItem) data.getSerializableExtra("addrback");
            if (selectedReceiver != null) {
                // Saving under the user id lets showExchangeDetail restore this receiver the next
                // time the screen opens.
                PrefsHelper.putString2(UserSession.userId, new Gson().toJson(selectedReceiver));
                showReceiverInfo();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView so that the required views exist when it
        // looks them up.
        setContentView(R.layout.activity_mall_item);
        ButterKnife.bind(this);
        titleView.setText(R.string.mall_item_details);
        mallItem = getIntent().getParcelableExtra("ARG_MALL_ITEM");
        exchangeDetail = getIntent().getParcelableExtra("ARG_ITEM_DETAIL");
        // Only the first of the comma-separated pictures is shown, for example "a.jpg,b.jpg" gives
        // "a.jpg"; an empty list leaves pictureUrl null.
        if (!TextUtils.isEmpty(mallItem.getCPictures())) {
            String[] pictures = mallItem.getCPictures().split(",");
            if (pictures.length > 0) {
                pictureUrl = pictures[0];
            }
        }
        AppUtils.getImageOptions(false);
        Glide.with(this).load(pictureUrl).apply(AppUtils.getImageOptions(true)).into(topIv);
        // The item content is HTML and is rendered through Html.fromHtml rather than shown as
        // plain text.
        contentTv.setText(Html.fromHtml(mallItem.getCContent()));
        chargeNameTv.setText(mallItem.getCTitle());
        chargeTimeTv.setText("兑换时间:" + mallItem.getPutawayTime());

        String phone = PrefsHelper.getString2("UserName");
        if (!TextUtils.isEmpty(phone)) {
            phoneEt.setText(phone);
        }

        // A detail passed in the intent skips the network call. Otherwise the form appears only
        // after a successful price response, and until then the charge button shows the
        // not-enough-points dialog.
        if (exchangeDetail != null) {
            showExchangeDetail();// 显示商品信息
        } else {
            if (params == null) {
                params = new HashMap();
            } else {
                params.clear();
            }
            params.put("commodityId", mallItem.getCommodityID());
            // The price request sends only commodityId, and its parsed result becomes
            // exchangeDetail before showExchangeDetail runs.
            HttpHelper.postJsonToPath(this, "https://www.pointsmall.example/", "pts/exchange/price", params, new DialogHttpCallback(this, true, true) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    ApiResult result = ResponseParser.parseResponse(s);
                    if (result != null && result.code == 10000 && result.data != null) {
                        Object d = result.data;
                        String json = d.toString();
                        Gson gson = new Gson();
                        exchangeDetail = gson.fromJson(json, ExchangeDetail.class);
                        showExchangeDetail(); // 显示商品信息
                    }
                }
            });
        }
    }
}
