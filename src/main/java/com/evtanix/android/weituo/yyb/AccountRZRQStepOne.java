package com.evtanix.android.weituo.yyb;

import unnamed.LoginAccount;

/**
 * A margin (RZRQ) credit account. The kind of an account is its class: the trade tab picks its
 * root page by it, and a margin account whose session is gone is logged in again.
 */
public class AccountRZRQStepOne extends LoginAccount {
}
