package com.obrito.lib.core.permission;

import androidx.annotation.NonNull;

/** Stand-in for the CRH core SDK's answer to a permission request. */
public interface PermissionListener {
    void permissionGranted(@NonNull String[] permissions);

    void permissionDenied(@NonNull String[] permissions);
}
