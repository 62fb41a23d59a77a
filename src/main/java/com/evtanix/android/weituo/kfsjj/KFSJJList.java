package com.evtanix.android.weituo.kfsjj;

/**
 * The list of open-end fund entries; RzrqDbpTransaction keeps a list of its items (unused there).
 */
public class KFSJJList {

    /** One entry of the list. */
    public static class ListItem {
    }
}
