/*
 * Supplies a top-activity provider whose lookup returns null for any context, so it reports no
 * activity information.
 */
package com.evtanix.plat.android;

import android.content.Context;

import unnamed.TopActivityChecker;

public class HigherVersionCheck 
	extends TopActivityChecker.Provider
{
	@Override
	public String getTopActivityInfo(Context context)
	{
		return null;
	}
}
