package com.evtanix.android.service.push;

/**
 * The push message service as the home page's notice ticker names it: the forum (category) of
 * trade-feedback messages, which the ticker does not open. (Only what the ticker uses: the service
 * that stores and shows pushed messages is part of the push pages.)
 */
public class PushService {

    /** Category of the messages that answer a user's trade feedback. */
    public static final String TRADE_FEEDBACK_FORUM = "jyfk";
}
