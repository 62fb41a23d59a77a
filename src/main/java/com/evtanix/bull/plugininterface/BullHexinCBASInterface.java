/*
 * Declares calls reporting a function used by click or by slide, with a user flag, and a page
 * shown.
 */
package com.evtanix.bull.plugininterface;

public interface BullHexinCBASInterface {
	public void sendFuncionCBASByClick(String functionNo,boolean isTHSCurUser);

	public void sendFuncionCBASBySlide(String functionNo,boolean isTHSCurUser);

	public void sendShowPageCBAS(String functionName);
}
