/*
 * Serves table cell text and colours by looking up a column id in per-row maps: listValues and
 * listColors hold one map per row, keyed by column id. getValueById falls back to "--" and
 * getColorById to -1 whenever a lookup fails. The two getRowItem methods hand back a whole row
 * map. firstShowIds and secondShowIds are only stored here for callers. Both lists need at least
 * the inherited rows count of entries before any lookup can succeed.
 */
package com.evtanix.android.component.model;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.TableModel;

/**
 * 每行可以显示多行的复用TModel
 *
 */
@SuppressLint("UseSparseArrays")
public class AndroidColumnDragableTTwoLineableModel extends TableModel {

	public List<HashMap<Integer, String>> listValues = new ArrayList<HashMap<Integer, String>>();

	public List<HashMap<Integer, Integer>> listColors = new ArrayList<HashMap<Integer, Integer>>();

	public int[] firstShowIds;

	public int[] secondShowIds;

	public AndroidColumnDragableTTwoLineableModel(int rows) {
		super(rows);
	}

	public AndroidColumnDragableTTwoLineableModel(int rows, int[] ids, String[] titles) {
		super(rows, ids, titles);
	}

	@Override
	public String getValueById(int row, int id) {
		// The size check looks at the whole list, not just this row. With rows=5 and only 4 maps,
		// every row returns "--", even row 0. A null map, a missing id or an empty string also
		// falls through to "--".
		if (rows > 0 && cols > 0 && row >= 0 && row < rows && rows <= listValues.size()) {
			HashMap<Integer, String> mapValues = listValues.get(row);
			if (mapValues != null) {
				String value = mapValues.get(id);
				if (!TextUtils.isEmpty(value)) {
					return value;
				}
			}
		}
		return "--";
	}
	
	@Override
	public int getColorById(int row, int id) {
		// Follows the same guard as getValueById, applied to listColors. A missing row map or an
		// absent id gives -1.
		if (rows > 0 && cols > 0 && row >= 0 && row < rows && rows <= listColors.size()) {
			HashMap<Integer, Integer> mapValues = listColors.get(row);
			if (mapValues != null) {
				Integer markColor = mapValues.get(id);
				if (markColor != null) {
					return markColor;
				}
			}
		}
		return -1;
	}

	public List<HashMap<Integer, Integer>> getListColors() {
		return listColors;
	}

	public void setListColors(List<HashMap<Integer, Integer>> listColors) {
		this.listColors = listColors;
	}

	public List<HashMap<Integer, String>> getListValues() {
		return listValues;
	}

	public void setListValues(List<HashMap<Integer, String>> listDatas) {
		this.listValues = listDatas;
	}

	public int[] getFirstShowIds() {
		return firstShowIds;
	}

	public void setFirstShowIds(int[] firstShowIds) {
		this.firstShowIds = firstShowIds;
	}

	public int[] getSecondShowIds() {
		return secondShowIds;
	}

	public void setSecondShowIds(int[] secondShowIds) {
		this.secondShowIds = secondShowIds;
	}
	
	/**
	 * Returns the stored map itself, so writes through it change the model. It returns null under
	 * the same size rule as the cell lookups.
	 */
	public HashMap<Integer, String> getRowItemValuesByPosition(int position) {
		if (rows > 0 && position >= 0 && position < rows && rows <= listValues.size()) {
			return listValues.get(position);
		}
		return null;
	}

	public HashMap<Integer, Integer> getRowItemColorsByPosition(int position) {
		if (rows > 0 && position >= 0 && position < rows && rows <= listColors.size()) {
			return listColors.get(position);
		}
		return null;
	}
}
