/*
 * Collects control contents keyed by ctrl id in a LinkedHashMap, so lookups are by id and
 * getCtrlIds gives the ids back in the order they were first set.
 */
package com.evtanix.middleware.data.mobile;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.StuffBaseStruct;

/**
 * A form reply: the content of each control (input, label, choice) of a page by its ctrl id.
 * A content may hold several lines (for example the caption and then the value).
 */
public class StuffCtrlStruct extends StuffBaseStruct {

    private final Map<Integer, String> mContents = new LinkedHashMap<Integer, String>();

    public void setCtrlContent(int ctrlId, String content) {
        // Setting an id again replaces its content but keeps its original place in the id order.
        mContents.put(ctrlId, content);
    }

    /** The content of the control with this id, or null when the reply has none. */
    public String getCtrlContent(int ctrlId) {
        return mContents.get(ctrlId);
    }

    /** The ctrl ids of the reply, in the order the server sent them. */
    public int[] getCtrlIds() {
        int[] ids = new int[mContents.size()];
        int i = 0;
        for (Integer id : mContents.keySet()) {
            ids[i++] = id;
        }
        return ids;
    }
}
