package com.ixsatia.teacherhelper.network;

import java.io.InputStream;

/**
 * HttpClientHelper closes the stream after these methods return, so read it inside the method.
 */
public interface ResponseCallback {
    /**
     * 处理响应结果
     *
     * @param input 输入流
     * @param requestParams 请求参数
     */
    void onSuccess(InputStream input, RequestParams requestParams);

    /**
     * 响应状态码不为200时回调
     *
     * @param input 输入流
     * @param statusCode 请求返回状态码
     */
    void onHttpError(InputStream input, int statusCode);

    /**
     * 出错时回调
     *
     * @param error 错误对象
     * @param requestParams 请求参数
     */
    void onError(ApiException error, RequestParams requestParams);
}
