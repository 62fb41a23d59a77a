package com.yolanda.nohttp;

import java.io.File;

/**
 * Stand-in for NoHttp's com.yolanda.nohttp.FileBinary (outside library): a file to upload.
 */
public class FileBinary implements Binary {

    public final File file;

    public FileBinary(File file) {
        this.file = file;
    }
}
