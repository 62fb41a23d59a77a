package com.baidu.idl.face.platform;

/** Stand-in for the Baidu face SDK's detection outcomes. */
public enum FaceStatusEnum {
    OK, Detect_NoFace, Detect_FacePointOut, Error_Timeout
}
