package com.solneria.faceid;

/**
 * The onPre methods cover the first step; success and onFail both carry the bizToken.
 */
public interface VerifyInterface {
    /**
     * 成功验证
     *
     * @param idNum
     * @param bizToken
     */
    void success(String idNum, String bizToken);

    /**
     * 第一步失败
     *
     * @param bizToken
     */
    void onPreFail(String bizToken, int code);

    /**
     * 第一步结束
     */
    void onPreFinish();

    /**
     * 第一步开始
     */
    void onPreStart();

    /**
     * 错误回调
     *
     * @param bizToken
     * @param code
     */
    void onFail(String bizToken, int code);
}
