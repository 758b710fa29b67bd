/*
 * Shows the user's delivery addresses fetched from the server, lets them pick one, delete one
 * through a swipe menu with a confirmation dialog, or open AddPlaceOfReceiptActivity to add one.
 * call2 requests the list on first show and on every resume, parses body.userDeliveryAddressList
 * into addressList, and updateView rebuilds the adapter, marking the address passed in as "addr"
 * by matching its code. Tapping a row returns it as "addrback" with RESULT_OK; leaving without a
 * tap returns the incoming address unchanged when there is one. A confirmed delete posts the row's
 * code, clears matching stored state on success, and refetches.
 */
package com.ixsatia.teacherhelper;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.util.UserSession;
import com.zalvibex.baselibrary.widget.ConfirmDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixsatia.teacherhelper.adapter.ReceiptAddressAdapter;
import com.ixsatia.teacherhelper.adapter.SelectItem;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.NetworkUtils;
import com.ixsatia.teacherhelper.widget.swipemenulistview.SwipeMenu;
import com.ixsatia.teacherhelper.widget.swipemenulistview.SwipeMenuCreator;
import com.ixsatia.teacherhelper.widget.swipemenulistview.SwipeMenuItem;
import com.ixsatia.teacherhelper.widget.swipemenulistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PlaceOfReceiptListActivity extends BaseActivity{
    private SwipeMenuListView addressListView;
    /**
     * Replaced wholesale by each fetch and set to null when the server sends an empty list string;
     * row positions from clicks and swipes index into it.
     */
    List<SelectItem> addressList;
    private ReceiptAddressAdapter adapter;
    private TextView addAddressButton;
    private TextView tipText;
    LinearLayout emptyLayout;
    /**
     * Comes from the "addr" extra and may be null; it is matched to rows by code, replaced by the
     * matching fetched item, and set to null when that address is deleted.
     */
    SelectItem selectedAddress;
    /**
     * Created once and reused; its confirm listener reads deletePosition when clicked, so it
     * always deletes the most recently swiped row.
     */
    ConfirmDialog dialog2;
    // position of the item whose delete menu was last opened
    int deletePosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_of_receipt_list);
        titleView.setText(R.string.selectaddr);
        selectedAddress = (SelectItem) getIntent().getSerializableExtra("addr");
        addressListView = (SwipeMenuListView) findViewById(R.id.lv_addr_list_all);
        // One listener serves both add views; the new address appears afterwards because onResume
        // fetches the list again.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PlaceOfReceiptListActivity.this, AddPlaceOfReceiptActivity.class);
                startActivity(intent);
            }
        };
        findViewById(R.id.textView_addr_addrdetail_add).setOnClickListener(onClickListener);
        findViewById(R.id.tv_diurnal_observation_loopview_add).setOnClickListener(onClickListener);
        addAddressButton = (TextView) findViewById(R.id.tv_diurnal_observation_loopview_add);
        tipText = (TextView) findViewById(R.id.tv_add_tip);
        tipText.setText(R.string.need_add_receiver_address);
        addAddressButton.setText(R.string.add_address);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_a_diurnal_observation_empty);
        addressListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every entry is unmarked first, then the clicked item's flag is toggled and
                // written back at its position before the adapter is refreshed.
                SelectItem address = (SelectItem) parent.getAdapter().getItem(position);
                for(int i = 0; i < addressList.size();i++){
                    addressList.get(i).selected=false;
                }
                address.selected = !address.selected;
                addressList.set(position, address);
                adapter.setAddresses(addressList);
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                // The screen finishes right after setting the result, so the caller receives the
                // item just stored at this position.
                bundle.putSerializable("addrback",addressList.get(position));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // Each row gets one red delete item 50dp wide, which arrives as index 0 in the menu click
        // listener below.
        addressListView.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.background = new ColorDrawable(Color.rgb(0xEB, 0x00,
                        0x00));
                // set item width
                deleteItem.width = dp2px(50);
                // set item title
                deleteItem.title = "删除";
                // set item title fontsize
                deleteItem.titleSize = 16;
                // set item title font color
                deleteItem.titleColor = Color.WHITE;
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        });

        addressListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(final int position, int index) {
                switch (index) {
                    case 0:
                        // Kept in a field rather than captured, because the lazily built dialog
                        // outlives this call and is reused for later swipes.
                        deletePosition = position;
                        if (dialog2 == null) {
                            dialog2 = new ConfirmDialog(PlaceOfReceiptListActivity.this, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteAddress(deletePosition);
                                }
                            }, dismissDialogListener);
                            dialog2.setMessage(R.string.sure_to_delete_record);
                            dialog2.setPositiveText(R.string.sure);
                            dialog2.setNegativeText(R.string.cancel);
                        }
                        dialog2.show();
                        break;
                    default:
                        break;
                }
            }
        });

        // set SwipeListener
        addressListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
        });


    }

    @Override
    protected void onFirstShow() {
        super.onFirstShow();
        // Loads the list as soon as the screen is first displayed.
        call2();
    }

    @Override
    protected void back() {
        // After the selected address is deleted this field is null, so leaving then falls through
        // to the base behaviour and returns no address.
        if(selectedAddress!=null){
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            bundle.putSerializable("addrback",selectedAddress);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }else {
            super.back();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key follows the same rule as back(): return the incoming address as
        // "addrback" when one exists.
        if(selectedAddress!=null){
            Intent intent=new Intent();
            Bundle bundle=new Bundle();
            bundle.putSerializable("addrback",selectedAddress);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume picks up addresses added on the add screen.
        call2();
    }

    private int dp2px(int dp) {
        // Converts density-independent pixels using the display metrics and truncates; for example
        // 50dp at density 2.0 gives 100 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * When offline only the error layout is shown with state 1 and no request is sent; otherwise
     * the callback is built once and the parameter map is reused.
     */
    private void call2() {
        if (NetworkUtils.isNetworkAvailable(PlaceOfReceiptListActivity.this)) {
            if (listCallback == null) {
                listCallback = new DialogHttpCallback(PlaceOfReceiptListActivity.this, true, false) {
                    @Override
                    public void onSuccess(String body, Call call, Response response) {
                        super.onSuccess(body, call, response);
                        // An empty response shows the empty layout but leaves addressList and the
                        // adapter as they were.
                        if (body == null || TextUtils.isEmpty(body)) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                        findViewById(R.id.textView_addr_addrdetail_add).setVisibility(View.VISIBLE);
                        try {
                            JSONObject json = new JSONObject(body.toString());
                            // getString throws if "body" is absent, which the catch below logs;
                            // the "null" comparison filters a JSON null body so getJSONObject is
                            // not reached.
                            String bodyStr = json.getString("body");
                            if (!TextUtils.isEmpty(bodyStr) && !"null".equals(bodyStr)) {
                                JSONObject jsb = json.getJSONObject("body");
                                if (jsb != null){
                                    String addr = jsb.getString("userDeliveryAddressList");
                                    // An empty list string becomes a null addressList, which
                                    // updateView treats the same as an empty list.
                                    if(TextUtils.isEmpty(addr)){
                                        addressList = null;
                                    }else{
                                        // Gson maps the JSON array string to SelectItem objects
                                        // through the TypeToken's generic list type.
                                        addressList = new Gson().fromJson(addr, new TypeToken<List<SelectItem>>() {}.getType());
                                    }
                                    updateView();
                                }
                            }
                        } catch (Exception e) {
                            // Any parse failure is only logged, so the screen keeps showing the
                            // previous list.
                            Logger.logThrowable(e);
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }
                };
            }
            if (requestParams == null) {
                requestParams = new HashMap();
            } else {
                requestParams.clear();
            }
            // Integer.parseInt throws NumberFormatException when the session's userId is not
            // numeric.
            requestParams.put("userId", Integer.parseInt(UserSession.userId));
            new HttpHelper().getJson(PlaceOfReceiptListActivity.this, "userInfo/client/getDeliveryAddress.do", requestParams, listCallback);
        } else {
            setErrorLayoutVisible(true);
            showErrorState(1);
        }
    }
    /**
     * These callbacks and parameter maps are created on first use in call2 and deleteAddress and
     * then reused for every later request.
     */
    private DialogHttpCallback listCallback;
    private Map requestParams;
    DialogHttpCallback deleteCallback;
    Map deleteParams;

    /**
     * For an empty result it shows the empty layout and clears any existing adapter; otherwise it
     * builds a new adapter each time and marks the selected address.
     */
    final void updateView(){
        if(addressList==null||addressList.isEmpty()){
            emptyLayout.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.setAddresses(new ArrayList<SelectItem>());
            }
        }else{
            emptyLayout.setVisibility(View.GONE);
            if (addressList == null) {
                addressList = new ArrayList<SelectItem>();
            }
            adapter = new ReceiptAddressAdapter(this, addressList);
            addressListView.setAdapter(adapter);
            // Matching is by code, and selectedAddress is rebound to the fetched item; for
            // example, with selected code 7 and fetched codes 3 and 7, the entry at index 1
            // becomes selectedAddress and is marked selected.
            if(selectedAddress!=null){
                for(int i=0;i<addressList.size();i++)
                    if(selectedAddress.code==addressList.get(i).code){
                        selectedAddress = addressList.get(i);
                        selectedAddress.selected = true;
                        addressList.set(i, selectedAddress);
                    }
                adapter.setAddresses(addressList);
            }
        }
    }


    /**
     * Sends the delete request for the row at position; list cleanup happens only after the server
     * confirms.
     */
    void deleteAddress(final int position) {
        // The row being deleted; its code is sent as the "id" parameter below.
        SelectItem deletedAddress = addressList.get(position);
        if (deleteCallback == null) {
            deleteCallback = new DialogHttpCallback(PlaceOfReceiptListActivity.this, true, false) {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    super.onSuccess(s, call, response);
                    // An empty reply is ignored, so the row stays listed until the next fetch.
                    if (s == null || TextUtils.isEmpty(s))
                        return;
                    try {
                        JSONObject jsb = new JSONObject(s);
                        // Only a reply code of 1000 is acted on; any other code leaves the list
                        // and selection untouched without a message.
                        if (jsb.getInt("code") == 1000) {
                            ToastUtil.showShortToast(PlaceOfReceiptListActivity.this, R.string.delete_addr_success);
                            // addressList still holds the pre-delete rows here because the refetch
                            // comes later, so deletePosition still points at the deleted entry;
                            // the stored "addrData" preferences are wiped when their "id" equals
                            // its code, with -1 as the default when no id is stored.
                            if (getSharedPreferences("addrData", Context.MODE_PRIVATE) != null && addressList.get(deletePosition).code == getSharedPreferences("addrData", Context.MODE_PRIVATE).getInt("id", -1)) {
                                SharedPreferences.Editor editor = getSharedPreferences("addrData", Context.MODE_PRIVATE).edit();
                                editor.clear();
                                editor.commit();
                            }
                            // Dropping the selection makes back() fall through to the base
                            // behaviour instead of returning a deleted address.
                            if (selectedAddress != null && selectedAddress.code == addressList.get(deletePosition).code) {
                                selectedAddress = null;
                            }
                            // The list is refetched rather than edited locally, so the view shows
                            // the server's state after the delete.
                            call2();
                        }
                    } catch (Exception e) {
                        Logger.logThrowable(e);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                }
            };
        }
        if (deleteParams == null) {
            deleteParams = new HashMap();
        } else {
            deleteParams.clear();
        }
        // The code is sent as a long under "id" and the user id as an int, matching the fetch
        // request.
        deleteParams.put("id", (long) deletedAddress.code);
        deleteParams.put("userId", Integer.parseInt(UserSession.userId));
        new HttpHelper().getJson(PlaceOfReceiptListActivity.this, "userInfo/client/deleteDeliveryAddress.do", deleteParams, deleteCallback);
    }

    /**
     * Shared as the dialog's negative action; it only dismisses the dialog, so deletePosition
     * stays as it was until the next swipe.
     */
    View.OnClickListener dismissDialogListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog2.dismiss();
        }
    };


}
