package com.evtanix.common.ui.listener;

/**
 * A page root view that may handle the back key itself before its page stack goes back.
 */
public interface PageCanBackListener {
    /**
     * @param keyCode the key pressed, KeyEvent.KEYCODE_BACK
     * @return true when the view handled it and the stack must not go back
     */
    boolean onKeyDown(int keyCode);
}
