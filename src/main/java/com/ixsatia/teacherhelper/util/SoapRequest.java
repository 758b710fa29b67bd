/*
 * Sends one SOAP 1.1 call to a fixed web-service endpoint through ksoap2. The constructor stores
 * the method name and parameters. call adds each parameter as a property and posts the request
 * with the SOAP action built from the namespace and method name. It returns either the response
 * object or the whole body, or null on network or parse errors.
 */
package com.ixsatia.teacherhelper.util;

import java.io.IOException;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

import com.zalvibex.baselibrary.util.Logger;

/**
 * 发送WebService请求，请求数据格式是xml
 */
public final class SoapRequest {

    private String methodName;  //方法名称
    private HashMap<String, Object> params; //参数
    private String endpointUrl; //WebService 服务器地址

    public SoapRequest(String methodName, HashMap<String, Object> params) {
        this.methodName = methodName;
        this.params = params;

        endpointUrl = "https://beta.app.example/V_1_1_0/EducationalAssistant.asmx";
    }

    public final String callForString() {
        SoapObject resultSO = call(false);
        // Uses the body form and returns its first property as text; it returns null when the call
        // failed or gave no response.
        return resultSO != null ? resultSO.getProperty(0).toString() : null;
    }

    public final SoapObject call(boolean isDirectRequest) {
        SoapObject resultSO = null;
        SoapObject soapObject = new SoapObject("http://tempuri.org/", methodName);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        if (params != null) {
            // Properties are added in HashMap iteration order, which is unspecified.
            for (String property : params.keySet()) {
                soapObject.addProperty(property, params.get(property));
            }
        }

        // Makes ksoap2 format the envelope in the style .NET services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);

        try {
            HttpTransportSE ht = new HttpTransportSE(endpointUrl, 5000);  //连接超时时间 5秒
            ht.debug = true;
            ht.call("http://tempuri.org/" + methodName, envelope);

            if (envelope.getResponse() != null) {
                resultSO = isDirectRequest ? (SoapObject) envelope.getResponse()
                            : (SoapObject) envelope.bodyIn;
            }
        } catch (IOException e) {
            Logger.logThrowable(e);
        } catch (XmlPullParserException e2) {
            Logger.logThrowable(e2);
        }

        return resultSO;
    }
}
