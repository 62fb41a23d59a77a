package server.standin;

import java.util.Map;

/**
 * One-key subscription of today's new stocks and bonds (XgxzQuickShenGouManager, page 1796):
 * "sgcodes=732999|754688". Each code gets a result row: subscription code (2102), name (2103),
 * status (36810: 2 sent, 0 failed) and the words of the result (36811). It needs the session's
 * logged-in trade account, and a code of today's issues.
 */
public final class IpoApplyHandler implements Handler {

    /** Asked under the trade home's frame (2602). */
    public static final int FRAME_TRADE = 2602;
    public static final int PAGE_APPLY = 1796;
    public static final int ID_SGCODE = 2102;
    public static final int ID_NAME = 2103;
    public static final int ID_STATUS = 36810;
    public static final int ID_TIPS = 36811;

    @Override
    public Reply handle(Request request, Session session) {
        String codes = request.get("sgcodes");
        String[] list = codes == null || codes.isEmpty() ? new String[0] : codes.split("\\|");
        Ledger.Account account = Ledger.of(session.market).loggedIn(session.userId);
        Table t = new Table(list.length, new int[]{ID_SGCODE, ID_NAME, ID_STATUS, ID_TIPS}, null);
        for (int i = 0; i < list.length; i++) {
            String sgcode = list[i].trim();
            Map<String, String> ipo = Ipos.todayBySgcode(session.market, sgcode);
            t.set(i, ID_SGCODE, sgcode, 0);
            t.set(i, ID_NAME, ipo == null ? "" : ipo.get("name"), 0);
            if (account == null) {
                t.set(i, ID_STATUS, "0", 0);
                t.set(i, ID_TIPS, "请先登录交易账号", 0);
            } else if (ipo == null) {
                t.set(i, ID_STATUS, "0", 0);
                t.set(i, ID_TIPS, "非今日发行的申购代码", 0);
            } else {
                t.set(i, ID_STATUS, "2", 0);
                t.set(i, ID_TIPS, "申购委托已提交，申购" + ipo.get("limit") + ("1".equals(ipo.get("type")) ? "张" : "股"), 0);
            }
        }
        return Reply.table(t);
    }
}
