/*
 * Holds at most one pending callback of each kind: chooseFiles or chooseFile stores it and opens
 * the picker, and the host must pass its onActivityResult here, where deliver answers and clears
 * whichever callbacks are pending.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.evtanix.middleware.MiddlewareProxy;

/**
 * A file a web page asks for (an upload field): the system's file picker opens from the current
 * activity, and the pick goes back to the page's callback (onActivityResult; nothing picked gives
 * null, which the page needs to end its request).
 */
public class WebViewUploadFileCompact {

    /**
     * Passed to startActivityForResult and checked in onActivityResult to tell this picker's
     * result from others.
     */
    public static final int REQUEST_CODE_CHOOSE_FILE = 0x5a01;

    private ValueCallback<Uri[]> mFilesCallback;
    private ValueCallback<Uri> mFileCallback;

    /** Systems from 5.0: the page takes a list of files. */
    public void chooseFiles(ValueCallback<Uri[]> callback) {
        mFilesCallback = callback;
        openPicker();
    }

    /** Systems before 5.0: the page takes one file. */
    public void chooseFile(ValueCallback<Uri> callback) {
        mFileCallback = callback;
        openPicker();
    }

    private void openPicker() {
        Activity activity = MiddlewareProxy.getActivity();
        // With no current activity the request is answered with null at once.
        if (activity == null) {
            deliver(null);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // A chooser without a title over a get-content intent for any openable type.
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_CHOOSE_FILE);
    }

    /** The picker's result; true when it was this picker's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_CHOOSE_FILE) {
            return false;
        }
        // A cancelled pick or a result with no data gives null.
        deliver(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
        return true;
    }

    private void deliver(Uri uri) {
        if (mFilesCallback != null) {
            // The list form gets null, not an empty array, when nothing was picked.
            mFilesCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            // Each callback is cleared after its answer, so it is called once.
            mFilesCallback = null;
        }
        if (mFileCallback != null) {
            mFileCallback.onReceiveValue(uri);
            mFileCallback = null;
        }
    }
}
