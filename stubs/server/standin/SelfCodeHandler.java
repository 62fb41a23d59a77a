package server.standin;

/**
 * The self-selected list (page 1264): the user's self-selected stocks as the server keeps them
 * (data/selfcode.csv at start), with the columns the page lists in "columnorder" (e.g.
 * "55|4|10|34818|34338|"), sorted and paged as the request says.
 */
public final class SelfCodeHandler implements Handler {

    public static final int[] DEFAULT_IDS = {Fields.NAME, Fields.CODE, Fields.LAST, Fields.CHANGE_PCT, Fields.MARKET};

    @Override
    public Reply handle(Request request, Session session) {
        int[] ids = TableBuilder.parseIds(request.get("columnorder"), DEFAULT_IDS);
        return new TableBuilder(session.market, session.market.selfCodes, ids).from(request).reply();
    }
}
