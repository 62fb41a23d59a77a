package com.obrito.lib.core.info.url;

import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for the CRH core SDK's address parameters of the registered modules. */
public class URLParamManager {

    private static final URLParamManager INSTANCE = new URLParamManager();

    private final Map<String, String> params = new LinkedHashMap<>();

    public static URLParamManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerURLParam(IURLParam param) {
        params.putAll(param.getParams());
    }

    public synchronized Map<String, String> getParams() {
        return new LinkedHashMap<>(params);
    }
}
