package com.obrito.lib.core.info;

/** Stand-in for the CRH core SDK's server settings of a web view: the address its pages come from. */
public interface IServerContent {
    String getServerUrl();
}
