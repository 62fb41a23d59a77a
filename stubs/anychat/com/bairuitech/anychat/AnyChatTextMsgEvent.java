package com.bairuitech.anychat;

/** Stand-in for the AnyChat video SDK's text message event. */
public interface AnyChatTextMsgEvent {
    void OnAnyChatTextMessage(int dwFromUserid, int dwToUserid, boolean bSecret, String message);
}
