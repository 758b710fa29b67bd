/*
 * Checks three parts of log uploading on their own: Base64Codec.compress output unpacked by
 * GzipUtil.gunzip, the body, headers, params and signed URL of ZipUploadRequest, and how
 * LogUploadDispatcher maps a log type to a name, a task class, a task and a file path. The tests
 * share no state.
 */
package com.amap.api.gesture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;

import org.junit.Test;

public class LogUploadTest {
    @Test
    public void gunzipGivesBackTheCompressedBytes() throws Exception {
        byte[] text = "{\"els\":[1,2,3]}".getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The test passes only if compress yields a gzip stream that gunzip unpacks back to the
        // input bytes.
        GzipUtil.gunzip(new ByteArrayInputStream(Base64Codec.compress(text)), out);
        assertArrayEquals(text, out.toByteArray());
    }

    @Test
    public void zipUploadRequestSignsItsBody() throws Exception {
        byte[] body = new byte[]{1, 2, 3, 4, 5};
        ZipUploadRequest request = new ZipUploadRequest(body, "6");
        // Writing to the caller's array after construction shows that the request keeps its own
        // copy of the body.
        body[0] = 9;
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5}, request.getBody());
        Map<String, String> headers = request.getHeaders();
        assertEquals("application/zip", headers.get("Content-Type"));
        assertEquals("5", headers.get("Content-Length"));
        assertNull(request.getParams());
        // A body under 50 bytes is signed whole, followed by the (empty) key.
        String sign = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("MD5").digest(new byte[]{1, 2, 3, 4, 5}));
        // The expected signature is the Base64 MD5 digest of the five body bytes. It follows "1",
        // the second constructor argument "6", "1" and "open" in the format.
        assertEquals(String.format(UploadConfig.URL_FORMAT, "1", "6", "1", "open", sign), request.getUrl());
    }

    @Test
    public void dispatcherMapsLogTypesAndPaths() {
        String[] names = {"c", "b", "d", ""};
        Class<?>[] tasks = {ClientLogTask.class, ErrorLogTask.class, CrashLogTask.class, null};
        // Type 3 is past the three mapped types, so it must give an empty name, a null class and a
        // null task.
        for (int type = 0; type < 4; type++) {
            assertEquals(names[type], LogUploadDispatcher.getTaskName(type));
            assertEquals(tasks[type], LogUploadDispatcher.getTaskClass(type));
            UploadTask task = LogUploadDispatcher.createTask(type);
            assertTrue(tasks[type] == null ? task == null : tasks[type].isInstance(task));
        }
        // Only getFilesDir is overridden, on a null base, so getFilePath may use nothing else of
        // the context. The expected path joins that folder, "a" and the name.
        ContextWrapper context = new ContextWrapper(null) {
            @Override
            public File getFilesDir() {
                return new File("/x/files");
            }
        };
        assertEquals("/x/files/a/f", LogUploadDispatcher.getFilePath(context, "f"));
    }
}
