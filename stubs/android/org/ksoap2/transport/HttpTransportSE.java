/*
 * Stand-in for ksoap2-android's org.ksoap2.transport.HttpTransportSE (ksoap2 is not on Maven
 * Central): POSTs the envelope as text/xml with the SOAPAction header and parses the reply into
 * it. When the system property teacherhelper.server is set (e.g. http://127.0.0.1:18080), its
 * scheme, host and port replace those of the URL; path and query are kept.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class HttpTransportSE {
    public static final String SERVER_PROPERTY = "teacherhelper.server";

    /** Kept for the callers; this stand-in keeps no request or response dumps. */
    public boolean debug;

    private final String url;
    private final int timeout;

    /**
     * timeout in milliseconds, for connecting and for reading.
     */
    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope)
            throws IOException, XmlPullParserException {
        XmlPullParserFactory xml = XmlPullParserFactory.newInstance();
        xml.setNamespaceAware(true);
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        XmlSerializer writer = xml.newSerializer();
        writer.setOutput(request, "UTF-8");
        envelope.write(writer);
        writer.flush();
        byte[] body = request.toByteArray();

        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", soapAction);
            connection.setFixedLengthStreamingMode(body.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            // a 500 carries a SOAP Fault, which parse turns into an IOException
            InputStream in = code / 100 == 2 ? connection.getInputStream()
                    : code == 500 ? connection.getErrorStream() : null;
            if (in == null) {
                throw new IOException("HTTP " + code);
            }
            try {
                XmlPullParser parser = xml.newPullParser();
                parser.setInput(in, null);
                envelope.parse(parser);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String serverUrl(String url) throws IOException {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        URL target = new URL(url);
        URL base = new URL(server);
        return new URL(base.getProtocol(), base.getHost(), base.getPort(), target.getFile())
                .toString();
    }
}
