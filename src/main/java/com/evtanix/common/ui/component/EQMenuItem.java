/*
 * Plain value object for one menu entry. The constructor takes all seven values in order and only
 * the id has a getter, so other code reads the public fields.
 */
package com.evtanix.common.ui.component;

import unnamed.MenuEntry;

/**
 * One item of a page menu, built from a menu item node.
 */
public class EQMenuItem implements MenuEntry {
    public int mId;
    public String mName;
    public String mIconName;
    /**
     * EQMenuItemNode command type (EQCommand_goto ...).
     */
    public int mCommandType;
    /**
     * Frame or node the item leads to.
     */
    public int mLinkId;
    public int mDataId;
    public int mStyleId;

    public EQMenuItem(int id, String name, String iconName, int commandType, int linkId, int dataId,
                      int styleId) {
        mId = id;
        mName = name;
        mIconName = iconName;
        mCommandType = commandType;
        mLinkId = linkId;
        mDataId = dataId;
        mStyleId = styleId;
    }

    public int getId() {
        return mId;
    }
}
