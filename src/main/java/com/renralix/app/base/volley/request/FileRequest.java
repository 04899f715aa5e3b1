/*
 * Multipart upload request. It always uses POST through StrRequest, with no form params and the
 * default timeout. Its body is built once from the given Parts and serialised by getBody whenever
 * Volley asks for it. Responses are not cached.
 */
package com.renralix.app.base.volley.request;

import com.android.internal.http.multipart.Part;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.renralix.app.base.volley.utils.VolleyUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * 文件上传：以 multipart/form-data 提交各个 Part
 */
public class FileRequest extends StrRequest {
    private final Part.Body body;

    public FileRequest(String url, Part[] parts, Map<String, String> headers,
                       Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, headers, null, listener, errorListener, VolleyUtils.DEFAULT_TIMEOUT, null);
        this.body = new Part.Body(parts);
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return body.getContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            body.writeTo(out);
        } catch (IOException e) {
            // Write errors are only logged, and whatever bytes were written before the failure are
            // still sent.
            VolleyLog.e("FileRequest body: %s", e.getMessage());
        }
        return out.toByteArray();
    }
}
