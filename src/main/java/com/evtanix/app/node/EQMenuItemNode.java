/*
 * Holds one menu entry decoded from the node stream: its text, style, picture name, data id and an
 * id list. Its command kind comes from the top four bits of the inherited type, and its link id
 * comes from the low sixteen bits. EQNodeFactory fills it while reading a menu and routes one
 * per-item string either to the id list or to the picture name, depending on getCommandType.
 * EQNodeManager later asks isInList whether a page id is covered by the item's id list, which is
 * parsed again on every call using separators read from the app's config manager.
 */
package com.evtanix.app.node;

import com.evtanix.util.HexinUtils;

import unnamed.AppInstance;
import unnamed.EQNode;

/**
 * 菜单项类
 */
public class EQMenuItemNode extends EQComponentNode implements EQNode {
    /**
     * Picture name; EQNodeFactory stores the per-item string here for every command kind except
     * EQCommand_stacklist, and getExtraValue returns it for key "pic".
     */
    public String picName;

    public int dataId;

    /**
     * Raw list of single ids and ranges, kept unparsed; set by setPageListScr and parsed afresh on
     * each isInList call.
     */
    public String idList;
    /**
     * 不知道命令类型
     */
    public static final int EQCommand_unknown = 0x01;
    /**
     * 正常命令类
     */
    public static final int EQCommand_common = 0x02;
    /**
     * 二次命令类
     */
    public static final int EQCommand_index = 0x03;
    /**
     * 页面命令类
     */
    public static final int EQCommand_ctrl = 0x04;
    /**
     * 页面命令类
     */
    public static final int EQCommand_goto = 0x05;
    /**
     * 快捷键命令类
     */
    public static final int EQCommand_key = 0x06;
    /**
     * 页面进堆栈命令类
     */
    public static final int EQCommand_stack = 0x07;
    /**
     * 页面列表
     */
    public static final int EQCommand_stacklist = 0x08;
    /**
     * 子菜单命令对应
     */
    public static final int EQCommand_submenu = 0x09;
    /**
     * actionevent命令
     */
    public static final int EQCommand_actionevent = 10;
    /**
     * 规则收费命令
     */
    public static final int EQCommand_rulecmd = 11;
    /**
     * 命令类型
     */
    public int commandType = -1;

    /**
     * 构造函数
     */
    public EQMenuItemNode(int id) {
        // createMenuItemNode passes the node type as this argument and sets the id separately with
        // setId.
        super(id);
    }

    /**
     * 判断id是否在idList描述的单值或范围列表中
     */
    private boolean isInStringList(int id, String idList) {
        // A null or empty list matches nothing.
        if (idList == null || idList.length() == 0) {
            return false;
        }
        // Without a config manager the separators cannot be read, so nothing matches.
        if (AppInstance.getInstance() != null) {
            if (AppInstance.getInstance().getConfigManager() == null) {
                return false;
            }
        }
        // Both separators are fetched from the config manager on every call; if either is missing
        // or empty the list is treated as matching nothing.
        String div = AppInstance.getInstance().getConfigManager().getValue("102");// 列表之间数据的分割符号；
        String range = AppInstance.getInstance().getConfigManager().getValue("103");// 范围之间数据的分割符号
        if (div == null || range == null) {
            return false;
        }
        if (div.length() == 0 || range.length() == 0) {
            return false;
        }
        // Example, with list separator ',' and range separator '-': "5,10-20" splits into "5" and
        // "10-20"; id 15 falls in the range and matches, id 7 matches neither entry.
        String[] values = HexinUtils.split(idList, div);
        int subLen = values != null ? values.length : 0;
        for (int i = 0; i < subLen; i++) {
            if (values[i].indexOf(range) >= 0) { // 若为范围
                String[] small = HexinUtils.split(values[i], range);
                if (small != null) {
                    // Range bounds are inclusive and a missing bound defaults to 0;
                    // Integer.parseInt throws NumberFormatException out of this method for any
                    // entry that is not a plain integer.
                    int b = small.length > 0 ? Integer.parseInt(small[0]) : 0;
                    int c = small.length > 1 ? Integer.parseInt(small[1]) : 0;
                    if (id >= b && id <= c) {
                        return true;
                    }
                }
            } else {
                // An entry without the range separator is compared as a single id.
                if (id == Integer.parseInt(values[i])) {
                    return true;
                }
            }
        }
        return false;

    }

    /**
     * @return {@link #commandType}
     */
    public int getCommandType() {
        // Derived once and cached: a negative value means not yet derived, so later changes to
        // type do not change the result.
        if (commandType < 0) {
            commandType = EQCommand_unknown;
            // The top four bits pick the command kind; e.g. type 0x30000012 masks to 0x30000000,
            // giving EQCommand_common. Nibbles 0xA to 0xE have no case and keep EQCommand_unknown.
            switch (type & 0xf0000000) {
                case 0x00000000:
                    commandType = EQCommand_unknown;
                    break;
                case 0x10000000:
                    commandType = EQCommand_goto;
                    break;
                case 0x20000000:
                    commandType = EQCommand_index;
                    break;
                case 0x30000000:
                    commandType = EQCommand_common;
                    break;
                case 0x40000000:
                    commandType = EQCommand_ctrl;
                    break;
                case 0x50000000:
                    commandType = EQCommand_key;
                    break;
                case 0x60000000:
                    commandType = EQCommand_stack;
                    break;
                case 0x70000000:
                    commandType = EQCommand_stacklist;
                    break;
                case 0x80000000:
                    commandType = EQCommand_actionevent;
                    break;
                case 0x90000000:
                    commandType = EQCommand_rulecmd;
                    break;
                case 0xf0000000:
                    commandType = EQCommand_submenu;
                    break;
                default:
                    break;
            }
        }
        return commandType;
    }

    /**
     * @return {@link #idList}
     */
    public String getIdList() {
        return idList;
    }

    /**
     * 获取关联ID
     */
    public int getLinkId() {
        // Low sixteen bits of type; for 0x30000012 this is 0x12, i.e. 18.
        return type & 0x0000ffff;
    }

    /**
     * @return {@link #dataId}
     */
    public int getMenuItemDataId() {
        return dataId;
    }

    /**
     * 图片名称
     */
    public String getPicName() {
        return picName;
    }

    /**
     * The one extra value a menu item holds: "pic", its picture name.
     */
    @Override
    public String getExtraValue(String key) {
        return "pic".equals(key) ? picName : null;
    }

    /**
     * True when id equals a single entry or lies inside a range of idList; isInStringList holds
     * the parsing rules.
     */
    public boolean isInList(int id) {
        return isInStringList(id, idList);
    }

    /**
     * @param dataId
     *            the dataId to set
     */
    public void setMenuItemDataId(int dataId) {
        this.dataId = dataId;
    }

    /**
     * @param str
     *            the idList to set
     */
    public void setPageListScr(String str) {
        // Stores the list that isInList checks; EQNodeFactory calls this only for items whose
        // command kind is EQCommand_stacklist.
        idList = str;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    @Override
    public int getClassType() {
        return 4006;
    }
}
