package com.loopj.android.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for android-async-http's com.loopj.android.http.RequestParams (outside library): the
 * file parts of a multipart upload. put throws, as the library's does, when the file is missing.
 */
public class RequestParams {

    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public void put(String key, File file) throws FileNotFoundException {
        if (file == null || !file.exists()) {
            throw new FileNotFoundException(String.valueOf(file));
        }
        fileParams.put(key, file);
    }

    /** The files by part name, in the order put (what the uploader sends). */
    public Map<String, File> getFileParams() {
        return fileParams;
    }
}
