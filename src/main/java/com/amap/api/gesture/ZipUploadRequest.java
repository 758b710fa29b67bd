/*
 * Holds a copy of a byte array as the request body, sent with a zip content type and its length.
 * It builds the URL by filling UploadConfig.URL_FORMAT with fixed values, the log type and a
 * signature; getParams returns null.
 */
package com.amap.api.gesture;

import java.util.HashMap;
import java.util.Map;

public final class ZipUploadRequest extends BaseRequest {
    /**
     * Log type 1 unless the two-argument constructor sets another, such as 6 for offline location
     * data.
     */
    private String logType = "1";
    private byte[] data;

    @Override
    public final Map<String, String> getParams() {
        return null;
    }

    public ZipUploadRequest(byte[] bytes) {
        // The array is cloned, so later changes by the caller do not alter the body or its
        // signature.
        this.data = (byte[]) bytes.clone();
    }

    public ZipUploadRequest(byte[] bytes, String type) {
        this.data = (byte[]) bytes.clone();
        this.logType = type;
    }

    @Override
    public final Map<String, String> getHeaders() {
        HashMap hashMap = new HashMap();
        hashMap.put("Content-Type", "application/zip");
        hashMap.put("Content-Length", String.valueOf(this.data.length));
        return hashMap;
    }

    // The last URL argument signs the first 50 body bytes (all of a shorter body) followed by
    // the key.
    @Override
    public final String getUrl() {
        String format = UploadConfig.URL_FORMAT;
        Object[] objArr = new Object[5];
        objArr[0] = "1";
        objArr[1] = this.logType;
        objArr[2] = "1";
        objArr[3] = "open";
        byte[] keyBytes = Base64Codec.toBytes(UploadConfig.SIGN_KEY);
        // For example, a 40-byte key gives 90 bytes: data 0..49, then the key at 50..89.
        int head = Math.min(50, this.data.length);
        byte[] signSource = new byte[(keyBytes.length + head)];
        System.arraycopy(this.data, 0, signSource, 0, head);
        System.arraycopy(keyBytes, 0, signSource, head, keyBytes.length);
        // The MD5 digest of that buffer, encoded with Base64Codec.encode, becomes the fifth format
        // argument.
        objArr[4] = Base64Codec.encode(DigestUtil.digest(signSource, "MD5"));
        return String.format(format, objArr);
    }

    @Override
    public final byte[] getBody() {
        return this.data;
    }
}
