package com.obrito.lib.core.jsbridge.interfaces;

/** Stand-in for the CRH core SDK's page-load progress listener (0-100). */
public interface ProgressChangListener {
    void onProgressChanged(int progress);
}
