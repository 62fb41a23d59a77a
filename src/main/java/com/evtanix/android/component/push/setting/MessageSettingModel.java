/*
 * Data holder for one reminder switch; the constructor sets only name and description, leaving fid
 * null and shielded at 1 until assigned.
 */
package com.evtanix.android.component.push.setting;

/**
 * One reminder switch of the message settings: the forum (fid; empty for the master switch), its
 * name and description, and shielded: 1 the reminders are on, 0 off.
 */
public class MessageSettingModel {
    public String fid;
    public String fname;
    public String desc;
    public int shielded = 1;

    public MessageSettingModel(String fname, String desc) {
        this.fname = fname;
        this.desc = desc;
    }
}
