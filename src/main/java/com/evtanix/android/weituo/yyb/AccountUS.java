package com.evtanix.android.weituo.yyb;

import unnamed.WeituoAccount;

/**
 * A US stock trade account. The kind of an account is its class: the trade tab picks its root page by it.
 */
public class AccountUS extends WeituoAccount {
}
