/*
 * Checks the layers under the screens: rows written straight through the DAO session are read back
 * by the config manager, a login request sent with HttpHelper calls back with a parsed ApiResult,
 * and ResponseParser turns raw reply text into codes, data and payload. The request test waits
 * with await until its callback has filled an AtomicReference, then asserts on the thread and the
 * stored session. The parser tests call parseResponse directly, so no network is involved.
 */
package com.ixsatia.teacherhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.ixsatia.teacherhelper.net.ApiResult;
import com.ixsatia.teacherhelper.util.AppUtils;
import com.ixsatia.teacherhelper.util.HttpHelper;
import com.ixsatia.teacherhelper.util.ResponseParser;
import com.zalvibex.baselibrary.greendao.bean.BaseConfig;
import com.zalvibex.baselibrary.manager.BaseConfigManager;
import com.zalvibex.baselibrary.util.DaoSessionProvider;
import com.zalvibex.baselibrary.util.DialogHttpCallback;
import com.zalvibex.baselibrary.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The layers every screen stands on: the database, the HTTP library and the reply envelope. */
public class BaseLayersTest extends AppTestBase {

    @Test
    public void daoSessionStoresAndReadsRows() {
        // Rows go in directly through the DAO, so the manager's lookup is tested without any
        // config download.
        DaoSessionProvider.getDaoSession().baseConfigDao.insertOrReplace(new BaseConfig("mobile", 0L, "400-100"));
        DaoSessionProvider.getDaoSession().baseConfigDao.insertOrReplace(new BaseConfig("growType", 1L, "off"));

        assertEquals("400-100", BaseConfigManager.getInstance().findConfig("mobile").getContent());
        // Only status 0 counts as switched on.
        assertNull(BaseConfigManager.getInstance().findConfig("growType"));
    }

    @Test
    public void requestReachesTheStandInAndItsReplyArrivesOnTheMainThread() {
        // AtomicReferences carry the result and the calling thread out of the anonymous callback,
        // which cannot assign captured locals.
        AtomicReference<ApiResult> result = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        Map<String, Object> params = new HashMap<>();
        params.put("userName", "teacher01");
        // The password is sent as the MD5 digest from AppUtils, not as plain text.
        params.put("password", AppUtils.md5Encrypt("abc123"));
        HttpHelper.getJson(RuntimeEnvironment.getApplication(), "teacherlogin/client/login.do", params,
                new DialogHttpCallback(RuntimeEnvironment.getApplication(), false, false) {
                    @Override
                    public void onSuccess(String json, Call call, Response response) {
                        // The base callback's onSuccess runs first, so its own handling happens
                        // before the test records anything.
                        super.onSuccess(json, call, response);
                        thread.set(Thread.currentThread());
                        result.set(ResponseParser.parseResponse(json));
                    }
                });
        // Without this wait the assertions below would read null, since the reply arrives
        // asynchronously.
        await(() -> result.get() != null);

        // Comparing with the main looper's thread shows the reply was delivered on the UI thread,
        // not on a network thread.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
        // 10000 is the parser's success code, not the raw code on the wire: the envelope test
        // below shows 1000 becoming 10000.
        assertEquals(10000, result.get().code);
        assertTrue(((JSONObject) result.get().data).has("staffInfo"));
        // The session token the stand-in sent in its header is kept for later requests.
        assertNotNull(PrefsHelper.getString2("session"));
    }

    @Test
    public void envelopeCodeSuccessAndBody() throws Exception {
        // Worked mapping: a raw code of 1000 becomes 10000; any other code, or none at all,
        // becomes 10001.
        assertEquals(10000, ResponseParser.parseResponse("{\"code\":1000,\"body\":{\"a\":1}}").code);
        assertEquals(10001, ResponseParser.parseResponse("{\"code\":1001,\"body\":{\"a\":1}}").code);
        assertEquals(10001, ResponseParser.parseResponse("{\"body\":{\"a\":1}}").code);
        // "success" overrides the code either way.
        assertEquals(10001, ResponseParser.parseResponse("{\"code\":1000,\"success\":false}").code);
        assertEquals(10000, ResponseParser.parseResponse("{\"code\":7,\"success\":true}").code);
        // A failed reply's desc text is returned as the payload.
        assertEquals("bad", ResponseParser.parseResponse("{\"code\":7,\"desc\":\"bad\"}").payload);
        // A body that is an array, empty or null gives no data.
        assertNull(ResponseParser.parseResponse("{\"code\":1000,\"body\":[]}").data);
        assertNull(ResponseParser.parseResponse("{\"code\":1000,\"body\":{}}").data);
        assertNull(ResponseParser.parseResponse("{\"code\":1000,\"body\":null}").data);
        // Unparseable text and null both give the failure code instead of throwing.
        assertEquals(10001, ResponseParser.parseResponse("not json").code);
        assertEquals(10001, ResponseParser.parseResponse(null).code);
    }

    @Test
    public void sessionInTheBodyIsSavedUnlessBlank() {
        // Parsing alone stores a session found in the body; no request is needed.
        ResponseParser.parseResponse("{\"code\":1000,\"body\":{\"session\":\"s-1\"}}");
        assertEquals("s-1", PrefsHelper.getString2("session"));
        // The literal text "null" counts as blank, so the earlier value s-1 stays.
        ResponseParser.parseResponse("{\"code\":1000,\"body\":{\"session\":\"null\"}}");
        assertEquals("s-1", PrefsHelper.getString2("session"));
    }
}
