#!/usr/bin/env python3
"""Writes src/main/assets/eqnode_1.dat, the page tree that EQNodeManager/EQNodeFactory read through
ConfigManager.getStream(1): big-endian DataOutput, strings as writeUTF.

Tab bar node 3999 (one item per stack), stack list node 3998 (which frames each stack holds, "a,b:c"
with the separators of assets/config.properties), then one page node per frame, then the page
queues. A page node's layoutId is its frame id: LayoutResolver shows it with layout
res/layout/page_<layoutId>.xml.

A page queue (PageQueue) is a page node of kind 0x01A00000 whose items are its sub pages: byte n, byte
focus, n x {int cid, UTF text, UTF cbasId}, cid = queue << 16 | link (EQNodeFactory, EQPageNode). Each
sub page's own node names the queue (queueId), so a jump to the sub page opens the queue at it; the
queue's tab bar shows the sub pages' titles. A sub page without a node in PAGES is left out.
Run it again after editing the tables below."""
import os, struct

# tab id, title, picture, root frame, frames of the stack
TABS = [
    (6629, "首页", "tab_shouye", 2790, "2790,2792,2102,2103,2105,2107,2282,5039,5040,5041,5000"),
    (6628, "自选", "tab_zixuan", 2201, "2201,2238,2205,2210"),
    (6630, "行情", "tab_hangqing", 2055, "2055,2202:2237,2239:2299,2300:2399"),
    (6809, "交易", "tab_jiaoyi", 2602, "2600:2699,4037,5003,3300,2911,2930,2912:2915,2928,3701,3705,2835,2845,2842,2846,2855,2856,3131,3139,3140,3141,3155,3162,3057,3121,3361,3362,3364,3854"),
    (6631, "资讯", "tab_zixun", 2708, "2700:2799"),
    (6632, "", "", 2792, ""),  # the temporary stack: no tab on the bar
]
# frame id, title, stack level[, layout: the frame whose page_<id> layout it shows, when not its own]
PAGES = [
    (2790, "首页", 1),
    (2792, "首页", 1),
    (2201, "自选股", 1),
    (2055, "指数", 1),
    (2602, "交易", 1),
    (2708, "资讯", 1),
    (2804, "", 2),
    (2805, "资讯", 2),
    (3894, "", 2),
    (3708, "", 2),
    (5041, "网上营业厅", 2),
    (5039, "扫一扫", 2),
    (2107, "服务器选择", 2),
    (2282, "设置", 2),
    (2337, "AH股", 2),
    (2274, "全球", 2),
    (2205, "个股", 2),
    (2215, "个股", 2),  # the landscape twin of 2205 (EQScreenManager), shown by LandscapeActivity
    (2210, "指数", 2),
    (2224, "指数", 2, 2215),  # the landscape twin of 2210, shown like 2215
    (2102, "消息中心", 2),
    (2103, "消息详情", 2),
    (2105, "消息设置", 2),
    (2313, "板块", 2),
    (2323, "沪股通", 2),
    (2394, "港股通", 2),
    (2371, "美股", 2),
    (2299, "股票搜索", 2),
    (2883, "指标选股", 2),
    (2236, "选股结果", 2),
    (4037, "交易登录", 2),
    (5003, "交易登录", 2, 4037),  # the login that jumps open in global login mode (ClientHtmlJumper, SdkManagerImpl)
    (2682, "买入", 2),
    (2604, "卖出", 2),
    (2683, "撤单", 2),
    (2605, "持仓", 2),
    (2606, "当日委托", 2),
    (2607, "当日成交", 2),
    (2608, "历史委托", 2),
    (2609, "历史成交", 2),
    (2610, "资金", 2),
    (3854, "中签查询", 2),
    (2647, "融资融券", 1),
    (2666, "即日可强制还款", 2),
    (2667, "次日可强制还款", 2),
    (2835, "信用持仓", 2),
    (2845, "撤单", 2),
    (2855, "担保品转入", 2),
    (2856, "担保品转出", 2),
    (2842, "担保品证券", 2),
    (2846, "担保品证券", 2),
    (3155, "融资标的证券", 2),
    (3162, "融券标的证券", 2),
    (3131, "可约定证券", 2),
    (3139, "专项融资买入", 2),
    (3140, "专项卖券还款", 2),
    (3141, "专项买券还券", 2),
    (3057, "新股申购", 2),
    (3121, "转融通约定申报", 2),
    # products (branch products): the products menu and the pages it opens
    (2612, "更多交易", 2),
    (3053, "基金申购", 2),
    (3055, "基金认购", 2),
    (3054, "基金赎回", 2),
    (4640, "国债逆回购", 2),
    (4641, "国债逆回购", 2),
    (4626, "逆回购出借", 2),
    (3865, "未到期回购", 2),
    (3309, "股转成交行情", 2),
    (3295, "投资者类型信息", 2),
    (3303, "股转撤单", 2),
    (3086, "银行理财产品", 2),
    (3087, "理财产品份额", 2),
    (3090, "理财账户信息", 2),
    (3807, "理财产品信息", 2),
    (3640, "OTC柜台产品", 2),
    (3235, "科创板买入", 2),
    (3236, "科创板卖出", 2),
    (3237, "盘后固定价格买入", 2),
    (3238, "盘后固定价格卖出", 2),
    (3302, "股转买入", 2),
    (3301, "股转卖出", 2),
    # products2: open-fund information and regular-investment orders (KFSJJjjdtxxcx)
    (2613, "基金信息", 2),
    (2614, "基金定投委托", 2),
    (7641, "OTC", 2),
    (3313, "股转证券", 2),
    (3296, "可交易代码", 2),
    (2727, "逆回购收益表", 2),
    (3671, "ETF现金申购", 2),
    (3675, "ETF现金赎回", 2),
    (3304, "意向申报", 2),
    (3305, "报价行情", 2),
    (3308, "意向行情", 2),
    # onekey: NEEQ one-key inquiry / apply (ZxqygzOneKeyInquiryPriceView) and a security's detail
    (3361, "一键询价", 2),
    (3362, "一键申购", 2),
    (3364, "询价申购详情", 2),
    # hkus: the HK/US trade home and its order forms (under the page navi 2930)
    (3300, "港美股交易", 2),
    (2911, "港美股交易", 1, 3300),  # the trade tab's root for a Hong Kong account (TabUIManager)
    (2912, "买入", 2),
    (2913, "卖出", 2),
    (2914, "持仓", 2),
    (2915, "当前委托", 2),
    (2928, "出入金", 2),
    (3705, "美股买入", 2),
]
# page navi (PageNavi: its layout's NaviButtonBar lists the frames it shows): frame id, title, stack level
NAVIS = [
    (2930, "港美股交易", 2),
    (3701, "美股交易", 2),
    (4182, "股转交易", 2),
]
# queue id, title, stack level, sub pages: (frame id, tab text, cbas id)
QUEUES = [
    (2815, "行情", 1, [(2055, "指数", "zhishu"), (2313, "板块", "bankuai"), (2323, "沪股通", "hgt"),
                      (2394, "港股通", "ggt"), (2337, "AH股", "ah"), (2371, "美股", "meigu"),
                      (2274, "全球", "quanqiu")]),
]


def utf(s):
    b = s.encode("utf-8")
    return struct.pack(">H", len(b)) + b


def menu(node_type, node_id, items):
    out = struct.pack(">ih", node_type, node_id) + utf("") + struct.pack(">bb", len(items), 0)
    for item_id, item_type, text, page_list in items:
        out += struct.pack(">hihhh", item_id, item_type, 0, 0, 0) + utf(text) + utf(page_list) + utf("")
    return out


def page(node_type, node_id, queue_id, title, level, items, layout=None):
    out = struct.pack(">ihhhhh", node_type, node_id, queue_id, layout or node_id, 0, 0) + utf(title) + struct.pack(">h", level)
    out += utf("") + struct.pack(">b", len(items))
    if items:
        out += struct.pack(">b", 0)
        for link, text, cbas in items:
            out += struct.pack(">i", link) + utf(text) + utf(cbas)
    return out


def main():
    nodes = [menu(0x01880000, 3999, [(t[0], 0x60000000 | t[3], t[1], t[2]) for t in TABS]),
             menu(0x01800000, 3998, [(t[0], 0x70000000 | t[3], t[1], t[4]) for t in TABS])]
    frames = set(p[0] for p in PAGES)
    queue_of = {}
    for queue, _, _, subs in QUEUES:
        for sub in subs:
            queue_of[sub[0]] = queue
    for frame, title, level, *layout in PAGES:
        nodes.append(page(0, frame, queue_of.get(frame, 0), title, level, [], *layout))
    for frame, title, level in NAVIS:
        nodes.append(page(0x01F00000, frame, 0, title, level, []))
    for queue, title, level, subs in QUEUES:
        nodes.append(page(0x01A00000, queue, 0, title, level, [sub for sub in subs if sub[0] in frames]))
    data = utf("1.0.0.0001") + struct.pack(">hh", 0, len(nodes)) + b"".join(nodes) + b"\0"
    path = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..", "src", "main", "assets", "eqnode_1.dat")
    with open(path, "wb") as f:
        f.write(data)


if __name__ == "__main__":
    main()
