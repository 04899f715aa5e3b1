// Stand-in for Android's hidden multipart classes, absent from the platform jar: the encoding is
// handed on to commons-httpclient 3.1's multipart parts.
package com.android.internal.http.multipart;

public class StringPart extends Part {
    public StringPart(String name, String value, String charset) {
        super(new org.apache.commons.httpclient.methods.multipart.StringPart(name, value, charset));
    }
}
