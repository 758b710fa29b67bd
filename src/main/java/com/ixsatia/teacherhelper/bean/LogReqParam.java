/*
 * Log upload request: a device description plus an untyped body.
 */
package com.ixsatia.teacherhelper.bean;

import com.zalvibex.baselibrary.bean.LogDevice;

/**
 * 描述:       打点上传body
 */

public class LogReqParam {
    /**
     * Typed Object so any payload can be attached; callers must know what they put in.
     */
    private Object body;
    private LogDevice device;

    /**
     *
     * @return 返回body
     */
    public Object getBody() {
        return body;
    }

    /**
     *
     * @return 返回设备信息
     */
    public LogDevice getDevice() {
        return device;
    }

    /**
     *
     * @param body 调用方法时需要传入body
     */
    public void setBody(Object body) {
        this.body = body;
    }

    /**
     * @param device 调用set方法直接为该属性赋值
     */
    public void setDevice(LogDevice device) {
        this.device = device;
    }
}
