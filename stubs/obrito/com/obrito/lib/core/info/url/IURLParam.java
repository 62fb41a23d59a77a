package com.obrito.lib.core.info.url;

import java.util.Map;

/** Stand-in for the CRH core SDK's parameters a module adds to the pages' addresses. */
public interface IURLParam {
    Map<String, String> getParams();
}
