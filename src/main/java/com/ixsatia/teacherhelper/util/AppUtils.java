/*
 * Gathers stateless static helpers for an Android app: pixel and text measuring, resource lookup
 * that branches on API level, Glide request options, package version lookup, repeated MD5 hashing,
 * string and integer parsing, soft-keyboard control, popup placement, and opening a QQ chat or a
 * market page. Each method stands alone except md5Encrypt, which calls md5Hex. Most failures are
 * logged and turned into a default value instead of being thrown.
 */
package com.ixsatia.teacherhelper.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.zalvibex.baselibrary.widget.ConfirmDialog;
import com.ixsatia.teacherhelper.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 工具类
 */
public final class AppUtils
{
    
    /**
     * @param paint 画笔
     * @return 文字的高度
     */
    public static float getTextHeight(Paint paint)
    {
        // Takes the span from top to descent, rounds it up, adds 2 and halves it. Descent 5.2 and
        // top -20.1 give ceil(25.3) = 26, then (26 + 2) / 2 = 14.
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (float)((Math.ceil(fm.descent - fm.top) + 2) / 2);
    }
    
    /**
     * 像素转化
     *
     * @param context Context
     * @param dipValue 输入值
     * @return 转换值
     */
    public static int dip2px(Context context, float dipValue)
    {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel. 5 dp at density 1.5 gives
        // 7.5 + 0.5 = 8 px, and at density 2 it gives 10 px.
        return (int)(dipValue * scale + 0.5f);
    }
    
    /**
     * @param context 活动
     * @param id 色值ID
     * @return 色值
     */
    @SuppressLint("NewApi")
    public static final int getColor2(Context context, int id)
    {
        // API 23 and up go through ContextCompat; older versions call Resources directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            return ContextCompat.getColor(context, id);
        }
        
        else
        {
            return context.getResources().getColor(id);
        }
    }
    
    /**
     * 获取图片加载相关信息
     *
     * @param isCache 是否有缓存
     * @return 图片加载选项
     */
    public static com.bumptech.glide.request.RequestOptions getImageOptions(boolean isCache)
    {
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
        options.centerCrop();
        options.placeholder(R.drawable.image_fail_empty);
        options.error(R.drawable.image_fail_empty);
        
        // With isCache false, both the memory cache and the disk cache are bypassed, so the image
        // is loaded fresh each time.
        if (!isCache)
        {
            options.skipMemoryCache(true);
            options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
        }
        return options;
    }
    
    /**
     * 取得当前版本的号码
     *
     * @param mContext 活动
     * @return 当前版本的号码
     */
    public static String getVersionName(Context mContext)
    {
        String versionName = "";
        try
        {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            
            versionName = info.versionName;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.logThrowable(e);
        }
        // If the package lookup fails, the initial "" is returned.
        return versionName;
    }
    
    /**
     * md5Encrypt
     *
     * @param value value
     * @return String
     */
    public static String md5Encrypt(String value)
    {
        String data = value;
        try
        {
            // Null or empty input returns "" without hashing.
            if (value == null || "".equals(value))
            {
                return "";
            }
            // 连续做5次MD5
            for (int i = 0; i < 5; i++)
            {
                data = md5Hex(data);
            }
            
        }
        catch (Exception e)
        {
            Logger.error("MD5Encrypt error " + e);
        }
        
        // If a round throws, the value from the last completed round is returned.
        return data;
    }
    
    /**
     * @param whole 整体
     * @param target 目标
     * @param replace 替换
     * @return 结果
     */
    public static String replaceText(String whole, String target, String replace)
    {
        if (!TextUtils.isEmpty(whole) && !TextUtils.isEmpty(target))
        {
            // A null or empty replacement deletes each match. An empty whole or target returns
            // whole unchanged.
            return whole.replace(target, TextUtils.isEmpty(replace) ? "" : replace);
        }
        else
        {
            return whole;
        }
    }
    
    /**
     * 隐藏键盘
     *
     * @param context 活动
     */
    public static void hideKeyboard(Activity context)
    {
        View view = context.getWindow().peekDecorView();
        // peekDecorView returns null when the window has no decor view yet; in that case nothing
        // is hidden.
        if (view != null)
        {
            InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        
    }
    
    /**
     * @param hint 简介
     * @param editText 目标
     * @param context 活动
     */
    public static void showEditInput(String hint, EditText editText, Activity context)
    {
        editText.setHint(hint);
        editText.requestFocus();
        // The text is cleared after focusing, so only the hint shows when the keyboard opens.
        editText.setText(null);
        
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }
    
    /**
     * @param anchor 锚点
     * @param contentView 内容的视图
     * @return 相关信息
     */
    public static int[] getPopupLocation(View anchor, View contentView)
    {
        int[] popxy = new int[2];
        int[] anchorxy = new int[2];
        anchor.getLocationOnScreen(anchorxy);
        int anchorHeight = anchor.getHeight(); // 锚点View的高度
        int screenHeight = NetworkUtils.getScreenSize(anchor.getContext()).y; // 获取屏幕的宽高
        int screenWidth = NetworkUtils.getScreenSize(anchor.getContext()).x;
        
        // Measuring with 0 specs (unspecified) gives the content's natural size before it is
        // shown.
        contentView.measure(0, 0);
        int withPopupHeight = contentView.getMeasuredHeight(); // 获取测量后的高度
        int popupWidth = contentView.getMeasuredWidth(); // 获取测量后的宽度
        
        // Example: screen height 1920, anchor top 1700 and anchor height 100 leave 120 px below
        // the anchor. A 300 px popup therefore goes above, at y 1400. In both cases x is the
        // anchor's left edge.
        if (screenHeight - anchorxy[1] - anchorHeight < withPopupHeight)
        { // 下方空间不够，弹框在锚点上方
            popxy[0] = anchorxy[0];
            popxy[1] = anchorxy[1] - withPopupHeight;
        }
        else
        {
            // 弹框在锚点下方
            popxy[0] = anchorxy[0];
            popxy[1] = anchorxy[1] + anchorHeight;
        }
        return popxy;
        
    }
    
    /**
     * 取得版本号码
     *
     * @param context 活动
     * @return 版本号
     */
    public static int getVersionCode(Context context)
    {
        int versionCode = 0;
        try
        {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            
            versionCode = info.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            Logger.logThrowable(e);
        }
        // Returns 0 if the package lookup fails.
        return versionCode;
    }
    
    /**
     * @param text 整型数据
     * @return 结果
     */
    public static int parseIntSafely(String text)
    {
        int result = 0;
        try
        {
            if (!TextUtils.isEmpty(text))
            {
                // Empty text, or a non-numeric string such as "12a", gives 0; a parse error is
                // logged.
                result = Integer.parseInt(text);
            }
            
        }
        catch (Exception e)
        {
            Logger.logThrowable(e);
        }
        
        return result;
    }
    
    /**
     * 取得Drawable
     *
     * @param context 活动
     * @param id id
     * @return Drawable
     */
    @SuppressLint("NewApi")
    public static final Drawable getDrawable2(Context context, int id)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            return ContextCompat.getDrawable(context, id);
        }
        else
        {
            return context.getResources().getDrawable(id);
        }
    }
    
    /**
     * md5Hex
     *
     * @param value value
     * @return String
     * @throws Exception Exception
     */
    private static String md5Hex(String value) throws Exception
    {
        MessageDigest instance;
        try
        {
            instance = MessageDigest.getInstance("MD5");
        }
        catch (NoSuchAlgorithmException e)
        {
            Logger.error("Get 'MessageDigest' instance failed, no such algorithm[MD5]");
            throw new Exception(e);
        }
        
        char[] chars = value.toCharArray();
        byte[] bts = new byte[chars.length];
        for (int i = 0; i < chars.length; i++)
        {
            // Each char is cast to a byte, which keeps only its low 8 bits.
            bts[i] = (byte)chars[i];
        }
        
        byte[] digest = instance.digest(bts);
        
        StringBuilder hexStr = new StringBuilder();
        int ch;
        for (int i = 0; i < digest.length; i++)
        {
            // Masking with 0xFF makes the byte unsigned. Values under 16 get a leading 0 so every
            // byte becomes two hex digits; for example, 10 becomes "0a".
            ch = digest[i] & 0XFF;
            if (ch < 16)
            {
                hexStr.append("0");
            }
            hexStr.append(Integer.toHexString(ch));
        }
        
        return hexStr.toString();
    }
    
    /**
     * 手机QQ联系客服
     * 
     * @param context 上下文
     */
    public static void contactQq(final Context context)
    {
        // A null context does nothing.
        if (context != null)
        {
            try
            {
                //是否安装了QQ客户端
                boolean hasMobileQq = false;
                List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
                // The scan stops at the first installed package that matches one of the five
                // listed names, compared ignoring case.
                if (pinfo != null)
                {
                    for (int i = 0; i < pinfo.size(); i++)
                    {
                        String pn = pinfo.get(i).packageName;
                        if ("com.tencent.qqlite".equalsIgnoreCase(pn)
                            || "com.tencent.mobileqq".equalsIgnoreCase(pn)
                            || "com.tencent.tim".equalsIgnoreCase(pn)
                            || "com.tencent.mobileqqi".equalsIgnoreCase(pn)
                            || "com.tencent.minihd.qq".equalsIgnoreCase(pn))
                        {
                            hasMobileQq = true;
                            break;
                        }
                    }
                }
                
                if (hasMobileQq)
                {
                    // When a client is found, the chat link is opened with ACTION_VIEW.
                    Uri uri = Uri.parse("http://wpa.b.qq.com/cgi/wpa.php?ln=1&key=YOUR_QQ_WPA_KEY");
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
                else
                {
                    // Otherwise a confirm dialog offers to open the market listing; its cancel
                    // button does nothing.
                    ConfirmDialog qqInstallDialog = new ConfirmDialog(context,
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View arg0)
                            {
                                try
                                {
                                    String pkgName = "com.tencent.mobileqq";
                                    Uri uri = Uri.parse("market://details?id=" + pkgName);
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                }
                                catch (Exception ex)
                                {
                                    // If no app can handle the market URI, a toast is shown
                                    // instead.
                                    ToastUtil.showShortToast(context, R.string.err_no_market);
                                    Logger.logThrowable(ex);
                                }
                            }
                        },
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View arg0)
                            {
                                
                            }
                        });
                    qqInstallDialog.setMessage(R.string.sure_to_download_qq);
                    qqInstallDialog.setPositiveText(R.string.download_now);
                    qqInstallDialog.setNegativeText(R.string.cancel);
                    qqInstallDialog.show();
                }
                
            }
            catch (Exception ex)
            {
                // Any failure in the package scan, the launch or the dialog is logged and ignored.
                Logger.logThrowable(ex);
            }
        }
    }
}
