/*
 * Holds a push data state, a version and a vector of PushItem entries. getSanAt checks the index
 * against getSanCount, which treats a null vector as empty, so an out-of-range index or missing
 * data returns null instead of throwing.
 */
package com.evtanix.middleware.data.push;

import java.util.Vector;

import com.evtanix.android.component.push.PushMessageList.PushItem;
import unnamed.StuffBaseStruct;

public class StuffPushStruct extends StuffBaseStruct{
	public int state;
	public int version;																// 数据版本
	public Vector<PushItem> sanList;

	public int getState() {
		return state;
	}

	public int getVersion() {
		return version;
	}

	public PushItem getSanAt(int index) {
		if (index >= 0 && index < getSanCount()) {
			return sanList.elementAt(index);
		} else {
			return null;
		}
	}

	public int getSanCount() {
		if (sanList != null) {
			return sanList.size();
		} else {
			return 0;
		}
	}

}
