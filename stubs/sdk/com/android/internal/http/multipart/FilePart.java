// Stand-in for Android's hidden multipart classes, absent from the platform jar: the encoding is
// handed on to commons-httpclient 3.1's multipart parts.
package com.android.internal.http.multipart;

import java.io.File;
import java.io.FileNotFoundException;

public class FilePart extends Part {
    public FilePart(String name, File file) throws FileNotFoundException {
        super(new org.apache.commons.httpclient.methods.multipart.FilePart(name, file));
    }
}
