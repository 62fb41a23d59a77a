package com.evtanix.android.weituo.yyb;

import unnamed.WeituoAccount;

/**
 * A Hong Kong stock trade account. The kind of an account is its class: the trade tab picks its root page by it.
 */
public class AccountHK extends WeituoAccount {
}
