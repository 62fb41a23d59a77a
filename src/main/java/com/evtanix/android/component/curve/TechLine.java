/*
 * Pairs one line description with its visibility, selection state and a name, for a CurveTech's
 * line list.
 */
package com.evtanix.android.component.curve;

import java.io.Serializable;

public class TechLine implements Serializable {
	public static final long serialVersionUID = 1L;

	public CurveLineParser.EQCurveLineDesc lineDesc;
	/**
	 * Not initialized, so a new line is invisible until setVisible(true) is called.
	 */
	public boolean visible;
	public boolean selected = false;
	/**
	 * Kept separately from the description's own name, and neither one updates the other.
	 */
	public String name;
	
	public CurveLineParser.EQCurveLineDesc getLineDesc() {
		return lineDesc;
	}

	public String getName() {
		return name;
	}

	public boolean isVisible() {
		return visible;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setLineDesc(CurveLineParser.EQCurveLineDesc lineDesc) {
		this.lineDesc = lineDesc;
	}

	public void setName(String name) {
		this.name = name;
	}

}
