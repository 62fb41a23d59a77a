/*
 * Serializable holder of a broker's name; its fixed serialVersionUID lets passed or saved copies
 * read back.
 */
package com.evtanix.android.weituo.yyb;

import java.io.Serializable;

/**
 * A broker whose own app takes the trade jump; handed to the welcome page under "QSINFO".
 */
public class QsAppInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The broker's name, as the welcome page shows it. */
    public String qsName;
}
