/*
 * Re-exposes the shared entry activity under this package path, inheriting all behavior unchanged.
 */
package com.evtanix.plat.android.HuachuangSecurity.wxapi;

public class WXEntryActivity extends com.evtanix.plat.android.wxapi.WXEntryActivity {
}
