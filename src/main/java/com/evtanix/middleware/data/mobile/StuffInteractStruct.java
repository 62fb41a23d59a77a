/*
 * An immutable holder: all six values are set once in the constructor and returned as given by the
 * getters. There are no checks, so the type is not limited to TYPE_TEXT or TYPE_HTML, and any of
 * the texts may be null.
 */
package com.evtanix.middleware.data.mobile;

import unnamed.StuffBaseStruct;

/**
 * An interactive reply: a message the user must answer before the request goes on (for example
 * 3049, a risk notice before an order), with its text id, how to show it (0 plain text, 1 HTML),
 * a caption and the texts of its two buttons (null: the page's own).
 */
public class StuffInteractStruct extends StuffBaseStruct {

    public static final int TYPE_TEXT = 0;
    public static final int TYPE_HTML = 1;

    private final int mId;
    private final int mType;
    private final String mCaption;
    private final String mContent;
    private final String mConfirmText;
    private final String mCancelText;

    /**
     * Nothing is validated or copied here, so callers decide what a null caption, content or
     * button text means.
     */
    public StuffInteractStruct(int id, int type, String caption, String content, String confirmText,
                               String cancelText) {
        mId = id;
        mType = type;
        mCaption = caption;
        mContent = content;
        mConfirmText = confirmText;
        mCancelText = cancelText;
    }

    public int getId() {
        return mId;
    }

    /** TYPE_TEXT or TYPE_HTML. */
    public int getType() {
        return mType;
    }

    /** The title; may be null. */
    public String getCaption() {
        return mCaption;
    }

    /**
     * The message body, to be read according to getType; it may be null, since the constructor
     * does not check it.
     */
    public String getContent() {
        return mContent;
    }

    /** The text of the button that goes on; may be null. */
    public String getConfirmText() {
        return mConfirmText;
    }

    /** The text of the button that stops; may be null. */
    public String getCancelText() {
        return mCancelText;
    }
}
