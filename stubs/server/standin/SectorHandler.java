package server.standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sectors (data/sectors.csv kinds industry, concept, region, us), for the sector page
 * (BankuaiPage, frame 2313) and the US page's sector grid:
 * <ul>
 * <li>page 1352, a group request "type=T\nindex=I": type 2 groups 0, 1, 2 are the industry, concept
 * and region sectors, type 6 group 0 the US sectors; the sectors that rose most come first;</li>
 * <li>pages 1348, 1349, 1362, the fund-flow charts of the industry, concept and region sectors:
 * the sectors with their net inflow (34391, the sum of their members'), sorted and cut as the
 * request says (sortid=34391, sortorder 0 or 1, rowcount=3).</li>
 * </ul>
 */
public final class SectorHandler implements Handler {

    public static final int PAGE_GROUP = 1352;
    public static final int PAGE_FLOW_INDUSTRY = 1348;
    public static final int PAGE_FLOW_CONCEPT = 1349;
    public static final int PAGE_FLOW_REGION = 1362;

    public static final int[] GROUP_IDS = {Fields.NAME, Fields.CODE, Fields.MARKET, Fields.LAST, Fields.CHANGE_PCT,
            Fields.CHANGE_PCT_2, Fields.CHANGE, Fields.LEADER};
    public static final int[] FUND_FLOW_IDS = {Fields.FUND_FLOW, Fields.NAME, Fields.CODE, Fields.MARKET};
    /** The sector kinds of the sector page's groups, by group index. */
    public static final String[] GROUP_KINDS = {"industry", "concept", "region"};

    @Override
    public Reply handle(Request request, Session session) {
        Market market = session.market;
        switch (request.pageId) {
            case PAGE_FLOW_INDUSTRY:
                return fundFlow(market, "industry", request);
            case PAGE_FLOW_CONCEPT:
                return fundFlow(market, "concept", request);
            case PAGE_FLOW_REGION:
                return fundFlow(market, "region", request);
            case PAGE_GROUP:
                String kind = groupKind(request.getInt("type", -1), request.getInt("index", -1));
                if (kind == null) {
                    return null;
                }
                return new TableBuilder(market, sectors(market, kind), GROUP_IDS).sort(Fields.CHANGE_PCT, 0)
                        .from(request).reply();
            default:
                return null;
        }
    }

    /** The kind of sectors a group shows; null for a group that shows none. */
    public static String groupKind(int type, int index) {
        if (type == 2 && index >= 0 && index < GROUP_KINDS.length) {
            return GROUP_KINDS[index];
        }
        if (type == 6 && index == 0) {
            return "us";
        }
        return null;
    }

    private static Reply fundFlow(Market market, String kind, Request request) {
        return new TableBuilder(market, sectors(market, kind), FUND_FLOW_IDS).sort(Fields.FUND_FLOW, 0)
                .from(request).reply();
    }

    /** The sectors of a kind, in the order of sectors.csv. */
    public static List<Stock> sectors(Market market, String kind) {
        List<Stock> list = new ArrayList<Stock>();
        for (Map.Entry<String, String> entry : market.sectorKinds.entrySet()) {
            if (kind.equals(entry.getValue())) {
                Stock sector = market.find(entry.getKey(), null);
                if (sector != null) {
                    list.add(sector);
                }
            }
        }
        return list;
    }
}
