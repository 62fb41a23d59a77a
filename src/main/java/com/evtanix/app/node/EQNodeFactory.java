/*
 * Turns bytes of the node stream into page and menu nodes. produceNode reads a 4-byte type and a
 * 2-byte id, lets createNode choose the node class from type bits, then hands the stream to
 * serializePageNode or serializeMenuNode to read the body. Each reader returns false for layouts
 * it does not handle, and produceNode then returns null. Reads are strictly sequential, so a
 * reader that skips or adds a field misaligns every node after it; getInstance returns a shared
 * instance made on first use.
 */
package com.evtanix.app.node;

import java.io.DataInputStream;
import java.io.IOException;

import unnamed.Named;
import unnamed.NodeList;

/**
 * 网络下发树形菜单节点工厂
 */
public class EQNodeFactory implements Named {
    public static EQNodeFactory INSTANCE;

    /**
     * Created on the first call and reused afterwards; EQNodeManager.loadFromBuffer fetches it
     * here.
     */
    public static EQNodeFactory getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EQNodeFactory();
        }
        return INSTANCE;
    }

    /**
     * 序列化menu节点
     */
    private boolean serializeMenuNode(DataInputStream dis, EQMenuNode menuNode) throws IOException {
        if (dis == null || menuNode == null) {
            return false;
        }
        // The CBAS id string is read for every menu, even when the body below is not handled and
        // false is returned.
        menuNode.cbasId = dis.readUTF();
        // Only a menu whose type equals EQMENU_WHEELLIST has a readable body; any other menu
        // returns false, so produceNode drops it.
        if (menuNode.getType() == EQMenuNode.EQMENU_WHEELLIST) {
            if (dis.available() < 2) {
                return false;
            }
            // Count and focus are signed bytes; a count of 0 or below, including any byte above
            // 127 read unsigned, rejects the menu.
            byte itemCount = dis.readByte();
            if (itemCount <= 0) {
                return false;
            }
            int i = 0;
            menuNode.focusIndex = dis.readByte();
            // Requires 14 bytes per item before reading any; e.g. 3 items need 42 bytes remaining.
            if (dis.available() < itemCount * 14) {
                return false;
            }
            if (itemCount > 0 && menuNode.menuItemList == null) {
                menuNode.menuItemList = new NodeList();
            }
            while (i < itemCount) {
                short cid = dis.readShort(); // 控件id
                int type = dis.readInt(); // 控件类型
                short styleId = dis.readShort(); // 样式id
                // The resource id is read and discarded to keep the stream aligned for the fields
                // after it.
                dis.readShort(); // 资源id
                short dataId = dis.readShort(); // dataid
                String text = dis.readUTF(); // 条目信息
                String pageList = dis.readUTF(); // 点击后打开的页面列表或图片名称
                String cbasId = dis.readUTF();
                EQMenuItemNode mi = menuNode.createMenuItemNode(type, cid);
                if (mi != null) {
                    mi.setText(text);
                    mi.setStyleId(styleId);
                    // getCommandType derives and caches the command kind from type here, and that
                    // kind decides whether the shared string becomes the id list or the picture
                    // name.
                    if (mi.getCommandType() == EQMenuItemNode.EQCommand_stacklist) {
                        mi.setPageListScr(pageList);
                    } else {
                        mi.setPicName(pageList);
                    }
                    mi.setMenuItemDataId(dataId);
                    mi.setCBASId(cbasId);
                    menuNode.menuItemList.add(mi);
                }
                i++;
            }
            return true;
        }
        return false;
    }

    /**
     * 序列化页面节点
     */
    private boolean serializePageNode(DataInputStream dis, EQPageNode pageNode) throws IOException {
        if (dis == null || pageNode == null) {
            return false;
        }
        // Only page types 2 to 6 and 8 have a body layout here; any other page returns false
        // without reading further.
        switch (pageNode.getType()) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 8:
                pageNode.queueId = dis.readShort(); // 操作队列
                pageNode.layoutId = dis.readShort(); // 布局节点当Id
                pageNode.menuId = dis.readShort(); // 页面菜单id
                pageNode.styleId = dis.readShort(); // 页面样式id
                pageNode.title = dis.readUTF(); // 页面标题信息
                pageNode.stackLevel = dis.readShort(); // 页面入堆栈标识
                pageNode.cbasId = dis.readUTF();
                // The item count byte is required; without it the page is rejected after its
                // header has already been consumed.
                if (dis.available() < 1) {
                    return false;
                }
                byte itemCount = dis.readByte();
                // With a count of 0 or below the focus byte is absent and the page is accepted
                // with no components.
                if (itemCount > 0) {
                    pageNode.focusIndex = dis.readByte();
                    if (itemCount > 0 && pageNode.subComponentList == null) {
                        pageNode.subComponentList = new NodeList();
                    }
                    int cid;
                    String text;
                    String cbasId;
                    for (int i = 0; i < itemCount; i++) {
                        cid = dis.readInt();
                        text = dis.readUTF();
                        cbasId = dis.readUTF();
                        // Every component gets the fixed type value 16777216 and the id read from
                        // the stream; only its text and CBAS id come from the stream besides that.
                        EQComponentNode cn = pageNode.createComponentNode(16777216, cid, 0);
                        if (null != cn) {
                            cn.setText(text); // 组件的默认信息；
                            cn.setCBASId(cbasId);
                            pageNode.subComponentList.add(cn);
                        }
                    }
                }
                return true;

            default:
                break;
        }
        return false;
    }

    public EQBaseNode createNode(int type, int size) {
        EQBaseNode bn = null;
        // Bit 27 clear means a container, split further by bits 20 to 25; e.g. 0x01800000 gives an
        // EQMenuNode, 0, 0x01a00000, 0x01d00000 and 0x01f00000 give an EQPageNode, and any other
        // container or any type with bit 27 set gives a plain EQBaseNode.
        switch (type & 0x08000000) {
            case 0x00000000:// 容器
                switch (type & 0x3f00000) {
                    case 0x00000000:
                        bn = new EQPageNode(type);
                        break;
                    case 0x01800000:
                        bn = new EQMenuNode(type);
                        break;
                    case 0x01a00000:
                    case 0x01d00000:
                    case 0x01f00000:
                        bn = new EQPageNode(type);
                        break;
                    default:
                        bn = new EQBaseNode(type);
                }
                break;
            case 0x08000000:// 组件
                bn = new EQBaseNode(type);
                break;
            default:
                bn = new EQBaseNode(type);
                break;
        }
        return bn;
    }

    public EQBaseNode produceNode(DataInputStream dis) {
        try {
            if (dis == null) {
                return null;
            }
            int availableSize = dis.available();
            // This size is taken before the type and id are read, and miniSize is later compared
            // with it.
            if (availableSize < 8) {
                return null;
            }
            int type = dis.readInt();
            short id = dis.readShort();
            // Negative ids are rejected before any node is made.
            if (id < 0) {
                return null;
            }
            EQBaseNode node = createNode(type, id);
            if (node == null) {
                return null;
            }
            if (availableSize < node.miniSize()) {
                return null;
            }
            node.id = id;
            // A plain EQBaseNode has no reader, so bret stays false and null is returned, which
            // stops EQNodeManager's load loop.
            boolean bret = false;
            if (node instanceof EQPageNode) {
                bret = serializePageNode(dis, (EQPageNode) node);
            } else if (node instanceof EQMenuNode) {
                bret = serializeMenuNode(dis, (EQMenuNode) node);
            }
            if (bret) {
                return node;
            }
        } catch (IOException e) {
            // A stream that ends part-way through a node lands here, and the method returns null.
            e.printStackTrace(); // 打印错误堆栈
        }
        return null;
    }

    @Override
    public String getName() {
        return "EQNodeFactory";
    }
}
