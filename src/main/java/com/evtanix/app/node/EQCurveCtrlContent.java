/*
 * Parses a curve control's data string into decimal int arrays, one per unit, kept in unitList
 * with a queueFlag entry per unit, and reports how many were added through getDataCount.
 */
package com.evtanix.app.node;

import com.evtanix.util.HexinUtils;

import unnamed.AppInstance;
import unnamed.ConfigManager;
import unnamed.ObjectList;

public class EQCurveCtrlContent extends EQContentBase {
	
	public int unitCount;
	
	public boolean[] queueFlag;
	
	public ObjectList unitList;
	
	public EQCurveCtrlContent(int type){
		super(type);		
	}
	
	@Override
	public int getDataCount(){
		return unitCount;
	}

	@Override
	public void setData(String data) {
		super.setData(data);
		if (data == null || data.length() == 0)
			return;
		ConfigManager configManager = AppInstance.getInstance().getConfigManager();
		String separator = configManager.getValue("100");
		String Subseparator = configManager.getValue("102");
		String[] elements = HexinUtils.split(data, separator);
		if (elements == null || elements.length == 0)
			return;
		// Allocated only on the first call with data, sized to that call's unit count; unitCount
		// is not reset between calls.
		if (unitList == null) {
			unitList = new ObjectList(elements.length);
			queueFlag = new boolean[elements.length];
		}
		for (int i = 0; i < elements.length; i++) {
			String[] subele = HexinUtils.split(elements[i], Subseparator);
			if(subele != null){
				//增加一个数据队列
				if(i == 0)
					queueFlag[0] = false;
				else
					queueFlag[i] = true;
				
				int[] ints = new int[subele.length];
				for (int j = 0; j < subele.length; j++) {
					// A non-numeric part throws NumberFormatException to the caller. With unit
					// separator S and part separator s, "1s2S3" yields {1,2} then {3} with
					// queueFlag {false,true}.
					ints[j] = Integer.parseInt(subele[j]);
				}
				unitList.add(ints);
				unitCount ++;
			}
		}
	}
}
