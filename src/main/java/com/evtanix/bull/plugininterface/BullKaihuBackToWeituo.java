/*
 * Callbacks by which a Kaihu flow reports back: verify code gained, query result, and a success
 * added to the account.
 */
package com.evtanix.bull.plugininterface;

import java.util.Map;

public interface BullKaihuBackToWeituo {
	public void notifyGainVerifyCode(Map<String, String> params);

	public void notifyQueryKaihuResult(Map<String, String> params);

	public void addKaihuSuccessToAccount(Map<String, String> params,
			boolean hasTradeLeft);
}
