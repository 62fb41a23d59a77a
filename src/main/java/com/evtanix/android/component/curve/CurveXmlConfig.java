/*
 * Serializable configuration container holding an ordered list of maps, each from an integer key
 * to a CurveTech, plus a title, paging values, flags and a selected value. Maps are appended with
 * addTechMap and read back by list position.
 */
package com.evtanix.android.component.curve;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CurveXmlConfig implements Serializable {
	public static final long serialVersionUID = 1L;

	public List<HashMap<Integer, CurveTech>> techMaps;
	public String title;
	public int pageCount;
	public int pageIndex;
	public int flags;
	public int selected;

	public CurveXmlConfig() {
		super();
		// Initial capacity 2 only sizes the backing array; more maps can still be added.
		techMaps = new ArrayList<HashMap<Integer, CurveTech>>(2);
	}

	/**
	 * Reads by position in the list, so an index not below getMapCount throws
	 * IndexOutOfBoundsException; the map may lack a given key, and get on it then returns null.
	 */
	public HashMap<Integer, CurveTech> getTechMap(int index) {
		return techMaps.get(index);
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public int getPageCount() {
		return pageCount;
	}

	public String getTitle() {
		return title;
	}

	public int getFlags() {
		return flags;
	}

	public int getMapCount() {
		return techMaps.size();
	}

	public List<HashMap<Integer, CurveTech>> getTechMaps() {
		return techMaps;
	}

	public void addTechMap(HashMap<Integer, CurveTech> techMap) {
		techMaps.add(techMap);
	}

	public void setSelected(int x) {
		selected = x;
	}

	public void setPageIndex(int index) {
		this.pageIndex = index;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getSelected() {
		return selected;
	}
}
