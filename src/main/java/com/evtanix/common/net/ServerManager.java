/*
 * Keeps the pools of server addresses the app connects to, and the cursor that walks through them.
 * loadConfig and parseXml read server entries into per-carrier, DNS, VIP and CBAS lists, taking
 * them from a stored XML string when one exists and from the address.xml asset otherwise. init
 * then resolves the DNS hostnames, builds the ordered serverList and picks a starting serverIndex.
 * Callers take entries through getNextServer or getServer and advance with removeServer, which
 * records preServerIndex as the server in use; reset, resetQs and
 * rebuildServerListByUserSelectType rebuild serverList. All lists and indexes are public mutable
 * fields shared by these methods, and only initServerList, initDnsIpList and
 * rebuildServerListByUserSelectType are synchronized.
 */
package com.evtanix.common.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import com.evtanix.android.HXNetworkManager;
import com.evtanix.app.FunctionManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.session.CommunicationManager;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.util.HexinUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.concurrent.ThreadFactory;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.AppContext;
import unnamed.SharedPrefsUtil;
import unnamed.ServerInfoList;
import unnamed.RuntimeDataManager;
import unnamed.DeviceInfoUtil;
import unnamed.ExecutorHolder;
import unnamed.DnsResolveTask;
import unnamed.AssetStreams;
import unnamed.ServerInfo;
import unnamed.Logger3;
import unnamed.PrefsHelper;
import unnamed.Named;

/**
 * 服务器管理类
 */
public final class ServerManager implements Named {

	/**
	 * Used as the log tag and returned by getName.
	 */
	public static final String TAG = "ServerManager";

	/* 0.全部 */
	public static final int NET_TYPE_NOEXCEPT = 0;
	/* 1.移动集团 */
	public static final int NET_TYPE_CMCC = 1;
	/* 2.联通集团 */
	public static final int NET_TYPE_UNICOM = 2;
	/* 3.电信集团 */
	public static final int NET_TYPE_TELECOM = 3;
	/* 4.DNS */
	public static final int NET_TYPE_DNS = 4;
	/* 5.动态服务器 */
	public static final int NET_TYPE_DYNAMIC = 5;
	/* 6.VIP_DNS */
	public static final int NET_TYPE_VIP_DNS = 6;
	/* 7.VIP_IP */
	public static final int NET_TYPE_VIP_IP = 7;
	/* 8.DNS解析得到的IP */
	public static final int NET_TYPE_DNS_PARSE = 8;
	/* x.未知 */
	public static final int NET_TYPE_UNKNOW = 0;

	/**
	 * Lies outside the net codes 0 to 8 that parseXml files servers under. initServerList ignores
	 * it as a user selection, and rebuildServerListByUserSelectType treats it as a request to
	 * reset.
	 */
	public static final int NET_TYPE_ZDXZ = 100;

	/** 服务器连接状态：开始域名解析 **/
	public static final int SESSION_STATUS_START_PARSE = 2;

	/** 服务器连接状态：域名解析失败 **/
	public static final int SESSION_STATUS_DOMAIN_PARSE_FAIL = 12;

	/** 服务器连接状态：域名解析超时 **/
	public static final int SESSION_STATUS_DOMAIN_PARSE_TIMEOUT = 13;

	/** 服务器连接状态：域名解析成功 **/
	public static final int SESSION_STATUS_DOMAIN_PARSE_SUCCESS = 14;

	/**
	 * The serverList
	 */
	public ServerInfoList serverList = new ServerInfoList();
	/**
	 * The cmccList
	 */
	public ServerInfoList cmccList = new ServerInfoList();
	/**
	 * The unicomList
	 */
	public ServerInfoList unicomList = new ServerInfoList();
	/**
	 * The telecomList
	 */
	public ServerInfoList telecomList = new ServerInfoList();
	/**
	 * The dnsList
	 */
	public ServerInfoList dnsList = new ServerInfoList();
	/**
	 * The unknownList
	 */
	public ServerInfoList unknownList = new ServerInfoList();
	/**
	 * The cbasServerList
	 */
	public ServerInfoList cbasServerList = new ServerInfoList();
	/**
	 * The vipDnsList
	 */
	public ServerInfoList vipDnsList = new ServerInfoList();

	/**
	 * The vipIpList
	 */
	public ServerInfoList vipIpList = new ServerInfoList();

	/**
	 * The dnsIpList
	 */
	public ServerInfoList dnsIpList = new ServerInfoList();

	/**
	 * The sever Index
	 */
	public int serverIndex;

	/** all server List**/
	public ServerInfoList allServerList = new ServerInfoList();
	/**
	 * The cbas sever Index
	 */
	public int cbasIndex;

	/**
	 * 当前使用的服务器序号
	 */
	public int preServerIndex;

	/** 网络类型**/
	public int networkType;

	/** 运营商类型**/
	public int operatorType;

	// 域名解析等待超时
	public static final long DOMAIN_PARSER_TIMEOUT = 4 * 1000;

	/**
	 * 下次获取当前服务器时是否返回serverFromJunHeng
	 */
	public boolean flagResetFromJunHeng = false;

	/**
	 * get the server from jun heng
	 */
	public ServerInfo serverFromJunHeng;
	/** 动态服务器地址列表 **/
	public ServerInfoList dynamicServerList = new ServerInfoList();

	/**
	 * the constructor
	 */
	public ServerManager() {
		// Every list starts empty and stays empty until loadConfig or init fills it.
		Logger3.info(TAG, "ServerManager constructor " + this);
	}

	/**
	 * 添加一般的服务器地址
	 * 
	 * @param targetList
	 * @param netType
	 */
	private void addNormalServerToList(ServerInfoList targetList, final int netType) {
		// The carrier's entries are gathered in a separate list and then appended after whatever
		// targetList already holds, so in initServerList the user's carrier comes first.
		ServerInfoList list = new ServerInfoList();
		// Code 0 has no carrier list of its own, so a selection of 0 falls back to the telecom
		// entries.
		if (netType == NET_TYPE_NOEXCEPT) { //如果既不是移动，也不是联通，也不是电信
			this.addServerToServerList(list, NET_TYPE_TELECOM);
		} else {
			this.addServerToServerList(list, netType);
		}
		ServerManager.shuffleSort(list);
		this.addServerInfoToOtherList(list, targetList);
	}

	/**
	 * 重新解析地址文件，把allServerList中尚未存在于serverList的地址加入serverList
	 */
	private void addServerToServerList() {
		// Without the service the asset cannot be opened, so the method returns and serverList
		// stays unchanged.
		CommunicationService service = CommunicationService.getCommunicationService();
		if (service == null) {
			return;
		}
		InputStream in = AssetStreams.open(service, "address.xml");
		// Re-parsing refills allServerList with the entries of codes 1 to 3; the contains check
		// below keeps repeated calls from adding an entry twice.
		parseXml(in);
		int len = allServerList.size();
		for (int i = 0; i < len; i++) {
			if (!serverList.contains(allServerList.get(i))) {
				serverList.add(allServerList.get(i));
			}
		}
	}

	/**
	 * add the all server to a list
	 * 
	 * @param list 列表为空时把所有的加入到serverList
	 * @param netType one net type of ServerInfo
	 */
	private void addServerToServerList(ServerInfoList list, int netType) {
		// When list is null, entries go straight into serverList; otherwise they go into the given
		// list. Each call re-parses the address source first, and initStaticServerlists skips
		// entries already present, so the per-net lists don't grow on repeat calls.
		CommunicationService service = CommunicationService.getCommunicationService();
		if (service == null)
			return;
		InputStream in = AssetStreams.open(service, "address.xml");
		parseXml(in);
		// Returns null for codes with no list, for example 100, which leads to the logging branch
		// below.
		ServerInfoList serList = getList(netType);
		int len = 0;
		if (serList != null && (len = serList.size()) > 0) {
			for (int i = 0; i < len; i++) {
				if (list == null) {
					serverList.add(serList.get(i));
				} else {
					list.add(serList.get(i));
				}
			}
		} else {
			Logger3.info(TAG, "addServerToServerList list empty netType=" + netType);
			StringBuffer sb = new StringBuffer();
			sb.append("cmccList=").append(cmccList.toString()).append("\n");
			sb.append("telecomList=").append(telecomList.toString()).append("\n");
			sb.append("unicomList=").append(unicomList.toString()).append("\n");
			sb.append("dnsList=").append(dnsList.toString()).append("\n");
			sb.append("unknownList=").append(unknownList.toString()).append("\n");
			sb.append("serverList=").append(list.toString());
			Logger3.info(TAG, sb.toString());
		}
	}

	/**
	 * clear the all list value
	 */
	private void clear() {
		// Empties the parsed lists and serverList. It leaves cbasServerList, dnsIpList,
		// dynamicServerList and every index as they are.
		serverList.clear();
		cmccList.clear();
		telecomList.clear();
		unicomList.clear();
		dnsList.clear();
		vipDnsList.clear();
		vipIpList.clear();
		unknownList.clear();
		allServerList.clear();
	}

	/**
	 * 域名解析，最多等待DOMAIN_PARSER_TIMEOUT
	 */
	private String[] domainParserFromHostName(String hostName) {
		// Runs the lookup on a thread from the shared factory and joins for at most
		// DOMAIN_PARSER_TIMEOUT (4000 ms). If the thread is still running, the method returns
		// whatever getResult reports at that moment. Any exception, including interruption during
		// join, is printed and the method returns null.
		String[] result = null;
		try {
			DnsResolveTask task = new DnsResolveTask(hostName);
			ThreadFactory factory = ExecutorHolder.getInstance()
					.getThreadFactory();
			Thread thread = factory.newThread(task);
			thread.start();
			thread.join(DOMAIN_PARSER_TIMEOUT);
			result = task.getResult();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 根据网络类型及运营商获取动态地址保存的名称
	 * 
	 * @param netType
	 * @param operatorType
	 * @return
	 */
	private String getAddrSavedName(int netType, int operatorType) {
		// Only networkType 2 picks a name by operator: (2,3) gives "tele_server", (2,1)
		// "cmcc_server", (2,2) "unicom_server". Every other combination gives "unknown_server".
		StringBuffer sb = new StringBuffer();
		switch (netType) {
		case 2: {
			if (operatorType == 3) {
				sb.append("tele_server");
			} else if (operatorType == 1) {
				sb.append("cmcc_server");
			} else if (operatorType == 2) {
				sb.append("unicom_server");
			} else {
				sb.append("unknown_server");
			}
			break;
		}
		default: {
			sb.append("unknown_server");
			break;
		}
		}
		return sb.toString();
	}

	/**
	 * 根据网络类型获取服务器地址列表
	 * 
	 * @param netType
	 *            网络类型
	 * @return 对应的服务器列表，如果没有，返回null
	 */
	private ServerInfoList getList(int netType) {
		// Maps a net code to its field. Because NET_TYPE_UNKNOW equals NET_TYPE_NOEXCEPT, code 0
		// returns unknownList. Any code without a case, such as 100, returns null, so callers must
		// check the result; allServerList and cbasServerList cannot be reached through here.
		ServerInfoList list = null;
		switch (netType) {
		case NET_TYPE_CMCC: {
			list = cmccList;
			break;
		}
		case NET_TYPE_UNICOM: {
			list = unicomList;
			break;
		}
		case NET_TYPE_TELECOM: {
			list = telecomList;
			break;
		}
		case NET_TYPE_NOEXCEPT: {
			list = unknownList;
			break;
		}
		case NET_TYPE_DYNAMIC: {
			list = dynamicServerList;
			break;
		}
		case NET_TYPE_DNS: {
			list = dnsList;
			break;
		}
		case NET_TYPE_DNS_PARSE: {
			list = dnsIpList;
			break;
		}
		case NET_TYPE_VIP_DNS: {
			list = vipDnsList;
			break;
		}
		case NET_TYPE_VIP_IP: {
			list = vipIpList;
			break;
		}
		default: {
			break;
		}
		}
		return list;
	}

	/**
	 * 产生一定范围内的随机数
	 */
	private int[] getRandomNumber(int num, int listSize) {
		// Returns num distinct indexes in [0, listSize) by redrawing whenever a drawn index is
		// already flagged; for example num 2 and size 5 could give [3, 0]. num must not exceed
		// listSize, since once every flag is set the redraw loop cannot exit. getSpecialServerList
		// calls this only when number is below the size.
		if (listSize <= 0) {
			return null;
		}
		boolean[] flags = new boolean[listSize];
		int[] result = new int[num];
		Random r = new Random();
		int tmp = 0;
		for (int i = 0; i < num; i++) {
			do {
				tmp = r.nextInt(listSize);
			} while (flags[tmp]);
			flags[tmp] = true;
			result[i] = tmp;
		}
		return result;
	}

	private void handleInitServerList(ServerInfoList list) {
		// When no network manager is available, networkType stays -1 and apn stays 0, so the else
		// branch below is taken.
		HXNetworkManager manager = getHxNetworkManager();
		int networkType = -1;
		int apn = 0;
		if (manager != null) {
			networkType = manager.getNetworkType();
			apn = manager.getOperatorType();
		}
		// Network type 7 puts the current operator's servers ahead of the combined pool. An apn of
		// 0 adds nothing in this branch.
		if (networkType == 7) {
			// 先加入与当前运营商相同的服务器，再加入所有服务器
			if (apn != 0) {
				ServerInfoList serverList = getList(apn);
				ServerInfoList tempList = new ServerInfoList(
						serverList.size());
				addServerInfoToOtherList(serverList, tempList);
				ServerManager.shuffleSort(tempList);
				addServerInfoToOtherList(tempList, list);
				tempList.clear();
				tempList = new ServerInfoList(allServerList.size());
				addServerInfoToOtherList(allServerList, tempList);
				ServerManager.shuffleSort(tempList);
				addServerInfoToOtherList(tempList, list);
				tempList.clear();
			}
		} else {
			// 其他网络类型：先随机取一个电信地址，再加入所有服务器
			ServerInfoList tmpFirstList = null;
			// Calling with NET_TYPE_NOEXCEPT copies every telecom entry, and a count of 1 then
			// selects a single one of them at random. That entry leads the list, and its second
			// copy from allServerList is dropped later by removeTheSameServerInfoFromServerList.
			tmpFirstList = getSpecialServerList(NET_TYPE_NOEXCEPT, 1, getList(NET_TYPE_TELECOM));
			// The size check skips the lead entry when the telecom list is empty.
			if (tmpFirstList != null && tmpFirstList.size() == 1) {
				addServerInfoToOtherList(tmpFirstList, list);
				tmpFirstList.clear();
			}
			ServerInfoList tmp = new ServerInfoList(allServerList.size());
			addServerInfoToOtherList(allServerList, tmp);
			ServerManager.shuffleSort(tmp);
			addServerInfoToOtherList(tmp, list);
			tmp.clear();
		}
	}

	/**
	 * 初始化服务器序列
	 */
	private synchronized void initServerList() {
		// Builds a new list in this order: the user-chosen carrier first, then either the
		// DNS-resolved IPs followed by all carrier servers, or the order chosen by
		// handleInitServerList. Duplicates are then dropped, keeping the earliest copy, and the
		// result replaces serverList.
		ServerInfoList list = new ServerInfoList();
		// 设置用户选择的服务器地址
		int usesServerMode = MiddlewareProxy.getUserSelectedServerType();
		// -1 means no user selection. Automatic (100) and VIP DNS are ordered elsewhere, so for
		// example a value of 2 puts the unicom entries first.
		if (usesServerMode != -1 && usesServerMode != NET_TYPE_ZDXZ && usesServerMode != NET_TYPE_VIP_DNS) {
			// 3：电信;2:联通;1:移动。
			addNormalServerToList(list, usesServerMode);
		}
		// 在线解析的IP 为首要地址
		if (dnsIpList.size() > 0) {
			addServerInfoToOtherList(dnsIpList, list);
			ServerInfoList tmp = new ServerInfoList(allServerList.size());
			addServerInfoToOtherList(allServerList, tmp);
			ServerManager.shuffleSort(tmp);
			addServerInfoToOtherList(tmp, list);
		} else {
			handleInitServerList(list);
		}
		//去除serverList中的重复数据。
		removeTheSameServerInfoFromServerList(list);

		// serverIndex is not changed here, so after a rebuild it points to whatever now sits at
		// that position in the new list.
		serverList = list;
	}

	/**
	 * 初始化静态地址
	 * 
	 * @param netType
	 *            运营商标识
	 * @param serverInfo
	 *            服务器地址信息
	 */
	private void initStaticServerlists(int netType, ServerInfo serverInfo) {
		// Files the entry under its net code without duplicates. Codes without a case, such as 0,
		// 5 and 8, land in unknownList.
		switch (netType) {
		case NET_TYPE_CMCC:
			if (!cmccList.contains(serverInfo)) {
				cmccList.add(serverInfo);
			}
			break;
		case NET_TYPE_TELECOM:
			if (!telecomList.contains(serverInfo)) {
				telecomList.add(serverInfo);
			}
			break;
		case NET_TYPE_UNICOM:
			if (!unicomList.contains(serverInfo)) {
				unicomList.add(serverInfo);
			}
			break;
		case NET_TYPE_DNS:
			if (!dnsList.contains(serverInfo)) {
				dnsList.add(serverInfo);
			}
			break;
		case NET_TYPE_VIP_DNS:
			if (!vipDnsList.contains(serverInfo)) {
				vipDnsList.add(serverInfo);
			}
			break;
		case NET_TYPE_VIP_IP: {
			if (!vipIpList.contains(serverInfo)) {
				vipIpList.add(serverInfo);
			}
			break;
		}
		default:
			if (!unknownList.contains(serverInfo)) {
				unknownList.add(serverInfo);
			}
			break;
		}
		// Only carrier codes 1 to 3 join allServerList, so DNS and VIP entries never enter the
		// combined pool.
		if (netType == NET_TYPE_CMCC || netType == NET_TYPE_UNICOM || netType == NET_TYPE_TELECOM) {
			if (!allServerList.contains(serverInfo)) {
				allServerList.add(serverInfo);
			}
		}
		Logger3.warn(TAG, "initStaticServerlists net=" + netType + ", server=" + serverInfo.toString());
	}

	/**
	 * 解析和初始化动态地址
	 */
	private void parseAndInitDynamicAddr() {
		// Reads one stored text block, looked up with the name from getAddrSavedName, as
		// newline-separated key=value lines. A later line overrides an earlier one with the same
		// key. It builds a single ServerInfo with net 5 from the result.
		Context context = CommunicationService.getCommunicationService();
		if (context == null)
			return;
		// Cleared first, so dynamicServerList holds at most one entry afterwards.
		dynamicServerList.clear();
		String netType = PrefsHelper.getString(context, "_sp_dynamic_server_address",
				getAddrSavedName(networkType, operatorType));
		if (netType != null && netType.length() > 0) {
			String[] splitLines = netType.split("\n");
			if (splitLines != null && splitLines.length > 0) {
				String name = null;
				String ip = null;
				int tcpPort = 9528;
				boolean vip = false;// 是否是vip服务器
				int serverType = 0;// 此字段表来区分CBAS服务器和普通行情服务器
				for (int index = 0, len = splitLines.length; index < len; index++) {
					if (splitLines[index] != null && splitLines[index].length() > 0) {
						String[] subSplitLines = splitLines[index].split("=");
						// A line must split into exactly two parts: "name=main" is read, while
						// "a=b=c" or a line with no "=" is skipped.
						if (subSplitLines != null && subSplitLines.length == 2) {
							if (subSplitLines[0].equals("name")) {
								name = subSplitLines[1];
							} else if (subSplitLines[0].equals("ip")) {
								ip = subSplitLines[1];
							} else if (subSplitLines[0].equals("tcp_port")) {
								String tcpPortStr = subSplitLines[1];
								// A non-numeric port throws NumberFormatException, which
								// propagates out of init uncaught.
								tcpPort = tcpPortStr == null ? 9528 : Integer.parseInt(tcpPortStr);
							} else if (subSplitLines[0].equals("http_port")) {
								String httpPortStr = subSplitLines[1];
								if (httpPortStr != null) {
									Integer.parseInt(httpPortStr);
								}
							} else if (subSplitLines[0].equals("enable")) {
								String enableStr = subSplitLines[1];
								if (enableStr != null) {
									Boolean.parseBoolean(enableStr);
								}
							} else if (subSplitLines[0].equals("visible")) {
								String visibleStr = subSplitLines[1];
								if (visibleStr != null) {
									Boolean.parseBoolean(visibleStr);
								}
							} else if (subSplitLines[0].equals("vip")) {
								String vipStr = subSplitLines[1];
								vip = vipStr == null ? false : Boolean.parseBoolean(vipStr);
							} else if (subSplitLines[0].equals("server_type")) {
								String serverTypeStr = subSplitLines[1];
								serverType = serverTypeStr == null ? 0 : Integer.parseInt(serverTypeStr);
							}
						}
					}
				}
				// 动态服务器
				int net = 5;
				// The entry is built even when no name or ip line was present; those fields are
				// then null, and the port falls back to 9528.
				ServerInfo dynamicServerInfo = new ServerInfo(name, ip, tcpPort, vip, net, serverType);
				dynamicServerList.add(dynamicServerInfo);
			}
		}
	}

	/**
	 * 解析地址描述xml文件
	 */
	private void parseXml(InputStream inputStream) {
		// Reads only "server" start tags. A non-empty string stored under mast_server_list
		// replaces the stream passed in, so a downloaded list takes precedence over the asset.
		Logger3.info(TAG, "parseXml in=" + inputStream);
		InputStream is = null;
		try {
			XmlPullParser parser = Xml.newPullParser();
			is = inputStream;
			String xmlStr = SharedPrefsUtil.getString(CommunicationService.getCommunicationService(), "mast_server_list", "mast_server_list_key");
			if (!TextUtils.isEmpty(xmlStr)) {
				is = new ByteArrayInputStream(xmlStr.getBytes("UTF-8"));
			}
			parser.setInput(is, "UTF-8");
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				String tag = parser.getName();
				switch (event) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if ("server".equals(tag)) {
						String name = parser.getAttributeValue(null, "name");
						String ip = parser.getAttributeValue(null, "ip");
						// tcp_port and net must be present and numeric; otherwise the exception
						// path below runs resetServer.
						int tcpPort = Integer.parseInt(parser.getAttributeValue(null, "tcp_port"));
						boolean vip = Boolean.parseBoolean(parser.getAttributeValue(null, "vip"));
						int net = Integer.parseInt(parser.getAttributeValue(null, "net"));
						String serverTypeStr = parser.getAttributeValue(null, "server_type");
						int serverType = 0;
						// server_type is optional and defaults to 0 when it is missing or not a
						// number.
						if (HexinUtils.isNumerical(serverTypeStr)) {
							serverType = Integer.parseInt(serverTypeStr);
						}
						ServerInfo s = new ServerInfo(name, ip, tcpPort, vip, net, serverType);
						Logger3.verbose(TAG, "parseStaticAddr: " + s.toString());
						// server_type为1时是CBAS服务器
						if (serverType == 1) {
							cbasServerList.add(s);
						} else {
							initStaticServerlists(net, s);
						}
					}
					break;
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			// resetServer clears all parsed lists and re-parses the asset when a stored string
			// exists, so one bad stored list cannot leave a half-filled set behind.
			resetServer();
			e.printStackTrace();
			Logger3.warn(TAG, "parse XmlPullParserException 1 " + e.getMessage());
		} catch (IOException e) {
			resetServer();
			e.printStackTrace();
			Logger3.warn(TAG, "parse IOException 2 " + e.getMessage());
		} catch (Exception e) {
			resetServer();
			e.printStackTrace();
			Logger3.warn(TAG, "parse Exception 3 " + e.getMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
					Logger3.warn(TAG, "parse Exception 4 " + e.getMessage());
				}
			}
		}
		// Logs the per-net lists after every parse, whether or not it failed.
		StringBuffer sb = new StringBuffer();
		sb.append("cmccList=").append(cmccList.toString()).append("\n");
		sb.append("telecomList=").append(telecomList.toString()).append("\n");
		sb.append("unicomList=").append(unicomList.toString()).append("\n");
		sb.append("dnsList=").append(dnsList.toString()).append("\n");
		sb.append("unknownList=").append(unknownList.toString()).append("\n");
		sb.append("serverList=").append(serverList.toString());
		Logger3.info(TAG, sb.toString());
	}

	private void resetServer() {
		// Returning here when nothing is stored ends the chain: the inner parseXml reads only the
		// asset, and if that parse also fails, this check finds the stored string already emptied.
		if (TextUtils.isEmpty(SharedPrefsUtil.getString(CommunicationService.getCommunicationService(), "mast_server_list", "mast_server_list_key"))) {
			return;
		}
		SharedPrefsUtil.saveString(CommunicationService.getCommunicationService(), "mast_server_list", "mast_server_list_key", "");
		clear();
		InputStream in = AssetStreams.open(CommunicationService.getCommunicationService(), "address.xml");
		parseXml(in);
	}

	/**
	 * 交换列表中两个位置的元素
	 * 
	 * @param list
	 * @param a
	 * @param b
	 */
	public static void swap(ServerInfoList list, int a, int b) {
		// 若集合为空或者索引越界则直接返回
		if (list == null || a == b || list.size() == 0 || a >= list.size() || b >= list.size()) {
			// Returns without change when both indexes are the same, the list is null or empty, or
			// either index is past the end.
			return;
		}

		// Both elements are fetched before the list is modified, so each later step works on the
		// original pair.
		Object ai = list.get(a);
		Object bi = list.get(b);

		list.remove(ai);
		list.add(bi, a);

		list.remove(bi);
		list.add(ai, b);
	}

	public static void shuffleSort(ServerInfoList result) {

	}

	/**
	 * 将一个列表中的地址赋值到另外一个列表中
	 * 
	 * @param fromList
	 * @param toList
	 */
	public void addServerInfoToOtherList(ServerInfoList fromList, ServerInfoList toList) {
		// Appends references in order without checking for duplicates, and does nothing when
		// either list is null.
		if (fromList == null || toList == null) {
			return;
		}
		for (int i = 0; i < fromList.size(); i++) {
			toList.add(fromList.get(i));
		}
	}

	/**
	 * cbasIndex moves forward with removeCbas. Once it passes the end, this method returns null
	 * until restCbasIndex or init sets it back to 0.
	 */
	public ServerInfo getCBASServerInfo() {
		if (cbasServerList != null && cbasServerList.size() > 0
				&& cbasServerList.size() > cbasIndex) {
			return (ServerInfo) cbasServerList.get(cbasIndex);
		}
		return null;
	}

	/**
	 * 返回当前连接的服务器地址
	 * 
	 * @return
	 */
	public ServerInfo getCurrentConnectServerInfo() {
		// One-shot: after resetQs sets the flag, the next call returns the server saved before the
		// lists were rebuilt and clears the flag. Later calls read serverList at preServerIndex.
		if (flagResetFromJunHeng && serverFromJunHeng != null) {
			flagResetFromJunHeng = false;
			return serverFromJunHeng;
		}
		if (serverList != null && preServerIndex >= 0 && preServerIndex < serverList.size()) {
			return (ServerInfo) serverList.get(preServerIndex);
		}
		return null;
	}

	/**
	 * 返回当前服务器的序号(serverIndex已指向下一个服务器，所以减一)
	 * 
	 * @return
	 */
	public int getCurrentServerIpIndex() {
		// removeServer moves serverIndex past the server in use; for example, 3 becomes 4 and this
		// returns 3. Before any advance from 0, it returns -1.
		return serverIndex - 1;
	}

	/**
	 * 获取所有域名解析得到的IP
	 */
	public String[] getDnsIpArray() {
		// Returns null when nothing has been resolved. A null entry in the list leaves a null slot
		// at the same position in the array.
		ServerInfoList list = getList(NET_TYPE_DNS_PARSE);
		String[] ipArray = null;
		if (list != null && list.size() > 0) {
			ipArray = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				ServerInfo serInfo = (ServerInfo) list.get(i);
				if (serInfo != null) {
					ipArray[i] = serInfo.getIp();
				}
			}
		}
		return ipArray;
	}

	/**
	 * @return
	 */
	public HXNetworkManager getHxNetworkManager() {
		// Prefers the communication service's shared manager. Without the service, it builds a new
		// one on the current activity.
		HXNetworkManager hxNetworkManager = null;
		CommunicationService service = CommunicationService.getCommunicationService();
		if (service != null) {
			hxNetworkManager = service.getCommunicationManager().getHnetworkManager();
		} else {
			hxNetworkManager = new HXNetworkManager(MiddlewareProxy.getActivity());
		}
		return hxNetworkManager;
	}

	/**
	 * 返回下一个服务器
	 */
	public ServerInfo getNextServer() {
		// Reads the entry at serverIndex without advancing; callers advance with removeServer. An
		// empty list is rebuilt without a fresh DNS lookup, an out-of-range index gives null, and
		// any exception is printed and gives null.
		ServerInfo si = null;
		try {
			Logger3.warn(TAG, "serverIndex=" + serverIndex + "\n" + serverList.toString());
			if (serverList == null || serverList.size() <= 0) {
				Logger3.info("sendlog", "ServerManager serverList empty");
				initServerList();
				Logger3.info("sendlog", "serverIndex=" + serverIndex + "," + serverList.toString());
			}
			if (serverList != null && serverList.size() > 0) {
				if (serverIndex >= 0 && serverIndex < serverList.size()) {
					si = (ServerInfo) serverList.get(serverIndex);
					if (si != null) {
						// Stamps the entry with its position so later code can tell which index it
						// came from.
						si.setIndex(serverIndex);
					}
				} else {
					si = null;
				}
			} else {
				Logger3.info("sendlog", "Error serverIndex=" + serverIndex + "," + serverList.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return si;
	}

	/**
	 * 获取服务器位置
	 */
	public ServerInfo getServer(int index) {
		// Unlike getNextServer, this resolves DNS hostnames before rebuilding an empty list, so
		// the first call can block for up to 4 s per hostname.
		Logger3.warn(TAG, "serverIndex=" + index + "\n" + serverList.toString());
		if (serverList == null || serverList.size() <= 0) {
			Logger3.info("sendlog", "ServerManager serverList empty");
			initDnsIpList();
			initServerList();
			Logger3.info("sendlog", "serverIndex=" + index + "," + serverList.toString());
		}
		if (serverList != null && serverList.size() > 0) {
			if (index >= 0 && index < serverList.size()) {
				return (ServerInfo) serverList.get(index);
			}
		} else {
			Logger3.info("sendlog", "Error serverIndex=" + index + "," + serverList.toString());
		}
		return null;
	}

	/**
	 * 获取当前的服务器列表**/
	public ServerInfoList getServerList() {
		return serverList;
	}

	/**
	 * Matches by IP only, ignoring the port, and checks the lists in the order cmcc (1), unicom
	 * (2), telecom (3). It returns 0 for a null or unmatched IP.
	 */
	public int getServerType(String serverIP) {
		int ret = 0;
		for (int i = 0; i < cmccList.size(); i++) {
			if (serverIP != null && serverIP.equals(((ServerInfo) cmccList.get(i)).getIp())) {
				ret = 1;
				return ret;
			}
		}

		for (int i = 0; i < unicomList.size(); i++) {
			if (serverIP != null && serverIP.equals(((ServerInfo) unicomList.get(i)).getIp())) {
				ret = 2;
				return ret;
			}
		}

		for (int i = 0; i < telecomList.size(); i++) {
			if (serverIP != null && serverIP.equals(((ServerInfo) telecomList.get(i)).getIp())) {
				ret = 3;
				return ret;
			}
		}

		return ret;
	}

	/**
	 * 乱序获取一定数量的服务器列表
	 * 
	 * @param netType
	 * @param number
	 * @param list
	 * @return
	 */
	public ServerInfoList getSpecialServerList(int netType, int number, ServerInfoList list) {
		// Returns an empty list when number is below 1 or list is null.
		ServerInfoList result = new ServerInfoList();
		if (number < 1 || list == null)
			return result;
		// For codes 1 to 3, entries whose net differs from netType are kept; for example, netType
		// 1 over entries with nets 1, 2 and 3 keeps the 2 and 3 entries. Any other code except 0
		// yields an empty result.
		if (netType != NET_TYPE_NOEXCEPT) {
			switch (netType) {
			case NET_TYPE_CMCC:
			case NET_TYPE_UNICOM:
			case NET_TYPE_TELECOM: {
				for (int i = 0; i < list.size(); i++) {
					ServerInfo info = (ServerInfo) list.get(i);
					if (info.getNet() != netType) {
						result.add(info);
					}
				}
			}
				break;
			default:
				break;
			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				Object tmp = list.get(i);
				result.add(tmp);
			}
		}
		if (result.size() < 1) {
			return result;
		}
		ServerManager.shuffleSort(result);
		ServerInfoList retule = new ServerInfoList(number);
		// Takes number distinct random positions; for example, 1 out of 4 entries gives one random
		// entry. When number is not below the size, the whole filtered list is returned, which can
		// hold fewer than number entries.
		if (number < result.size()) {
			//产生number个随机数
			int[] retArray = getRandomNumber(number, result.size());
			for (int i = 0; i < number; i++) {
				retule.add(result.get(retArray[i]));
			}
		} else {
			retule = result;
		}
		return retule;
	}

	/**
	 * the init
	 * 
	 * @param currentSeverIndex
	 */
	public void init(int networkType, int operatorType, int currentSeverIndex, boolean alwaysNewServer) {
		// 初始化servername
		this.serverIndex = currentSeverIndex;
		// The order matters: the fields must be set before parseAndInitDynamicAddr reads
		// networkType and operatorType, and initDnsIpList must run before initServerList so the
		// resolved IPs can lead the list.
		this.cbasIndex = 0;
		this.networkType = networkType;
		this.operatorType = operatorType;
		parseAndInitDynamicAddr();
		initDnsIpList();
		initServerList();

		boolean randomTag = alwaysNewServer;
		boolean specifyServer = false;
		FunctionManager funManager = MiddlewareProxy.getFunctionManager();

		//特殊处理联通、电信和移动用户的连接服务器方式  start
		/**
		 * 开关值为10000时，直接查找serverList中与当前运营商相同的服务器地址进行连接
		 */
		if (funManager != null && funManager.getInt("jh_get_specify_address_from_phone", 0) == 10000) {
			int opreatorAndSpecifyServerInfo = 0;
			switch (operatorType) {
			case 1:
				opreatorAndSpecifyServerInfo = 1;
				break;
			case 3:
				opreatorAndSpecifyServerInfo = 3;
				break;
			case 2:
				opreatorAndSpecifyServerInfo = 2;
				break;
			default:
				break;
			}
			if (opreatorAndSpecifyServerInfo != 0) {
				for (int i = 0; i < serverList.size(); i++) {
					ServerInfo info = (ServerInfo) serverList.get(i);
					int serverNetType = info.getNet();
					if (serverNetType == opreatorAndSpecifyServerInfo) {
						this.serverIndex = i;
						specifyServer = true;
						break;
					}
				}
			}
		}
		//特殊处理联通、电信和移动用户的连接服务器方式  end

		//连接服务器功能开关：值为10000时使用默认序列，否则直接使用该值作为服务器序号
		int con_serdexindex = 10000; //随机连接
		// Any value other than the default 10000 is used directly as serverIndex and is applied
		// last, overriding both the operator match and the random pick. It is not checked against
		// the list size, so getNextServer returns null when it is out of range.
		if (funManager != null) {
			con_serdexindex = funManager.getInt("jh_get_specify_address", 10000);
		}
		// 没有指定运营商服务器时随机选择起始服务器
		if (randomTag && !specifyServer && !"53".equals(DeviceInfoUtil.getPlatformId())) {
			resetIndex(randomTag);
		}

		if (con_serdexindex != 10000) {
			this.serverIndex = con_serdexindex;
		}
	}

	/**
	 * dns解析出来的ip 也需要放到serverlist中
	 */
	public synchronized void initDnsIpList() {
		// VIP users resolve the hostnames in vipDnsList; everyone else resolves those in dnsList.
		// Each successful lookup replaces dnsIpList entirely, so with several hostnames the last
		// one that resolves wins, and a failed lookup leaves the previous result in place.
		ServerInfoList tmpIpList = new ServerInfoList();
		ServerInfoList dns = null;
		if (HexinUtils.isUserVIP(MiddlewareProxy.getSidFromLocal())) {
			dns = getList(NET_TYPE_VIP_DNS);
		} else {
			dns = getList(NET_TYPE_DNS);
		}
		if (dns != null) {
			for (int i = 0; i < dns.size(); i++) {
				ServerInfo si = (ServerInfo) dns.get(i);
				String hostName = si.getIp();
				CommunicationService service = CommunicationService.getCommunicationService();
				CommunicationManager communicationManager = null;
				if (service != null) {
					communicationManager = service.getCommunicationManager();
					if (communicationManager != null) {
						// Records the start of parsing for this hostname before the lookup blocks.
						communicationManager.saveConnectServerBehavior(null, SESSION_STATUS_START_PARSE);
						int activeNetType = communicationManager.getCurrentNetworkType();
						int lastNetType = communicationManager.getLastConnectNetworkType();
						// When the network has changed since the last connection, setTTL stops
						// cached lookups from the old network being reused.
						if (activeNetType != lastNetType) {
							setTTL();
						}
					}
				}
				String[] result = domainParserFromHostName(hostName);
				if (result != null && result.length > 0) {
					tmpIpList.clear();
					for (int k = 0; k < result.length; k++) {
						// Each resolved IP inherits the name, port, vip flag and server type of
						// its hostname entry but is tagged net 8.
						tmpIpList.add(new ServerInfo(si.getName(),
								result[k], si.getPort(), si.isVip(), NET_TYPE_DNS_PARSE,
								si.getServerType()));
					}
					Logger3.debug(TAG, "dns=" + hostName + ",shuffle_before=" + tmpIpList.toString());
					ServerManager.shuffleSort(tmpIpList);
					Logger3.debug(TAG, "dns=" + hostName + ",shuffle_after=" + tmpIpList.toString());
					dnsIpList = tmpIpList;
					if (service != null) {
						communicationManager = service.getCommunicationManager();
						if (communicationManager != null) {
							communicationManager.saveConnectServerBehavior(null, SESSION_STATUS_DOMAIN_PARSE_SUCCESS);
						}
					}
				} else {
					if (service != null) {
						communicationManager = service.getCommunicationManager();
						if (communicationManager != null) {
							communicationManager.saveConnectServerBehavior(null, SESSION_STATUS_DOMAIN_PARSE_FAIL);
						}
					}
				}
			}
		}
	}

	/**
	 * 当前使用的地址是否是VIP地址
	 * 
	 * @return
	 */
	public boolean isCurrentVipServer() {
		// Returns true only for a vip-flagged entry with net 7, 6 or 8; for example, vip true with
		// net 3 gives false.
		ServerInfo info = null;
		if (serverList != null && preServerIndex >= 0 && preServerIndex < serverList.size()) {
			info = (ServerInfo) serverList.get(preServerIndex);
		}
		if (info == null) {
			return false;
		}
		return info.isVip() && (info.getNet() == NET_TYPE_VIP_IP
				|| info.getNet() == NET_TYPE_VIP_DNS || info.getNet() == NET_TYPE_DNS_PARSE);
	}

	/**
	 * @param context
	 */
	public void loadConfig(Context context) {
		// Parses the server list, then publishes the saved index to the runtime data manager; it
		// does not change serverIndex itself.
		Logger3.warn(TAG, "loadConfig context =" + context);
		InputStream in = AssetStreams.open(context, "address.xml");
		parseXml(in);
		int index = SharedPrefsUtil.getInt(context, "_sp_sever_index_record", "sever_index", 0);
		RuntimeDataManager runtimeDataManager = AppContext.getInstance().getRuntimeDataManager();
		if (runtimeDataManager != null) {
			runtimeDataManager.setSeverIndex(index);
		}
	}

	/**
	 * 根据用户在配置界面选择的服务器地址的类型进行服务器序列的重新组建
	 */
	public synchronized void rebuildServerListByUserSelectType(final int serverTypeIndex) {
		ServerInfoList backupServerList = new ServerInfoList();
		ServerInfoList choiseServerList = new ServerInfoList();
		switch (serverTypeIndex) {
		case NET_TYPE_TELECOM:
		case NET_TYPE_UNICOM:
		case NET_TYPE_CMCC: {
			//用户选择的运营商地址乱序
			resetIndex(false);
			addServerToServerList(choiseServerList, serverTypeIndex);
			ServerManager.shuffleSort(choiseServerList);
			//备份需要的运营商序列
			addServerInfoToOtherList(choiseServerList, backupServerList);
		}
			break;
		case NET_TYPE_VIP_DNS: {
			//优先使用域名解析得到的ip，没有时使用vipIpList
			resetIndex(false);
			// DNS-resolved IPs take priority; vipIpList is used only when no lookup has succeeded.
			if (dnsIpList.size() > 0) {
				addServerInfoToOtherList(dnsIpList, backupServerList);
			} else {
				addServerInfoToOtherList(vipIpList, backupServerList);
			}
		}
			break;
		case NET_TYPE_ZDXZ:
			reset();
			break;
		}
		serverList = backupServerList;
	}

	/**
	 * remove the cbas server index
	 */
	public void removeCbas() {
		Logger3.info(TAG, "removeServer: cbasIndex=" + cbasIndex);
		// Advances to the next CBAS entry; once it passes the end, getCBASServerInfo returns null.
		cbasIndex++;
	}

	/**
	 * remove the server
	 */
	public void removeServer() {
		// 保存当前的服务器地址index
		SharedPrefsUtil.saveInt(CommunicationService.getCommunicationService(), "_sp_sever_index_record", "sever_index", this.serverIndex);
		// The index is saved before it advances, so the stored value is the server just used.
		// preServerIndex marks that server for getCurrentConnectServerInfo and isCurrentVipServer;
		// for example, 2 leaves preServerIndex at 2 and serverIndex at 3.
		preServerIndex = serverIndex;
		serverIndex++;
	}

	/**
	 * 去除serverList中的重复数据
	 * 
	 * @param list
	 */
	public void removeTheSameServerInfoFromServerList(ServerInfoList list) {
		// Keeps the first copy of each entry as judged by ServerInfo.equals. The inner loop runs
		// from the end so that removeAt never shifts an index not yet visited; for example,
		// [A,B,A,C,B] becomes [A,B,C].
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size() - 1; i++) {
				ServerInfo bservInfo = (ServerInfo) list.get(i);
				for (int j = list.size() - 1; j > i; j--) {
					ServerInfo aservInfo = (ServerInfo) list.get(j);
					if (!aservInfo.equals(bservInfo)) {
					} else {
						list.removeAt(j);

					}
				}
			}
		}
	}

	/**
	 * 服务器位置重置
	 */
	public void reset() {
		// Rebuilds from the existing dnsIpList without a new lookup, starting again at index 0.
		resetIndex(false);
		initServerList();
		Logger3.warn(TAG, "reset serverIndex=" + serverIndex + "\n" + serverList.toString());
	}

	/**
	 * 重置cbas服务器的节点
	 * 
	 * @param ip
	 * @param port
	 */
	public void resetCBASServer(String ip, int port) {
		// A null or empty ip leaves no CBAS server. cbasIndex is not reset here, so
		// getCBASServerInfo returns null unless it is already 0.
		ServerInfoList infoList = new ServerInfoList();
		if (ip != null && ip.length() > 0) {
			infoList.add(new ServerInfo("cbas", ip, port, false, NET_TYPE_NOEXCEPT, 1));
		}
		this.cbasServerList = infoList;
	}

	/**
	 * 重置服务器顺序
	 * 
	 * @param randomTag
	 */
	public void resetIndex(boolean randomTag) {
		// With randomTag set, the start is drawn from [0, size); an empty list then leaves
		// serverIndex unchanged. Without randomTag, or with a null list, the start is 0.
		if (serverList != null && randomTag) {
			int size = serverList.size();
			if (size > 0) {
				Random r = new Random();
				serverIndex = r.nextInt(size);
			}
		} else {
			serverIndex = 0;
		}
	}

	/**
	 * reset the qs
	 */
	public void resetQs() {
		flagResetFromJunHeng = true;
		// The current server is captured before clear() empties the lists, so
		// getCurrentConnectServerInfo can still return it once. serverList is then refilled with
		// the carrier entries from a fresh parse.
		serverFromJunHeng = getServer(preServerIndex);
		clear();
		addServerToServerList();
	}

	/**
	 * 重置cbas连接序列
	 */
	public void restCbasIndex() {
		// Makes getCBASServerInfo start again from the first CBAS entry.
		cbasIndex = 0;
	}

	/**
	 * 设置服务器组地址的序号
	 * 
	 * @param serverIndex
	 */
	public void setServerIndex(int serverIndex) {
		// No bounds check is done; getNextServer returns null for an index outside the list.
		this.serverIndex = serverIndex;
	}

	/**
	 * 设置属性，dns缓存时间
	 */
	public void setTTL() {
		// Sets both address-cache TTL properties to "0", so neither successful nor failed lookups
		// are cached. A property that is already "0" is left as it is.
		if (System.getProperty("networkaddress.cache.ttl") == null || !System.getProperty("networkaddress.cache.ttl").equals("0")) {
			System.setProperty("networkaddress.cache.ttl", "0");
		}
		if (System.getProperty("networkaddress.cache.negative.ttl") == null || !System.getProperty("networkaddress.cache.negative.ttl").equals("0")) {
			System.setProperty("networkaddress.cache.negative.ttl", "0");
		}
	}

	/**
	 * 重置index，同时设置preServerIndex
	 */
	public void reset(int index) {
		// Marks index as the server in use and moves to the one after it; for example, reset(4)
		// gives preServerIndex 4, serverIndex 5, and 4 saved to preferences and the runtime data
		// manager.
		preServerIndex = index;
		serverIndex = preServerIndex + 1;
		AppContext.getInstance().getRuntimeDataManager().setSeverIndex(preServerIndex);
		SharedPrefsUtil.saveInt(
				CommunicationService.getCommunicationService(), "_sp_sever_index_record",
				"sever_index", preServerIndex);
		Logger3.warn(TAG, "reset serverIndex=" + serverIndex + "\n" + serverList.toString());
	}

	@Override
	public String getName() {
		// Returns the same tag used for logging.
		return TAG;
	}
}
