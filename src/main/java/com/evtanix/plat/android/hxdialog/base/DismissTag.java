package com.evtanix.plat.android.hxdialog.base;

/**
 * 标识弹窗DialogTask被`dismiss`之后下一步的动作标记<br/>
 * PAUSE  ： 暂停弹窗流程<br/>
 * RESUME ：继续执行弹窗流程<br/>
 */
public enum DismissTag {
    /**
     * 暂停弹窗流程
     */
    PAUSE,
    /**
     * 继续执行弹窗流程
     */
    RESUME
}
