/*
 * Stand-in for ksoap2-android's org.ksoap2.serialization.SoapSerializationEnvelope (ksoap2 is not
 * on Maven Central): writes the SoapObject request with xsi types and reads the reply into
 * SoapObject / SoapPrimitive trees, as ksoap2 does for types it has no mapping for.
 */
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET style: the parameters are in the method's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /**
     * The properties of bodyIn: null when none, the one property, or a Vector of them all.
     */
    public Object getResponse() {
        if (!(bodyIn instanceof SoapObject)) {
            return null;
        }
        SoapObject body = (SoapObject) bodyIn;
        if (body.getPropertyCount() == 0) {
            return null;
        }
        if (body.getPropertyCount() == 1) {
            return body.getProperty(0);
        }
        return new Vector<>(body.propertyValues);
    }

    @Override
    protected void writeBody(XmlSerializer writer) throws IOException {
        if (!(bodyOut instanceof SoapObject)) {
            return;
        }
        SoapObject method = (SoapObject) bodyOut;
        writer.setPrefix(dotNet ? "" : "n0", method.namespace);
        writer.startTag(method.namespace, method.name);
        writeProperties(writer, method, dotNet ? method.namespace : "");
        writer.endTag(method.namespace, method.name);
    }

    private void writeProperties(XmlSerializer writer, SoapObject object, String namespace)
            throws IOException {
        for (int i = 0; i < object.getPropertyCount(); i++) {
            String name = object.propertyNames.get(i);
            Object value = object.propertyValues.get(i);
            writer.startTag(namespace, name);
            if (value == null) {
                writer.attribute(XSI, "nil", "true");
            } else if (value instanceof SoapObject) {
                writeProperties(writer, (SoapObject) value, namespace);
            } else {
                writer.attribute(XSI, "type", "d:" + xsdType(value));
                writer.text(value.toString());
            }
            writer.endTag(namespace, name);
        }
    }

    private static String xsdType(Object value) {
        if (value instanceof Integer) {
            return "int";
        } else if (value instanceof Long) {
            return "long";
        } else if (value instanceof Boolean) {
            return "boolean";
        } else if (value instanceof Double) {
            return "double";
        } else if (value instanceof Float) {
            return "float";
        }
        return "string";
    }

    @Override
    protected Object parseBody(XmlPullParser parser) throws IOException, XmlPullParserException {
        return read(parser, parser.getNamespace(), parser.getName());
    }

    /**
     * Reads the element at the parser: text only -> SoapPrimitive; child elements or nothing ->
     * SoapObject (children untyped in the reply are named anyType, as in ksoap2).
     */
    private static Object read(XmlPullParser parser, String namespace, String name)
            throws IOException, XmlPullParserException {
        String text = null;
        parser.next();
        if (parser.getEventType() == XmlPullParser.TEXT) {
            text = parser.getText();
            parser.next();
        }
        if (parser.getEventType() == XmlPullParser.END_TAG) {
            return text == null ? new SoapObject(namespace, name)
                    : new SoapPrimitive(namespace, name, text);
        }
        SoapObject object = new SoapObject(namespace, name);
        while (parser.getEventType() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String property = parser.getName();
                object.addProperty(property, read(parser, XSD, "anyType"));
            }
            parser.next();
        }
        return object;
    }
}
