/*
 * Builds and walks the ordered list of news servers the client tries in turn. parseXml reads
 * server entries from the address_news.xml asset and sorts them into per-network lists, with
 * server_type 1 entries going to a separate cbas list. initDnsIpList resolves the DNS entries into
 * dnsIpList. initServerList then assembles serverList from these lists according to the user's
 * selected server type, VIP status, resolved IPs and the network and operator reported by
 * HXNetworkManager, shuffling each group and dropping repeated IPs. Callers read the current slot
 * with getNextServer and move on with removeServer, which shifts serverIndex and preServerIndex
 * together.
 */
package com.evtanix.common.net;

import android.content.Context;
import android.util.Xml;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.CommunicationManager;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.util.HexinUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.AppLogger;
import unnamed.AssetStreams;
import unnamed.DnsResolveTask;
import unnamed.ExecutorHolder;
import unnamed.Named;
import unnamed.ServerInfo;
import unnamed.ServerInfoList;

/**
 * NewsServerManager
 * 管理连接服务器的ip地址等信息 解析
 * 
 */
public final class NewsServerManager implements Named {
    /**
     * The assembled connect order that getNextServer indexes. It is replaced as a whole by
     * initServerList and rebuildServerListByUserSelectType rather than edited in place.
     */
    public ServerInfoList serverList = new ServerInfoList();
    /**
     * Per-network lists that initStaticServerlists fills from parsed XML. Nothing here clears
     * them, so a second parse appends the same entries again.
     */
    public ServerInfoList cmccList = new ServerInfoList();
    public ServerInfoList unicomList = new ServerInfoList();
    public ServerInfoList telecomList = new ServerInfoList();
    public ServerInfoList dnsList = new ServerInfoList();
    public ServerInfoList unknownList = new ServerInfoList();
    /**
     * Entries whose server_type is 1, or the single entry set by resetCBASServer, indexed by
     * cbasIndex.
     */
    public ServerInfoList cbasServerList = new ServerInfoList(); 
    public ServerInfoList vipDnsList = new ServerInfoList();
    public ServerInfoList vipIpList = new ServerInfoList();
    /**
     * IP entries resolved from the DNS entries, tagged NET_TYPE_DNS_PARSE. initDnsIpList replaces
     * this list on a successful resolve and leaves it as it was on failure.
     */
    public ServerInfoList dnsIpList = new ServerInfoList();
    /**
     * Union of the mobile, unicom and telecom entries in parse order, used as the shuffled
     * fallback group in every build path.
     */
    public ServerInfoList allServerList = new ServerInfoList();
    
    /**
     * Status codes passed to CommunicationManager.saveConnectServerBehavior while DNS names are
     * resolved.
     */
    public static final int SESSION_STATUS_START_PARSE = 2;//开始dns解析IP。
    public static final int SESSION_STATUS_DOMAIN_PARSE_SUCCESS = 14;
    public static final int SESSION_STATUS_DOMAIN_PARSE_TIMEOUT = 13;
    public static final int SESSION_STATUS_DOMAIN_PARSE_FAIL = 12;

    public static final String TAG = "NewsServerManager";
    /**
     * 服务器类型 定制服务器
     */
    public static final int NET_TYPE_ZDXZ = 100;
    /**
     * 不可用
     */
    public static final int NET_TYPE_NOEXCEPT = 0;
    /**
     * 服务器类型 联通
     */
    public static final int NET_TYPE_UNICOM = 2;
    /**
     * 服务器类型 移动
     */
    public static final int NET_TYPE_CMCC = 1;
    /**
     * 服务器类型 电信
     */
    public static final int NET_TYPE_TELECOM = 3;
    /**
     * 未知
     */
    public static final int NET_TYPE_UNKNOW = 0;
    /**
     * dns解析
     */
    public static final int NET_TYPE_DNS = 4;
    /**
     * VIP用户的dns地址
     */
    public static final int NET_TYPE_VIP_DNS = 6;
    /**
     * 白金的服务器
     */
    public static final int NET_TYPE_VIP_IP = 7;
    /**
     * dns的服务器类型的url解析后的ip服务器类型
     */
    public static final int NET_TYPE_DNS_PARSE = 8;
    
    /**
     * Milliseconds domainParserFromHostName waits on the resolver thread before reading the task's
     * result.
     */
    public static final long DOMAIN_PARSER_TIMEOUT = 4000;

    /**
     * Slot in serverList that removeServer last moved past. getCurrentConnectServerInfo and
     * isCurrentVipServer read it, and init and reset leave it unchanged.
     */
    public int preServerIndex;

    /**
     * Moved forward only by removeServer and never wraps. Once it passes the end, getNextServer
     * returns null until reset, init or resetIndex sets it back to 0.
     */
    public int serverIndex; // 下一个要连接的服务器下标
    /**
     * Slot in cbasServerList. removeCbas advances it, and init and restCbasIndex zero it.
     */
    public int cbasIndex;

    /**
     * Only logs; all lists stay empty until loadConfig runs or addServerToServerList parses the
     * asset on first need.
     */
    public NewsServerManager() {
        AppLogger.i(TAG, "NewsServerManager constructor " + this);
    }

    /**
     * parseXml closes the stream. Calling this twice appends every entry to the static lists a
     * second time.
     */
    public void loadConfig(Context context) {
        AppLogger.w(TAG, "loadConfig context =" + context);
        InputStream in = AssetStreams.open(context, "address_news.xml");
        parseXml(in);
    }
    /**
     * 获取当前连接的服务器信息
     * @return
     */
    public ServerInfo getCurrentConnectServerInfo() {
        // Because preServerIndex starts at 0, this returns the first entry even before any
        // removeServer call, as long as serverList is not empty.
        if (serverList != null && preServerIndex >= 0 && preServerIndex < serverList.size()) {
            ServerInfo item = (ServerInfo) serverList.get(preServerIndex);
            return item;
        }
        return null;
    }
    /**
     * 获取cbas服务器信息
     * @return
     */
    public ServerInfo getCBASServerInfo() {
        // Returns null once removeCbas has moved past the end; for example, one entry and
        // cbasIndex 1 gives null.
        if (cbasServerList != null && cbasServerList.size() > 0 && cbasServerList.size() > cbasIndex) {
            ServerInfo item = (ServerInfo) cbasServerList.get(cbasIndex);
            return item;
        }
        return null;
    }
    
    /**
     * 用给定的地址重置cbas服务器列表,地址为空时列表为空.
     * 
     */
    public void resetCBASServer(String hostName, int port) {
        // The list is built apart and assigned at the end, so readers see either the old list or
        // the new one. An empty or null hostName leaves the cbas list empty. cbasIndex is not
        // reset, so a nonzero index makes getCBASServerInfo return null until restCbasIndex runs.
        ServerInfoList newServerCbasList = new ServerInfoList();
        if (hostName != null && hostName.length() > 0) {
            newServerCbasList.add(new ServerInfo("cbas", hostName, port, false, 0, 1));
        }
        cbasServerList = newServerCbasList;
    }

    /**
     * 获取下一个要连接的服务器
     * @return
     */
    public ServerInfo getNextServer() {
        ServerInfo item = null;
        try {
            AppLogger.w(TAG, "serverIndex=" + serverIndex + "\n" + serverList.toString());
            // An empty list is rebuilt lazily here. This path is also how a list emptied by
            // rebuildServerListByUserSelectType gets filled again.
            if (serverList == null || serverList.size() <= 0) {
                AppLogger.i("sendlog", "NewsServerManager serverList empty");
                initServerList();
                AppLogger.i("sendlog", "serverIndex=" + serverIndex + "," + serverList.toString());
            }
            if (serverList != null && serverList.size() > 0) {

                // Reads the slot without advancing it. The caller must call removeServer to move
                // on, so repeated calls return the same server. setIndex stamps the item with its
                // position in the list.
                if (serverIndex >= 0 && serverIndex < serverList.size()) {
                    item = (ServerInfo) serverList.get(serverIndex);
                    if (item != null) {
                        item.setIndex(serverIndex);
                    }
                }
            } else {
                AppLogger.i("sendlog", "Error serverIndex=" + serverIndex + "," + serverList.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * DNS resolution runs before the list build because initServerList puts dnsIpList first when
     * it is filled. This can block for up to DOMAIN_PARSER_TIMEOUT per DNS entry.
     */
    public void init() {
        serverIndex = 0;
        cbasIndex = 0;
        initDnsIpList();
        initServerList();
    }

    /**
     * Rebuilds from whatever dnsIpList already holds without resolving again. preServerIndex and
     * cbasIndex keep their values.
     */
    public void reset() {
        serverIndex = 0;
        initServerList();
        AppLogger.w(TAG, "reset serverIndex=" + serverIndex + "\n" + serverList.toString());
    }

    /**
     * Removes nothing: it records the current slot as preServerIndex and steps forward. For
     * example, serverIndex 2 becomes preServerIndex 2 and serverIndex 3.
     */
    public void removeServer() {
        preServerIndex = serverIndex;
        serverIndex = preServerIndex + 1;
    }

    /**
     * Only advances the index; the list keeps every entry.
     */
    public void removeCbas() {
        AppLogger.i(TAG, "removeServer: cbasIndex=" + cbasIndex);
        cbasIndex = cbasIndex + 1;
    }
    
    public void restCbasIndex() {
        cbasIndex = 0;
    }

    /**
     * @Description
     * @return
     */
    public int getCurrentServerIpIndex() {
        // Equals preServerIndex after removeServer, and is -1 while serverIndex is 0.
        return serverIndex - 1;
    }

    /**
     * @Description 服务器的顺序下标重置
     */
    public void resetIndex() {
        serverIndex = 0;
    }

    /**
     * 解析服务器 加入到server列表中
     */
    private synchronized void initServerList() {
        // Order of groups: the user-chosen carrier's servers come first. A VIP then gets resolved
        // IPs, or shuffled VIP IPs, followed by the network-dependent entries. A non-VIP gets
        // resolved IPs followed by all carrier servers when dnsIpList is filled, and otherwise
        // only the network-dependent entries. Deduplication keeps the first copy, so earlier
        // groups win.
        ServerInfoList tempList = new ServerInfoList();
        String sid = MiddlewareProxy.getSidFromLocal();
        int serverType = MiddlewareProxy.getUserSelectedServerType();
        // -1 means no selection. NET_TYPE_ZDXZ and NET_TYPE_VIP_DNS also skip the user-chosen
        // group and fall through to the default ordering below.
        if (serverType != -1 && serverType != NET_TYPE_ZDXZ && serverType != NET_TYPE_VIP_DNS) {
            addNormalServerToList(tempList, serverType);
        }
        if (HexinUtils.isUserVIP(sid)) {
            if (dnsIpList.size() > 0) {
                addServerInfoToOtherList(dnsIpList, tempList);
            } else {
                // shuffleSort works in place, so the static VIP list is copied first to keep its
                // stored order.
                ServerInfoList temp = getList(NET_TYPE_VIP_IP);
                ServerInfoList tempVipIpList = new ServerInfoList(temp.size());
                addServerInfoToOtherList(temp, tempVipIpList);
                shuffleSort(tempVipIpList);
                addServerInfoToOtherList(tempVipIpList, tempList);
            }
            handleInitServerList(tempList);
        } else if (dnsIpList.size() > 0) {
            addServerInfoToOtherList(dnsIpList, tempList);
            ServerInfoList tempAllServerList = new ServerInfoList(allServerList.size());
            addServerInfoToOtherList(allServerList, tempAllServerList);
            shuffleSort(tempAllServerList);
            addServerInfoToOtherList(tempAllServerList, tempList);
        } else {
            handleInitServerList(tempList);
        }

        // With entries A, B, A, C from the groups, the list becomes A, B, C.
        removeTheSameServerInfoFromServerList(tempList);

        this.serverList = tempList;
    }

    /**
     * A type of 0 is treated as telecom (3). The carrier list is copied, shuffled, and appended
     * after any entries already in the list.
     */
    private void addNormalServerToList(ServerInfoList list, int netType) {
        ServerInfoList tempList = new ServerInfoList();
        if (netType == 0) {
            addServerToServerList(tempList, 3);
        } else {
            addServerToServerList(tempList, netType);
        }
        shuffleSort(tempList);
        addServerInfoToOtherList(tempList, list);
    }
    
    /**
     * Description:从服务器信息集合里取值
     * @param tempListTemp
     */
    private void handleInitServerList(ServerInfoList tempListTemp) {
        // With no network manager, the state stays -1 and the operator stays 0. Any state other
        // than 7 puts one random telecom entry first and then all carrier servers shuffled. State
        // 7 with a nonzero operator puts that operator's list shuffled and then all carrier
        // servers shuffled. State 7 with operator 0 adds nothing.
        HXNetworkManager hNetwork = getHxNetworkManager();
        int currentNetState = -1;
        int currentNetType = 0;
        if (hNetwork != null) {
            currentNetState = hNetwork.getNetworkType();
            currentNetType = hNetwork.getOperatorType();
        }
        if (currentNetState != 7) {
            ServerInfoList tempL = getSpecialServerList(NET_TYPE_NOEXCEPT, 
                    1, getList(NET_TYPE_TELECOM));
            // The chosen telecom entry shows up again in the all-servers group, and the later
            // deduplication drops that second copy.
            if (tempL != null && tempL.size() == 1) {
                addServerInfoToOtherList(tempL, tempListTemp);//把电信服务器中的一个item添加进去
                tempL.clear();
            }
            ServerInfoList tmepList = new ServerInfoList(allServerList.size());
            addServerInfoToOtherList(allServerList, tmepList);
            shuffleSort(tmepList);
            addServerInfoToOtherList(tmepList, tempListTemp);
            tmepList.clear();
        } else if (currentNetType != 0) {

            // The operator type is used directly as a network type for getList; for example, 1
            // selects cmccList.
            ServerInfoList temp = getList(currentNetType);
            ServerInfoList tempList = new ServerInfoList(temp.size());
            addServerInfoToOtherList(temp, tempList);
            shuffleSort(tempList);
            addServerInfoToOtherList(tempList, tempListTemp);
            tempList.clear();

            ServerInfoList tempAllServerList = new ServerInfoList(allServerList.size());
            addServerInfoToOtherList(allServerList, tempAllServerList);
            shuffleSort(tempAllServerList);
            addServerInfoToOtherList(tempAllServerList, tempListTemp);
            tempAllServerList.clear();
        }
    }

    /**
     * 按网络类型把服务器加入对应的静态列表
     * @param net 网络类型
     * @param item 服务器信息
     */
    private void initStaticServerlists(int net, ServerInfo item) {

        // A net of 0, or any value without a case (including 8), goes to unknownList.
        switch (net) {
            case NET_TYPE_CMCC:
                cmccList.add(item);
                break;
            case NET_TYPE_UNICOM:
                unicomList.add(item);
                break;
            case NET_TYPE_TELECOM:
                telecomList.add(item);
                break;
            case NET_TYPE_DNS:
                dnsList.add(item);
                break;
            case NET_TYPE_VIP_DNS:
                vipDnsList.add(item);
                break;
            case NET_TYPE_VIP_IP:
                vipIpList.add(item);
                break;
            default:
                unknownList.add(item);
                break;
        }
        // Only the three carrier types feed allServerList, so DNS, VIP and unknown entries never
        // appear in its fallback group.
        if (net == NET_TYPE_CMCC || net == NET_TYPE_UNICOM || net == NET_TYPE_TELECOM) {
            allServerList.add(item);//只包含联通，移动，电信的ip地址
        }
        AppLogger.w(TAG, "initStaticServerlists net=" + net + ", server=" + item.toString());
    }

    /**
     * shuffle_swap
     * 
     * @param servList
     * @param src
     * @param dst
     */
    public static void swap(ServerInfoList servList, int src, int dst) {
        // Equal indexes, an empty list and out-of-range upper bounds return without change.
        if (servList == null || src == dst || servList.size() == 0 || src >= servList.size()
                || dst >= servList.size()) {
            return;
        }

        // The swap goes through ServerInfoList's remove-by-item and insert-at-position calls
        // instead of setting slots directly.
        ServerInfo itemSrc = (ServerInfo) servList.get(src);
        ServerInfo itemDst = (ServerInfo) servList.get(dst);

        servList.remove(itemSrc);
        servList.add(itemDst, src);

        servList.remove(itemDst);
        servList.add(itemSrc, dst);
    }

    /**
     * In-place shuffle: each position i is swapped with a random j in [0, n). For example, with n
     * = 3 and draws 2, 2, 0, the list A,B,C becomes C,B,A then C,A,B. Callers copy static lists
     * before calling this.
     */
    public static void shuffleSort(ServerInfoList src) {
        int j = 0;
        if (src == null || src.size() <= 1) {
            return;
        }

        int NUM_PER_SING = src.size();

        for (int i = 0; i < NUM_PER_SING; i++) {
            j = (int) (NUM_PER_SING * Math.random());
            swap(src, i, j);
        }
    }

    /**
     * @param netType 网络类型
     * @param serverCount 取得个数
     * @return
     */
    public ServerInfoList getSpecialServerList(int netType, int serverCount, ServerInfoList list) {
        // For a carrier type this keeps entries whose net differs from netType, so that carrier is
        // excluded. NET_TYPE_NOEXCEPT (0) keeps everything, and any other type gives an empty
        // list. The result holds the same ServerInfo objects as the input, but the input list
        // itself is not reordered.
        ServerInfoList tempList = new ServerInfoList();
        if (serverCount < 1 || list == null) {
            return tempList;
        }
        switch (netType) {
            case NET_TYPE_CMCC:
            case NET_TYPE_UNICOM:
            case NET_TYPE_TELECOM:
                for (int i = 0; i < list.size(); i++) {
                    ServerInfo temp = (ServerInfo) list.get(i);
                    if (temp.getNet() != netType) {
                        tempList.add(temp);
                    }
                }
                break;
            case NET_TYPE_NOEXCEPT:
                for (int i = 0; i < list.size(); i++) {
                    tempList.add(list.get(i));
                }
                break;
            default:
                break;
        }
        if (tempList.size() == 0) {
            return tempList;
        }
        int count = serverCount;
        shuffleSort(tempList);
        ServerInfoList retListList = new ServerInfoList(count);
        // When serverCount covers the whole pool, the shuffled pool is returned as it is; for
        // example, one telecom entry with count 1 returns that entry.
        if (count >= tempList.size()) {
            return tempList;
        }

        // Picks count distinct positions. For example, 5 candidates and count 2 might give {3, 0}.
        int[] randomNumbers = getRandomNumber(count, tempList.size());
        for (int i = 0; i < count; i++) {
            retListList.add(tempList.get(randomNumbers[i]));
        }
        return retListList;
    }

    /**
     * Draws again until it hits an unused value. count must not exceed importance; the caller
     * ensures this by returning early when count is at least the list size.
     */
    private int[] getRandomNumber(int count, int importance) {
        if (importance <= 0) {
            return null;
        }
        boolean[] used = new boolean[importance];
        int[] result = new int[count];
        Random random = new Random();
        for (int i = 0; i < count; i++) {
            int r;
            do {
                r = random.nextInt(importance);
            } while (used[r]);
            used[r] = true;
            result[i] = r;
        }
        return result;
    }

    /**
     * 加入一种服务器到列表
     * 
     * @param netType
     */
    private void addServerToServerList(ServerInfoList list, int netType) {
        // The running service serves as the Context for the lazy asset parse. Without it, nothing
        // is added.
        CommunicationService communicationService = CommunicationService.getCommunicationService();
        if (communicationService == null) {
            return;
        }
        // The parse is triggered only when all four of these lists are empty; VIP, cbas and
        // unknown entries are not checked.
        if (cmccList.size() == 0 && unicomList.size() == 0 && telecomList.size() == 0
                && dnsList.size() == 0) {
            parseXml(AssetStreams.open(communicationService, "address_news.xml"));
        }
        ServerInfoList servList = getList(netType);
        if (servList != null && servList.size() > 0) {
            int count = servList.size();

            // Appends in stored order without shuffling; callers shuffle the result.
            for (int i = 0; i < count; i++) {
                list.add(servList.get(i));
            }
            AppLogger.d(TAG, "addServerToServerList netType=" + netType + ", count=" + count + "\n"
                    + list.toString());
        } else {
            AppLogger.i(TAG, "addServerToServerList list empty netType=" + netType);
            AppLogger.i(TAG, "cmccList=" + cmccList.toString() + "\ntelecomList="
                    + telecomList.toString() + "\nunicomList=" + unicomList.toString()
                    + "\ndnsList=" + dnsList.toString() + "\nunknownList=" + unknownList.toString()
                    + "\nserverList=" + list.toString());
        }

    }

    /**
     * 获取服务器列表
     * 
     * @param netType
     * @return
     */
    private ServerInfoList getList(int netType) {
        // Returns the backing list itself, so callers that shuffle must copy first. 0 maps to
        // unknownList, and any type without a case, such as NET_TYPE_ZDXZ, gives null.
        ServerInfoList tempList = null;
        switch (netType) {
            case NET_TYPE_CMCC:
                tempList = cmccList;
                break;
            case NET_TYPE_UNICOM:
                tempList = unicomList;
                break;
            case NET_TYPE_TELECOM:
                tempList = telecomList;
                break;
            case NET_TYPE_DNS:
                tempList = dnsList;
                break;
            case NET_TYPE_VIP_DNS:
                tempList = vipDnsList;
                break;
            case NET_TYPE_VIP_IP:
                tempList = vipIpList;
                break;
            case NET_TYPE_DNS_PARSE:
                tempList = dnsIpList;
                break;
            case NET_TYPE_UNKNOW:
                tempList = unknownList;
            default:
                break;
        }
        return tempList;
    }

    private void parseXml(InputStream in) {
        AppLogger.i(TAG, "parseXml in=" + in);
        try {
            // Each server element's attributes fall back to port 9528, vip false, net 0 and
            // server_type 0 when missing. For example, a server element with net "2" and no
            // tcp_port becomes a unicom entry on port 9528 and is also added to allServerList. A
            // non-numeric number attribute throws, and the general catch ends the parse with
            // earlier entries kept.
            XmlPullParser pullParser = Xml.newPullParser();
            pullParser.setInput(in, "UTF-8");
            // 产生第一个事件
            int eventType = pullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("server".equals(pullParser.getName())) {
                            String name = pullParser.getAttributeValue(null, "name");
                            String ip = pullParser.getAttributeValue(null, "ip");
                            String portStr = pullParser.getAttributeValue(null, "tcp_port");
                            int port = 9528;
                            if (portStr != null) {
                                port = Integer.parseInt(portStr);
                            }
                            String vipStr = pullParser.getAttributeValue(null, "vip");
                            boolean vip = false;
                            if (vipStr != null) {
                                vip = Boolean.parseBoolean(vipStr);
                            }
                            String netTypeStr = pullParser.getAttributeValue(null, "net");
                            int netType = 0;
                            if (netTypeStr != null) {
                                netType = Integer.parseInt(netTypeStr);
                            }
                            String servTypestr = pullParser.getAttributeValue(null, "server_type");
                            int servType = 0;
                            if (servTypestr != null) {
                                servType = Integer.parseInt(servTypestr);
                            }
                            ServerInfo item = new ServerInfo(name, ip, port, vip, netType,
                                    servType);
                            AppLogger.d(TAG, "parseStaticAddr: " + item.toString());
                            // server_type 1 entries go only to the cbas list, never to the
                            // per-network lists or allServerList.
                            if (servType == 1) {
                                cbasServerList.add(item);
                            } else {
                                initStaticServerlists(netType, item);
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        break;

                    default:
                        break;
                }
                eventType = pullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            AppLogger.w(TAG, "parse XmlPullParserException 1 " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            AppLogger.w(TAG, "parse IOException 2 " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.w(TAG, "parse Exception 3 " + e.getMessage());
        } finally {
            // The stream is closed on every path, including parse failures.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    AppLogger.w(TAG, "parse Exception 4 " + e.getMessage());
                }
            }
        }

        AppLogger.i(TAG, "cmccList=" + cmccList.toString() + "\ntelecomList=" + telecomList.toString()
                + "\nunicomList=" + unicomList.toString() + "\ndnsList=" + dnsList.toString()
                + "\nunknownList=" + unknownList.toString() + "\nserverList=" + serverList.toString());
    }

    /**
     * @Description 把dns类型的URL 替换成ip
     */
    public synchronized void initDnsIpList() {
        // VIP users resolve the VIP DNS entries, and everyone else the plain DNS entries; the
        // local dnsList hides the field of the same name. Each name reports START_PARSE and then
        // SUCCESS or FAIL. With several names, each success refills the same tempList that
        // dnsIpList now points to, so the last name that resolves wins.
        ServerInfoList tempList = new ServerInfoList();
        ServerInfoList dnsList = null;
        if (HexinUtils.isUserVIP(MiddlewareProxy.getSidFromLocal())) {
            dnsList = getList(NET_TYPE_VIP_DNS);
        } else {
            dnsList = getList(NET_TYPE_DNS);
        }
        if (dnsList != null) {
            for (int i = 0; i < dnsList.size(); i++) {
                ServerInfo item = (ServerInfo) dnsList.get(i);
                // 获得url
                String dsn = item.getIp();
                // 失败返回为null
                int sessionStatus = SESSION_STATUS_DOMAIN_PARSE_FAIL;
                CommunicationService communicationService = CommunicationService
                        .getCommunicationService();
                CommunicationManager communicationManager = null;
                if (communicationService != null) {
                    communicationManager = communicationService.getCommunicationManager();
                
                    if (communicationManager != null) {
                        communicationManager.saveConnectServerBehavior(null,SESSION_STATUS_START_PARSE);
                        // When the network type differs from the one last connected on, setTTL
                        // runs before resolving.
                        if (communicationManager.getCurrentNetworkType() 
                                != communicationManager.getLastConnectNetworkType()) {
                            setTTL();
                        }
                    }
                }

                String[] dnsIPS = domainParserFromHostName(dsn);
                if (dnsIPS != null && dnsIPS.length > 0) {
                    tempList.clear();
                    sessionStatus = SESSION_STATUS_DOMAIN_PARSE_SUCCESS;
                    for (int j = 0; j < dnsIPS.length; j++) {
                        // Each resolved IP inherits the name, port, vip flag and server type of
                        // its DNS entry, with net set to NET_TYPE_DNS_PARSE.
                        tempList.add(new ServerInfo(item.getName(), dnsIPS[j], item.getPort(),
                                item.isVip(), NET_TYPE_DNS_PARSE, item.getServerType()));
                    }
                    AppLogger.v(TAG, "dns=" + dsn + ",shuffle_before=" + tempList.toString());
                    shuffleSort(tempList); // 乱序处理
                    AppLogger.v(TAG, "dns=" + dsn + ",shuffle_after=" + tempList.toString());

                    dnsIpList = tempList;
                    if (communicationService != null) {
                        communicationManager = communicationService.getCommunicationManager();
                        if (communicationManager != null) {
                            communicationManager.saveConnectServerBehavior(null, sessionStatus);
                        }
                    }
                } else {
                    if (communicationService != null) {
                        communicationManager = communicationService.getCommunicationManager();
                        if (communicationManager != null) {
                            communicationManager.saveConnectServerBehavior(null, sessionStatus);
                        }
                    }
                }
            }

        }
    }
    
    /**
     * 把DNS缓存时间设为0
     */
    public void setTTL() {
        // 设置缓存失效时间
        if (System.getProperty("networkaddress.cache.ttl") == null
                || !System.getProperty("networkaddress.cache.ttl").equals("0")) {
            // Both properties are written only when they are not already "0", so repeated calls
            // change nothing.
            System.setProperty("networkaddress.cache.ttl", "0");
        }
        // 设置缓存失效时间
        if (System.getProperty("networkaddress.cache.negative.ttl") == null
                || !System.getProperty("networkaddress.cache.negative.ttl").equals("0")) {
            System.setProperty("networkaddress.cache.negative.ttl", "0");
        }
    }
    
    /**
     * 在单独线程中解析域名,最多等待DOMAIN_PARSER_TIMEOUT毫秒
     * @param hostName
     * @return 解析出的ip,失败时为null
     */
    private String[] domainParserFromHostName(String hostName) {
        // The resolve runs on a thread from ExecutorHolder's factory, and join waits at most
        // DOMAIN_PARSER_TIMEOUT. The result is read whether or not the thread has finished, and
        // the thread is not stopped. Any exception, including interruption of the wait, returns
        // null.
        try {
            final DnsResolveTask dnsResolveTask = new DnsResolveTask(hostName);
            Thread dnsResolveThread = null;
            dnsResolveThread = ExecutorHolder.getInstance().getThreadFactory().newThread(dnsResolveTask);
            dnsResolveThread.start(); // 开始
            dnsResolveThread.join(DOMAIN_PARSER_TIMEOUT); // 设置等待时长
            // 获得任务结果
            String[] resultStrings = dnsResolveTask.getResult();
            return resultStrings;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Description:把一个集合中的服务器信息加入另一个集合
     * @param fromList 服务器信息集合
     * @param otherList 把服务器信息加入的集合
     */
    public void addServerInfoToOtherList(ServerInfoList fromList, ServerInfoList otherList) {
        // Appends the same objects, not copies, keeping order. A null on either side adds nothing.
        if (fromList == null || otherList == null) {
            return;
        }
        for (int i = 0; i < fromList.size(); i++) {
            otherList.add(fromList.get(i));
        }
    }

    /**
     * For each entry, scans from the end down to the next slot and removes later entries with the
     * same IP. Scanning backwards keeps removals from shifting entries not yet checked. For
     * example, A,B,A,C,B becomes A,B,C,B at i=0 and A,B,C at i=1.
     */
    public void removeTheSameServerInfoFromServerList(ServerInfoList serverList) {
        if (serverList == null || serverList.size() <= 0) {
            return;
        }
        ServerInfo item1;
        for (int i = 0; i <= (serverList.size() - 2); i++) {
            item1 = (ServerInfo) serverList.get(i);
            for (int j = serverList.size() - 1; j > i; j--) {
                if (((ServerInfo) serverList.get(j)).getIp().equals(item1.getIp())) {
                    serverList.removeAt(j);
                }
            }
        }
    }
    
    /**
     * When no service is running, a new HXNetworkManager is built from MiddlewareProxy's activity.
     */
    public HXNetworkManager getHxNetworkManager() {
        CommunicationService communicationService = CommunicationService.getCommunicationService();
        if (communicationService == null) {
            return new HXNetworkManager(MiddlewareProxy.getActivity());
        }
        return communicationService.getCommunicationManager().getHnetworkManager();
    }
    
    public ServerInfoList getServerList() {
        return serverList;
    }
    
    /**
     * A server counts as VIP only when its vip flag is set and its net is VIP IP, VIP DNS or
     * resolved DNS. Resolved entries carry the vip flag of the DNS entry they came from.
     */
    public boolean isCurrentVipServer() {
        ServerInfo currentSI = null;
        if (serverList != null && preServerIndex >= 0 && preServerIndex < serverList.size()) {
            currentSI = (ServerInfo) serverList.get(preServerIndex);
        }
        if (currentSI == null) {
            return false;
        } else {
            return currentSI.isVip() && (currentSI.getNet() == NET_TYPE_VIP_IP
                                        || currentSI.getNet() == NET_TYPE_VIP_DNS 
                                        || currentSI.getNet() == NET_TYPE_DNS_PARSE);
        }
    }
    
    /**
     * Maps an IP to the carrier list holding it, checked in the order mobile, unicom, telecom; the
     * first match wins. A null IP or one not found returns 0. The returned values equal the
     * NET_TYPE carrier constants.
     */
    public int getServerType(String currentServerIP) {
        for (int i = 0; i < cmccList.size(); i++) {
            if (currentServerIP != null && currentServerIP.equals(((ServerInfo) cmccList.get(i)).getIp())) {
                return 1;
            }
        }
        for (int i = 0; i < unicomList.size(); i++) {
            if (currentServerIP != null && currentServerIP.equals(((ServerInfo) unicomList.get(i)).getIp())) {
                return 2;
            }
        }
        for (int i = 0; i < telecomList.size(); i++) {
            if (currentServerIP != null && currentServerIP.equals(((ServerInfo) telecomList.get(i)).getIp())) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * Returns the IPs in dnsIpList's current shuffled order, or null when nothing has been
     * resolved.
     */
    public String[] getDnsIpArray() {
        ServerInfoList dnsIpList = getList(NET_TYPE_DNS_PARSE);
        String[] dnsIpArray = null;
        
        if (dnsIpList != null && dnsIpList.size() > 0) {
            dnsIpArray = new String[dnsIpList.size()];

            for (int i = 0; i < dnsIpList.size(); i++) {
                ServerInfo serverInfo = (ServerInfo) dnsIpList.get(i);
                if (serverInfo != null) {
                    dnsIpArray[i] = serverInfo.getIp();
                }
            }
        }
        return dnsIpArray;
    }

    /**
     * A carrier type builds a shuffled list of that carrier alone and restarts at slot 0. Every
     * other type, including NET_TYPE_ZDXZ after reset(), ends with the empty newServerList
     * assigned at the end, so the next getNextServer rebuilds through initServerList.
     */
    public synchronized void rebuildServerListByUserSelectType(int type) {
        ServerInfoList newServerList = new ServerInfoList();
        ServerInfoList tempList = new ServerInfoList();
        switch (type) {
            case NET_TYPE_CMCC:
            case NET_TYPE_TELECOM:
            case NET_TYPE_UNICOM:
                resetIndex();
                addServerToServerList(tempList, type);//用户选择的ip地址添加到tempList
                shuffleSort(tempList);
                addServerInfoToOtherList(tempList, newServerList);
                break;
            case NET_TYPE_VIP_IP:
                break;
            case NET_TYPE_ZDXZ:
                reset();
                break;
            case NET_TYPE_VIP_DNS:
                resetIndex();
                if (dnsIpList.size() > 0) {
                    addServerInfoToOtherList(dnsIpList, newServerList);
                } else {
                    addServerInfoToOtherList(vipIpList, newServerList);
                }
            default:
            
                break;
        }
        serverList = newServerList;
    }

    /**
     * Fixed identifier returned for the Named interface, matching TAG.
     */
    @Override
    public String getName() {
        return "NewsServerManager";
    }
}
