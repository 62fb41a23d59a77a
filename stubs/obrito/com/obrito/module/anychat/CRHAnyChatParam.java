package com.obrito.module.anychat;

import com.obrito.lib.core.info.url.IURLParam;

import java.util.Collections;
import java.util.Map;

/** Stand-in for the AnyChat module's address parameter: tells pages the video witness is offered. */
public class CRHAnyChatParam implements IURLParam {
    @Override
    public Map<String, String> getParams() {
        return Collections.singletonMap("anychat", "1");
    }
}
