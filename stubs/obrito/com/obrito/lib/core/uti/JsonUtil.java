package com.obrito.lib.core.uti;

import com.google.gson.Gson;

/** Stand-in for the CRH core SDK's JSON helper (Gson). */
public class JsonUtil {
    public static String objectToJson(Object object) {
        return new Gson().toJson(object);
    }
}
