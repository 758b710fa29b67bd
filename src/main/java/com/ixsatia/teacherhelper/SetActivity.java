/*
 * Settings screen with three actions: opening account safety, clearing the image disk cache and
 * logging out after a confirmation dialog. onCreate measures the cache directory on a background
 * DialogAsyncTask, formats the size and stores it in `cacheSize`, which showCacheSize displays.
 * Both tasks override onPostExecute to forward their return value to onResult, where the display
 * is updated.
 */
package com.ixsatia.teacherhelper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zalvibex.baselibrary.util.PrefsHelper;
import com.zalvibex.baselibrary.util.UserSession;
import com.ixsatia.teacherhelper.base.BaseActivity;
import com.ixsatia.teacherhelper.util.ImageLoaderHelper;
import com.ixsatia.teacherhelper.util.FileUtils;
import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.net.DialogAsyncTask;
import com.zalvibex.baselibrary.widget.ConfirmDialog;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Set;

public class SetActivity extends BaseActivity {
    private TextView cacheSizeText;
    /**
     * Formatted size shared by both background tasks and showCacheSize. It is null on a new
     * instance.
     */
    String cacheSize;
    private ConfirmDialog logoutDialog;

    void showCacheSize(){
        cacheSizeText.setText(cacheSize);
    }

    @Override
    public void onClick(View v){
        Intent intent=null;
        switch(v.getId()){
            case R.id.a_set_lay_account_safe:
                intent=new Intent(SetActivity.this, AccountSafeActivity.class);
                startActivity(intent);
                break;
            case R.id.a_set_lay_clear_cache:
                // Deletes the image loader's disk cache off the main thread. doInBackground
                // returns null, so onResult receives null and the display is set to "0B" without
                // measuring again.
                new DialogAsyncTask(this,true,false) {
                    @Override
                    protected Object doInBackground(Object[] params) {
                        ImageLoaderHelper.imageLoader.clearDiscCache();
                        return null;
                    }

                    @Override
                    protected void onResult(ApiResult result) {
                        super.onResult(result);
                        cacheSize="0B";
                        showCacheSize();
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        onResult((ApiResult) o);
                    }
                }.execute();
                break;
            case R.id.a_set_btn_logout:
                // The dialog and its listener are built on the first logout tap and reused after
                // that.
                if(logoutDialog == null){
                    logoutDialog = new ConfirmDialog(this);
                    logoutDialog.onConfirmListener = new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // On confirm, the stored password and session are removed, and JPush
                            // setAlias is called with an empty alias whose callback is ignored.
                            PrefsHelper.remove2("Pwd");
                            PrefsHelper.remove2("session");
                            JPushInterface.setAlias(MyApplication.getInstance(), "",
                                    new TagAliasCallback() {
                                        @Override
                                        public void gotResult(int s, String s1, Set<String> set) {
                                        }
                                    });
                            // Result code -10000 is set before the session fields are reset and
                            // the screen closes.
                            setResult(-10000);
                            UserSession.resetFields();
                            finish();
                        }
                    };
                }
                logoutDialog.show();
                break;
        // Ids not handled here go to BaseActivity.onClick.
        default:
            super.onClick(v);
            break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.a_set);
        titleView.setText(R.string.set);
        findViewById(R.id.a_set_btn_logout).setOnClickListener(this);
        findViewById(R.id.a_set_lay_account_safe).setOnClickListener(this);
        findViewById(R.id.a_set_lay_clear_cache).setOnClickListener(this);
        cacheSizeText = (TextView)findViewById(R.id.a_set_tv_cache_size);
        // Because `cacheSize` starts null, every new instance measures the cache. The else branch
        // only redisplays a value already stored.
        if(TextUtils.isEmpty(cacheSize)) {
            new DialogAsyncTask(this,false,false) {
                @Override
                protected Object doInBackground(Object[] params) {
                    ApiResult result = new ApiResult();
                    File file = StorageUtils.getCacheDirectory(MyApplication.getInstance());
                    long blockSize = 0;
                    // The cache location may be a single file, and then its length alone is the
                    // size.
                    if(file.isFile()){
                        blockSize += file.length();
                    }else {
                        // Every child of the cache directory is summed, walking nested
                        // directories down to their files.
                        String[] names = file.list();
                        boolean isEmpty = names == null || names.length == 0;
                        if(!isEmpty) {
                            File[] files = file.listFiles();
                            for (File each : files) {
                                blockSize += each.isDirectory() ? FileUtils.getFolderSize(each) : each.length();
                            }
                        }
                    }
                    // Each unit starts at the next power of 1024, with two decimals kept. For
                    // example, 1536 bytes gives 1.5, shown as "1.50K", and 500 bytes gives
                    // "500.00B".
                    DecimalFormat decimalFormat = new DecimalFormat("#.00");
                    String size = "0B";
                    if(blockSize == 0){
                        size = "0B";
                    }else if(blockSize < 1024){
                        size = decimalFormat.format(blockSize) + "B";
                    }else if(blockSize < 1024 * 1024){
                        size = decimalFormat.format(blockSize / 1024.0D) + "K";
                    }else if(blockSize < 1024 * 1024 * 1024){
                        size = decimalFormat.format(blockSize / (1024.0D * 1024.0D)) + "M";
                    }else{
                        size = decimalFormat.format(blockSize / (1024.0D * 1024.0D * 1024.0D)) + "G";
                    }
                    result.data = size;
                    return result;
                }

                @Override
                protected void onResult(ApiResult result) {
                    super.onResult(result);
                    // The display changes only when a result came back. Its data is turned into a
                    // string with String.valueOf.
                    if(result!=null){
                        cacheSize=String.valueOf(result.data);
                        showCacheSize();
                    }
                }

                @Override
                protected void onPostExecute(Object o) {
                    onResult((ApiResult) o);
                }
            }.execute();
        }else {
           showCacheSize();
        }
    }
}
