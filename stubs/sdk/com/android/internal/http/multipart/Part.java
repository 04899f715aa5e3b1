// Stand-in for Android's hidden multipart classes, absent from the platform jar: the encoding is
// handed on to commons-httpclient 3.1's multipart parts.
package com.android.internal.http.multipart;

import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.params.HttpMethodParams;

import java.io.IOException;
import java.io.OutputStream;

/** One part of a multipart/form-data body. */
public abstract class Part {
    final org.apache.commons.httpclient.methods.multipart.Part part;

    Part(org.apache.commons.httpclient.methods.multipart.Part part) {
        this.part = part;
    }

    /** The body of these parts, with the content type (and boundary) it must be sent under. */
    public static class Body {
        private final MultipartRequestEntity entity;

        public Body(Part[] parts) {
            org.apache.commons.httpclient.methods.multipart.Part[] inner =
                    new org.apache.commons.httpclient.methods.multipart.Part[parts.length];
            for (int i = 0; i < parts.length; i++) {
                inner[i] = parts[i].part;
            }
            entity = new MultipartRequestEntity(inner, new HttpMethodParams());
        }

        public String getContentType() {
            return entity.getContentType();
        }

        public void writeTo(OutputStream out) throws IOException {
            entity.writeRequest(out);
        }
    }
}
