/*
 * Declares adding a shortcut for a plugin page, given the icon resource name, the label and the
 * page id; returns whether it was added.
 */
package com.evtanix.bull.plugininterface;

import android.content.Context;

public interface BullShortCutInterface {

	public static final String ACTION = "action_shortcut";

	public boolean addPluginShortCut(Context context, String pluginId,
			String shortcutIconResName, String shortcutName, int pageId);

}
