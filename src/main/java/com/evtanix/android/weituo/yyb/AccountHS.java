package com.evtanix.android.weituo.yyb;

import unnamed.LoginAccount;

/**
 * A A-share (Shanghai/Shenzhen) ordinary trade account. The kind of an account is its class: the trade tab picks its root page by it.
 */
public class AccountHS extends LoginAccount {
}
