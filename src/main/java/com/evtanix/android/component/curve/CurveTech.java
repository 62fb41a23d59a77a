/*
 * Serializable settings for one technical indicator: paging and index fields describing the
 * visible range, a title, an enabled switch and the ordered list of TechLine entries to draw.
 * Defaults give mode 0, scale 1 and lastIndex -1, so a fresh object has no last index.
 */
package com.evtanix.android.component.curve;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class CurveTech implements Serializable {

	public static final String TAG = "CurveTech";

	public static final long serialVersionUID = 1L;

	public int mode = 0;
	public int scale = 1;
	public int period;
	public int lastIndex = -1;
	public int maxIndex;
	public int minIndex;
	public int baseLine;
	public boolean enabled;
	/**
	 * A LinkedList created with the object; getLines returns this same list, so callers add or
	 * remove lines through it.
	 */
	public List<TechLine> lines = new LinkedList<TechLine>();
	public String title;
	/**
	 * Stored and returned unchanged; nothing in this class applies it to the indices.
	 */
	public int offset;//偏移量

	public void setOffset(int offset) {
		this.offset = offset;
	}
	public int endIndex;

	public CurveTech() {
		super();
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public int getPeriod() {
		return period;
	}

	public int getLastIndex() {
		return lastIndex;
	}


	public List<TechLine> getLines() {
		return lines;
	}

	public int getBaseLine() {
		return baseLine;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}


	public void setMinIndex(int minIndex) {
		this.minIndex = minIndex;
	}

	public String getTitle() {
		return title;
	}

	public void setEndIndex(int endIndex) {
		this.endIndex = endIndex;
	}

	public int getScale() {
		return scale;
	}

	public int getMode() {
		return mode;
	}

	public int getMinIndex() {
		return minIndex;
	}

	public int getMaxIndex() {
		return maxIndex;
	}

	public int getEndIndex() {
		return endIndex;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	public void setPeriod(int period) {
		this.period = period;
	}

	public void setLastIndex(int lastIndex) {
		this.lastIndex = lastIndex;
	}


	public void setBaseLine(int baseLine) {
		this.baseLine = baseLine;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	public void setMaxIndex(int maxIndex) {
		this.maxIndex = maxIndex;
	}

	public int getOffset() {
		return offset;
	}
}
