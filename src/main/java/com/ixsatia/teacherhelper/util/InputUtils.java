/*
 * Input checks and formatting helpers for phone numbers, passwords, masked display and URLs. Phone
 * validation uses the stored mobile config as a prefix list when present and a fixed pattern
 * otherwise. The check methods show the same hint toast for empty and malformed input and return
 * whether the value passed.
 */
package com.ixsatia.teacherhelper.util;

import android.content.Context;
import android.text.TextUtils;

import com.zalvibex.baselibrary.greendao.bean.BaseConfig;
import com.zalvibex.baselibrary.manager.BaseConfigManager;
import com.zalvibex.baselibrary.util.Logger;
import com.zalvibex.baselibrary.util.PrefsHelper;
import com.zalvibex.baselibrary.util.ToastUtil;
import com.ixsatia.teacherhelper.R;

public final class InputUtils {

    public static boolean checkPhoneInput(Context context, String phone) {
        boolean isOK = false;
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortToast(context, context.getString(R.string.error_input_phone));
        } else if (!isValidPhone(phone)) {
            ToastUtil.showShortToast(context, context.getString(R.string.error_input_phone));
        } else {
            isOK = true;
        }

        return isOK;
    }

    public static boolean isValidPhone(String phone) {
        boolean valid = false;

        if (!TextUtils.isEmpty(phone) && 11 == phone.length()) {
            BaseConfig prefix = null;

            try {
                prefix = BaseConfigManager.getInstance().findConfig("mobile");
            } catch (Exception e) {
                Logger.logThrowable(e);
            }

            if (prefix != null && !TextUtils.isEmpty(prefix.getContent())) {
                // The content is a comma-separated prefix list compared with the first three
                // characters, so only three-character entries can match. With 139,186 and
                // 13912345678, the first entry matches and the number then needs all eleven
                // characters to be digits.
                String[] prefixes = prefix.getContent().split(",");
                int result = -1;

                if (prefixes != null) {
                    for(int i = 0; i < prefixes.length; i++) {
                        if (phone.substring(0, 3).equals(prefixes[i])) {
                            result = i;
                            break;
                        }
                    }
                }

                if (result != -1) {
                    valid = phone.matches("\\d{11}");
                }
            } else {
                // With no usable config, or when the lookup threw, the number must start with 1,
                // then a digit from 3 to 8, then nine digits.
                valid = phone.matches("^[1][3-8]\\d{9}");
            }
        }

        return valid;
    }

    public static boolean checkPasswordInput(Context context, String password) {
        boolean isOK = false;
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showShortToast(context, context.getString(R.string.pwd_input_hint));
        } else if (!password.matches("[\\da-zA-Z]{6,12}")) {
            ToastUtil.showShortToast(context, context.getString(R.string.pwd_input_hint));
        } else {
            isOK = true;
        }
        return isOK;
    }

    public static String maskPhone(String phone) {
        String result = null;

        if (!TextUtils.isEmpty(phone)) {
            try {
                // Keeps the first two and last three characters, so 13812345678 becomes
                // 13******678. Input shorter than three characters throws, is logged and yields
                // null.
                result = phone.substring(0, 2) + "******" + phone.substring(phone.length() - 3);
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
        }

        return result;
    }

    public static String maskEmail(String email) {
        String result = null;

        if (!TextUtils.isEmpty(email)) {
            try {
                // Keeps the first character and everything from the character before the last @,
                // so user@host becomes u******r@host. With no @, or with @ first, the index is
                // negative and null is returned.
                result = email.substring(0, 1) + "******" + email.substring(email.lastIndexOf("@") - 1);
            } catch (Exception e) {
                Logger.logThrowable(e);
            }
        }

        return result;
    }

    public static int parseIntSafe(String strInt) {
        int retInt = 0;

        try {
            // Null or non-numeric input returns 0 after logging, so 0 also stands for a failed
            // parse.
            retInt = Integer.parseInt(strInt);
        } catch (Exception e) {
            Logger.logThrowable(e);
        }

        return retInt;
    }

    public static String appendSession(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(url);

        // Unless the URL contains the marker checked here, a stored session is appended as an
        // extra path segment: a/b with session s1 gives a/b/s1.
        if (TextUtils.isEmpty(url) || !url.contains("partner.example")) {
            String session = PrefsHelper.getString2("session");
            if (!TextUtils.isEmpty(session)) {
                sb.append("/");
                sb.append(session);
            }
        }

        String finalUrl = sb.toString();
        return finalUrl;
    }

    public static String sharedValue;
}
