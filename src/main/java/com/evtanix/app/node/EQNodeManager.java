/*
 * Loads the node table from a config stream and answers lookups against it. loadAllNodeRes and
 * loadNodeRes open a stream from the config manager, and loadFromBuffer reads a version string, a
 * color palette and a node count, producing each node with EQNodeFactory and indexing it by id in
 * nodeTable. Lookup methods fetch nodes at fixed ids and check their class; IsInRealPageList,
 * IsNeedEnCode and IsNeedEncrpty scan a menu's items for one whose id list covers a given id. Page
 * titles come from Android array resources at construction, and IdListDelta separately tracks a
 * list of ids with paired additions and removals.
 */
package com.evtanix.app.node;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.io.DataInputStream;
import java.io.IOException;

import unnamed.AppInstance;
import unnamed.IntKeyTable;
import unnamed.IntList;
import unnamed.Named;
import unnamed.Typed;
import unnamed.TradeAccountHelper;

/**
 * 网络下发树形菜单树节点类
 */
public class EQNodeManager implements Typed, Named {

    /**
     * Starts as "00" from init and is replaced by the string read in loadFromBuffer.
     */
    public String version;

    /**
     * nodeTable:网络树形菜单节点表
     */
    public IntKeyTable nodeTable;

    /**
     * Maps a style or frame id to a title; filled at construction from resources and later by
     * putQSPageTitle.
     */
    public IntKeyTable qsPageTitles;

    public IntKeyTable contentResIdxTable;

    /**
     * Null until loadFromBuffer runs; each load appends colors rather than replacing them.
     */
    public IntList palette;

    /**
     * Number of nodes read before the load loop stopped; nodes with id 0 are counted here but not
     * put in nodeTable.
     */
    public int nodeCount;

    public static final int ERROR_NM_FILE = -1;

    public static final int ERROR_NM_NODE = -2;

    public static final int ERROR_NM_APP = -3;

    public static final int ERROR_NM_EXCEPTION = -4;

    public static final int NODETABLE_SIZE_DEFAULT = 300;

    @Override
    public String getName() {
        return "EQNodeManager";
    }

    /**
     * 构造函数
     */
    public EQNodeManager() {

        // init builds empty tables and loads titles, so node lookups return null until a load
        // succeeds.
        init();

    }

    private int getTabHostNodeId(String qsid) {
        // Without a qsid the fixed id 3999 is used; otherwise TradeAccountHelper maps the qsid to
        // a node id.
        if (qsid == null || "".equals(qsid)) {
            return 3999;
        }
        return TradeAccountHelper.parseId(qsid);
    }

    /**
     * 询实时行情页面列表是否在菜单的idlist中；可用
     *
     * @param currentId
     */
    public boolean IsInRealPageList(int currentId) {
        // Matches when any item of the menu at id 3995 has an id list covering currentId; false
        // when that node is absent or is not a menu.
        EQMenuNode menu = getRealdataPageList();
        if (null == menu) {
            return false;
        }
        int count = menu.getMenuItemCount();

        for (int i = 0; i < count; i++) {
            EQMenuItemNode item = menu.getMenuItemNode(i);
            if (null == item) {
                continue;
            }
            if (item.isInList(currentId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否加密；
     */
    public boolean IsNeedEnCode(int currentId) {
        // Same scan as IsInRealPageList, against the menu at id 3994.
        EQMenuNode menu = getEnCodeListNode();
        if (null == menu) {
            return false;
        }
        int count = menu.getMenuItemCount();

        for (int i = 0; i < count; i++) {
            EQMenuItemNode item = menu.getMenuItemNode(i);
            if (null == item) {
                continue;
            }
            if (item.isInList(currentId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否不加密；
     */
    public boolean IsNeedEncrpty(int currentId) {
        // Same scan again, against the menu at id 3996.
        EQMenuNode menu = getEncrptyListNode();
        if (null == menu) {
            return false;
        }
        int count = menu.getMenuItemCount();

        for (int i = 0; i < count; i++) {
            EQMenuItemNode item = menu.getMenuItemNode(i);
            if (null == item) {
                continue;
            }
            if (item.isInList(currentId)) {
                return true;
            }
        }
        return false;
    }

    public int getColor(int index) {
        // palette is created only by loadFromBuffer, so this needs a prior load. Indexes at or
        // above the size fall back to color 0.
        if (index >= palette.size())
            return palette.get(0);
        else
            return palette.get(index);
    }

    /***
     * 获取树根节点
     */
    public EQMenuNode getDomainNode() {
        EQBaseNode m = getNode(3997);
        if (m instanceof EQMenuNode) {
            EQMenuNode domainNode = (EQMenuNode) m;
            return domainNode;
        }
        return null;
    }

    /**
     * 获取加密列表
     *
     * @return MENUNODE。
     */
    public EQMenuNode getEnCodeListNode() {
        EQBaseNode bn = getNode(3994);
        if (bn instanceof EQMenuNode) {
            return (EQMenuNode) bn;

        }
        return null;
    }

    /**
     * 获得不加密列表；
     */
    public EQMenuNode getEncrptyListNode() {
        EQBaseNode bn = getNode(3996);
        if (bn instanceof EQMenuNode) {
            return (EQMenuNode) bn;

        }
        return null;
    }

    /**
     * 根据ID查找资源表中当前结点
     *
     * @param nodeId 结点索引ID
     * @return NULL 未找到；！= NULL 找到
     */
    public EQBaseNode getNode(int nodeId) {
        // An empty table returns null before any lookup.
        if (nodeTable == null || nodeTable.size() <= 0) {
            return null;
        }

        Object o = nodeTable.get(nodeId);
        if (o instanceof EQBaseNode) {
            return (EQBaseNode) o;
        }
        return null;
    }

    /**
     * The node a router address names by alias; a frame's alias is its id as text. Null when no
     * node has it.
     */
    public EQBaseNode getNode(String alias) {
        if (alias == null || alias.length() == 0) {
            return null;
        }
        try {
            return getNode(Integer.parseInt(alias.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The node with this id when it is a menu node, otherwise null.
     */
    public EQMenuNode getMenuNode(int nodeId) {
        EQBaseNode node = getNode(nodeId);
        return node instanceof EQMenuNode ? (EQMenuNode) node : null;
    }

    /**
     * The node with this id when it is a page node, otherwise null.
     */
    public EQPageNode getPageNode(int nodeId) {
        EQBaseNode node = getNode(nodeId);
        return node instanceof EQPageNode ? (EQPageNode) node : null;
    }

    /**
     * 节点数量
     */
    public int getNodeCount() {
        return nodeCount;
    }

    public String getQSPageTitle(int style) {
        String result = null;

        // Null when no title is stored; otherwise the stored value's toString.
        if (qsPageTitles.contains(style)) {
            result = qsPageTitles.get(style).toString();
        }
        return result;
    }

    /***
     * 获得实时行情的页面列表
     */
    public EQMenuNode getRealdataPageList() {
        EQBaseNode bn = getNode(3995);
        if (bn instanceof EQMenuNode) {

            return (EQMenuNode) bn;
        }
        return null;
    }

    /***
     * 获取TabBar菜单节点
     */
    public EQMenuNode getTabBarNode() {
        int tabhostnodeId;

        // 获取qsid对应tabhost的nodeid；

        HangqingConfigManager configManager = new HangqingConfigManager(MiddlewareProxy.getUiManager().getActivity());
        // The qsid is read through a HangqingConfigManager built from the current activity on
        // every call.
        String value = configManager.getString("qsid");

        tabhostnodeId = getTabHostNodeId(value);

        EQBaseNode pm = getNode(tabhostnodeId);
        // The node is returned only when it is a menu of tab-bar style; anything else gives null.
        if (!(pm instanceof EQMenuNode)) {
            pm = null;
        } else {
            EQMenuNode tabBarNode = (EQMenuNode) pm;
            if (!tabBarNode.isTabBarMenu()) {
                pm = null;
            }
        }
        return (EQMenuNode) pm;
    }

    public String getVersion() {
        return version;
    }

    public void init() {
        // 当前树结构的版本号
        version = "00";

        // 页面节点表
        nodeTable = null;

        // 色板
        palette = null;

        // 页面资源映射表
        nodeTable = new IntKeyTable(EQNodeManager.NODETABLE_SIZE_DEFAULT);
        // Rebuilds the tables from scratch, dropping any loaded nodes; palette stays null until
        // the next load.
        contentResIdxTable = new IntKeyTable(20);
        qsPageTitles = new IntKeyTable(10);
        putQSPageTitles();
    }

    /**
     * The broker's titles of some frames (arrays eqnode_qs_page_id and eqnode_qs_page_title, which
     * the page framework's title rule reads too), for getQSPageTitle.
     */
    private void putQSPageTitles() {
        HexinApplication app = HexinApplication.getHxApplication();
        if (app == null) {
            return;
        }
        int[] ids = app.getResources().getIntArray(R.array.eqnode_qs_page_id);
        String[] titles = app.getResources().getStringArray(R.array.eqnode_qs_page_title);
        for (int i = 0; i < ids.length && i < titles.length; i++) {
            putQSPageTitle(ids[i], titles[i]);
        }
    }

    /**
     * 加载所有菜单树到内存中用于使用 UI 内部接口
     */
    public int loadAllNodeRes() {
        // 默认从1号资源id读取数据
        return loadNodeRes(1);
    }

    /**
     * 加载网络传下来的树形菜单资源表
     *
     * @param resId
     * @param dis
     */
    public int loadFromBuffer(int resId, DataInputStream dis) {
        int result = ERROR_NM_FILE;
        try {
            // This 10-byte check is a floor for the whole header; each later section checks its
            // own length.
            if (dis == null || dis.available() < 10) {
                return ERROR_NM_FILE;
            }
            version = dis.readUTF(); // 页面版本信息

            if (dis.available() < 2)
                return ERROR_NM_FILE;
            // Color count, then 4 bytes per color; e.g. 3 colors need 12 bytes remaining. Each
            // value passes through HexinUtils.getTransformedColorHex before being stored.
            short color = dis.readShort();
            if (dis.available() < color * 4)
                return ERROR_NM_FILE;
            // An existing palette is kept and extended, so a second load puts its colors after
            // those of the first.
            if (palette == null) {
                palette = new IntList();
            }
            for (int i = 0; i < color; i++) {
                int colorValue = dis.readInt();
                palette.add(HexinUtils.getTransformedColorHex(colorValue));
            }
            int nodes;
            if (dis.available() < 2)
                return ERROR_NM_FILE;
            {
                // 网络树菜单的文件格式说明
                // ...(4节点类型+2节点ID+节点数据...)
                // ...(4节点类型+2节点ID+节点数据...)
                nodes = dis.readShort(); // 节点数量
                EQBaseNode bn;
                EQNodeFactory factory = EQNodeFactory.getInstance();
                int i = 0;
                // Stops at the declared count, at the end of the stream, or at the first node the
                // factory cannot produce; e.g. 5 declared nodes with the third failing leave 2
                // stored, nodeCount 2, and the result is still 1.
                while (i < nodes && dis.available() > 0) {
                    bn = factory.produceNode(dis);
                    if (bn == null) {
                        break;
                    }
                    int nodeId = bn.getId();
                    // Id 0 is skipped, and negative ids never reach here because the factory
                    // rejects them; a repeated id is passed to put again under the same key.
                    if (nodeId > 0) {
                        nodeTable.put(nodeId, bn); // 建立Id->bn的索引；
                    }
                    i++;
                }
                nodeCount = Math.min(nodes, i);
            }
            // Success means the header was read; it does not mean every declared node was loaded.
            result = 1;
        } catch (IOException e) {
            result = ERROR_NM_EXCEPTION;
            e.printStackTrace(); // 打印错误堆栈
        }
        return result;
    }

    /**
     * 根据网络树的资源id去获取相应的数据；
     *
     * @param resId
     */
    public int loadNodeRes(int resId) {
        int ret = 0;
        // Returns ERROR_NM_APP when the config manager gives no stream for resId.
        DataInputStream dis = AppInstance.getInstance().getConfigManager().getStream(resId);
        if (dis == null) {
            return ERROR_NM_APP;
        } else {
            ret = loadFromBuffer(resId, dis);
            try {
                // The stream is closed here after loading, whatever loadFromBuffer returned.
                dis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * 存储qsid对应的pagename；
     */
    public void putQSPageTitle(int style, String title) {
        qsPageTitles.put(style, title);
    }

    /**
     * 释放树形菜单当资源；
     */
    public int releaseNodeRes(int layoutId) {
        return 1;
    }

    @Override
    public int getClassType() {
        return 4003;
    }

    /**
     * Keeps a working list of ids plus added and removed lists paired by position; apply and
     * revert switch between the two states, and the applied flag keeps either from running twice
     * in a row. Example: ids [1,2,3], removedIds [2], addedIds [5]: apply gives [1,3,5], revert
     * gives [1,3,2], so order is not restored.
     */
    public static class IdListDelta {
        public IntList ids;

        public IntList addedIds;

        public IntList removedIds;

        public boolean applied;

        public IdListDelta() {
            reset();
        }

        public IntList getIds() {
            return ids;
        }

        /**
         * Replaces all three lists with new empty ones and marks the delta unapplied.
         */
        public void reset() {
            ids = new IntList();
            addedIds = new IntList();
            removedIds = new IntList();
            applied = false;
        }

        public boolean contains(int itemId) {
            boolean result = false;
            int pageCount = ids != null ? ids.size() : 0;

            for (int i = 0; i < pageCount; i++) {
                if (itemId == ids.get(i)) {
                    result = true;
                    break;
                }
            }
            return result;
        }

        public void apply() {
            if (applied)
                return;
            applied = true;

            if (ids == null)
                ids = new IntList();

            // remove pages
            int pageCount = (removedIds != null) ? removedIds.size() : 0;
            for (int i = 0; i < pageCount; i++) {
                int itemId = removedIds.get(i);

                // Every copy of a removed id is dropped, scanning backwards so removeAt does not
                // shift entries not yet visited.
                for (int j = ids.size() - 1; j >= 0; j--) {
                    if (ids.get(j) == itemId) {
                        ids.removeAt(j);
                    }
                }
            }

            // add pages
            pageCount = (addedIds != null) ? addedIds.size() : 0;
            for (int i = 0; i < pageCount; i++) {
                // Added ids are appended at the end without a duplicate check.
                ids.add(addedIds.get(i));
            }
        }

        public void revert() {
            if (!applied)
                return;
            applied = false;

            if (ids == null) {
                ids = new IntList();
            }

            // remove pages
            int pageCount = (addedIds != null) ? addedIds.size() : 0;
            // Undo mirrors apply: every copy of each added id is removed, then the removed ids are
            // appended at the end.
            for (int i = 0; i < pageCount; i++) {
                int itemId = addedIds.get(i);

                for (int j = ids.size() - 1; j >= 0; j--) {
                    if (ids.get(j) == itemId) {
                        ids.removeAt(j);
                    }
                }
            }

            // add pages
            pageCount = (removedIds != null) ? removedIds.size() : 0;
            for (int i = 0; i < pageCount; i++) {
                ids.add(removedIds.get(i));
            }
        }

        public void addId(int itemId) {
            // Duplicates are ignored; this edits ids directly and leaves addedIds and removedIds
            // untouched.
            if (contains(itemId))
                return;
            if (ids == null)
                ids = new IntList();
            ids.add(itemId);
        }

        public void removeId(int itemId) {
            if (ids == null)
                return;

            // Only the last occurrence is removed.
            for (int i = ids.size() - 1; i >= 0; i--) {
                if (itemId == ids.get(i)) {
                    ids.removeAt(i);
                    break;
                }
            }
        }

        public int size() {
            return 0;
        }

        /**
         * Pairs by position, so addedIds at i maps to removedIds at i; e.g. added [5,6] and
         * removed [2,3] give 3 for 6. Returns 0 when the id is not found or a list is missing.
         */
        public int getRemovedIdForAdded(int itemId) {
            if (removedIds == null || addedIds == null) {
                return 0;
            }
            int pageCount = addedIds.size();
            for (int i = 0; i < pageCount; i++) {
                if (itemId == addedIds.get(i)) {
                    return removedIds.get(i);
                }
            }
            return 0;
        }

        /**
         * Inverse of getRemovedIdForAdded using the same position pairing; 0 when the id is not
         * found or a list is missing or empty.
         */
        public int getAddedIdForRemoved(int itemId) {
            int pageCount = (removedIds != null) ? removedIds.size() : 0;
            if (pageCount == 0 || addedIds == null) {
                return 0;
            }
            for (int i = 0; i < pageCount; i++) {
                if (itemId == removedIds.get(i)) {
                    return addedIds.get(i);
                }
            }
            return 0;
        }
    }
}
