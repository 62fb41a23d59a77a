/*
 * An immutable message: the id, caption and content are set once in the constructor and returned
 * unchanged with no checks, so any string may be null and the id is not limited to known values.
 */
package com.evtanix.middleware.data.mobile;

import unnamed.StuffBaseStruct;

/**
 * A text reply: a message for the user with its text id (for example 3004/3006 success,
 * 3016/3020 asking to confirm), an optional caption and the content.
 */
public class StuffTextStruct extends StuffBaseStruct {

    private final int mId;
    private final String mCaption;
    private final String mContent;

    public StuffTextStruct(int id, String caption, String content) {
        mId = id;
        mCaption = caption;
        mContent = content;
    }

    public int getId() {
        return mId;
    }

    /** The title of the message; may be null. */
    public String getCaption() {
        return mCaption;
    }

    public String getContent() {
        return mContent;
    }
}
