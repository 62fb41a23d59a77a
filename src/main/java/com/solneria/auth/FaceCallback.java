/*
 * Delivers the pass or fail outcome of one face detection run.
 */
package com.solneria.auth;

public interface FaceCallback {
    void recordCheckFaceResult(boolean result);
}
