/*
 * Holds one decoded menu: its text, a default focus index and a list of EQMenuItemNode entries,
 * with the menu style taken from bits 16 to 19 of the type. EQNodeFactory builds items through
 * createMenuItemNode and adds them to menuItemList, and EQNodeManager reads them back by index.
 * The is*Menu checks all go through getMenuType, which is recomputed from type on every call.
 */
package com.evtanix.app.node;

import unnamed.NodeList;

/**
 * 网络树形菜单树节点数据类
 */
public class EQMenuNode extends EQBaseNode {
    public String text;

    /**
     * Index of the initially focused item as read from the stream by EQNodeFactory; it is not
     * checked against the item count.
     */
    public int focusIndex;

    /**
     * Stays null until EQNodeFactory reads at least one item; the accessors treat null as an empty
     * menu.
     */
    public NodeList menuItemList;

    public static final int EQMENU_DROPDOWN = 1;

    public static final int EQMENU_WHEEL = 2;

    public static final int EQMENU_BUTTON = 3;

    public static final int EQMENU_POP = 4;

    public static final int EQMENU_PAGE = 5;

    public static final int EQMENU_SOFTKEY = 6;

    public static final int EQMENU_WHEELLIST = 7;

    public static final int EQMENU_TABBAR = 8;

    public static final int EQMENU_SOFTLEFT = 10;

    public static final int EQMENU_CONTEXT = 11;

    public static final int EQMENU_TOOLBAR = 12;

    public static final int EQMENU_STACK = 13;

    public static final int EQMENU_NORMAL = 15;

    public static final int EQMENU_UNKNOW = 0;

    public EQMenuNode(int type) {
        super(type);
    }

    public EQMenuItemNode createMenuItemNode(int type, int id) {
        // The item is only built here, not added to menuItemList; the caller adds it.
        EQMenuItemNode mi = new EQMenuItemNode(type);
        mi.setId(id);
        return mi;
    }

    public int getDefaultFocus() {
        return focusIndex;
    }

    /**
     * 获取菜单成员个数
     *
     * @return 菜单成员个数
     */
    public int getMenuItemCount() {
        int cnt = 0;
        if (menuItemList != null) {
            cnt = menuItemList.size();
        }
        return cnt;
    }

    /**
     * 获取菜单项ID
     */
    public int getMenuItemId(int index) {
        if (menuItemList != null) {
            // Returns 0 both when the list is missing and when the entry is not an EQMenuItemNode,
            // so a real id of 0 cannot be told apart from no item.
            Object o = menuItemList.getItem(index);
            if (o instanceof EQMenuItemNode) {
                return ((EQMenuItemNode) o).getId();
            }
        }
        return 0;
    }

    /**
     * 获取菜单项节点 return NULL 未找到；！= NULL 找到
     */
    public EQMenuItemNode getMenuItemNode(int index) {
        if (menuItemList != null) {
            // Unlike getMenuItemId this casts without a type check, so an entry that is not an
            // EQMenuItemNode throws ClassCastException.
            Object o = menuItemList.get(index);

            if (null != o) {
                return (EQMenuItemNode) o;
            }
        }
        return null;
    }

    public int getMenuType() {
        int ret = 0;
        // E.g. type 0x01880000 masks to 0x00080000, giving EQMENU_TABBAR; values 0x9 and 0xE, like
        // 0, give EQMENU_UNKNOW.
        switch (type & 0x000f0000) { // 菜单
            case 0x00000000:
                ret = EQMENU_UNKNOW;
                break;
            case 0x00010000:
                ret = EQMENU_DROPDOWN;
                break;
            case 0x00020000:
                ret = EQMENU_WHEEL;
                break;
            case 0x00030000:
                ret = EQMENU_BUTTON;
                break;
            case 0x00040000:
                ret = EQMENU_POP;
                break;
            case 0x00050000:
                ret = EQMENU_PAGE;
                break;
            case 0x00060000:
                ret = EQMENU_SOFTKEY;
                break;
            case 0x00070000:
                ret = EQMENU_WHEELLIST;
                break;
            case 0x00080000:
                ret = EQMENU_TABBAR;
                break;
            case 0x000a0000:
                ret = EQMENU_SOFTLEFT;
                break;
            case 0x000b0000:
                ret = EQMENU_CONTEXT;
                break;
            case 0x000c0000:
                ret = EQMENU_TOOLBAR;
                break;
            case 0x000d0000:
                ret = EQMENU_STACK;
                break;
            case 0x000f0000:
                ret = EQMENU_NORMAL;
                break;

            default:
                ret = EQMENU_UNKNOW;
        }
        return ret;
    }

    /***
     * 判断条目是否为标题栏菜单
     */
    public boolean isButtonMenu() {
        return (getMenuType() == EQMENU_BUTTON);
    }

    /***
     * 判断条目是否为弹出框
     */
    public boolean isDropDownMenu() {
        return (getMenuType() == EQMENU_DROPDOWN);
    }

    public boolean isPageMenu() {
        return (getMenuType() == EQMENU_PAGE);
    }

    /***
     * 判断条目是否为弹出框
     */
    public boolean isPopMenu() {
        return (getMenuType() == EQMENU_POP);
    }

    /***
     * 根据菜单Key判断是否是软键盘菜单
     */
    public boolean isSoftKeyMenu() {
        return (getMenuType() == EQMENU_SOFTKEY);
    }

    public boolean isTabBarMenu() {
        return (getMenuType() == EQMENU_TABBAR);
    }

    public boolean isWhellMenu() {
        int type = this.getMenuType();
        // Both wheel styles count as a wheel menu.
        return (type == EQMENU_WHEEL) || (type == EQMENU_WHEELLIST);
    }

    @Override
    public int getClassType() {
        return 4002;
    }

    @Override
    public int miniSize() {
        // Minimum byte count; EQNodeFactory.produceNode compares it with the bytes available
        // before the node's type and id were read and gives up when fewer remain.
        return 2 + 4 + 2;
    }

    @Override
    public String toString() {
        return "EQMenuNode";
    }
}
