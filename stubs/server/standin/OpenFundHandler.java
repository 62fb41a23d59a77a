package server.standin;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Open-end funds (KFSJJjjdtxxcx, frame 2604): the fund list (page 2036: ctrl 36676 a code,
 * 36685 a company code, 36670 1 only funds open to regular investment; paged by 36694/36695), the
 * account's regular-investment plans (20458) and the fund companies (22523, or reqctrl=2026 on
 * the list page), from open_funds.csv, open_fund_companies.csv and fund_plans.csv.
 */
public final class OpenFundHandler implements Handler {

    public static final int FRAME = 2604;
    public static final int PAGE_FUNDS = 2036;
    public static final int PAGE_PLANS = 20458;
    public static final int PAGE_COMPANIES = 22523;

    public static final int COL_CODE = 2606;
    public static final int COL_NAME = 2607;
    public static final int COL_NAV = 3619;
    public static final int COL_ACC_NAV = 3620;
    public static final int COL_CHANGE = 3711;
    public static final int COL_TYPE = 2624;
    public static final int COL_RISK = 3684;
    public static final int COL_COMPANY = 2632;          // "code|name"
    public static final int COL_COMPANY_NAME = 2623;
    public static final int COL_COMPANY_CODE = 2631;
    public static final int COL_STATE = 2617;
    public static final int COL_PLAN_NO = 3682;
    public static final int COL_ORDER_NO = 2135;
    public static final int COL_CYCLE = 3773;
    public static final int COL_MODE = 3778;
    public static final int COL_DAY = 2666;
    public static final int COL_AMOUNT = 2133;
    public static final int COL_START = 2140;

    public static final int[] FUND_IDS = {COL_NAME, COL_CODE, COL_NAV, COL_ACC_NAV, COL_CHANGE, COL_TYPE, COL_RISK,
            COL_STATE, COL_COMPANY, COL_COMPANY_CODE};
    public static final String[] FUND_HEADS = {"基金名称", "基金代码", "单位净值", "累计净值", "日涨跌幅", "基金类型", "风险等级",
            "状态", "基金公司", "公司代码"};
    public static final int[] PLAN_IDS = {COL_NAME, COL_CODE, COL_AMOUNT, COL_CYCLE, COL_DAY, COL_MODE, COL_START,
            COL_STATE, COL_PLAN_NO, COL_NAV, COL_ACC_NAV, COL_CHANGE, COL_TYPE, COL_RISK, COL_COMPANY, COL_COMPANY_CODE};
    public static final String[] PLAN_HEADS = {"基金名称", "基金代码", "定投金额", "可扣周期", "扣款日", "投资模式", "开始日期",
            "状态", "委托编号", "单位净值", "累计净值", "日涨跌幅", "基金类型", "风险等级", "基金公司", "公司代码"};

    @Override
    public Reply handle(Request request, Session session) {
        Ledger.Account a = TradeLoginHandler.account(session);
        if (a == null) {
            return TradeLoginHandler.notLoggedIn();
        }
        File dir = session.market.dir;
        try {
            Map<String, String> companies = new HashMap<String, String>();
            List<Map<String, String>> companyRows = Market.readCsv(new File(dir, "open_fund_companies.csv"));
            for (Map<String, String> c : companyRows) {
                companies.put(c.get("code"), c.get("name"));
            }
            if (request.pageId == PAGE_COMPANIES || "2026".equals(request.get("reqctrl"))) {
                TradeTable t = new TradeTable(new int[] {COL_COMPANY_NAME, COL_COMPANY_CODE}, new String[] {"基金公司", "公司代码"});
                for (Map<String, String> c : companyRows) {
                    t.row().set(COL_COMPANY_NAME, c.get("name")).set(COL_COMPANY_CODE, c.get("code"));
                }
                return t.reply(request);
            }
            Map<String, Map<String, String>> funds = new HashMap<String, Map<String, String>>();
            List<Map<String, String>> fundRows = Market.readCsv(new File(dir, "open_funds.csv"));
            for (Map<String, String> f : fundRows) {
                funds.put(f.get("code"), f);
            }
            if (request.pageId == PAGE_PLANS) {
                TradeTable t = new TradeTable(PLAN_IDS, PLAN_HEADS);
                for (Map<String, String> p : Market.readCsv(new File(dir, "fund_plans.csv"))) {
                    Map<String, String> f = funds.get(p.get("code"));
                    if (!a.account.equals(p.get("account")) || f == null) {
                        continue;
                    }
                    fund(t.row(), f, companies).set(COL_AMOUNT, p.get("amount"))
                            .set(COL_CYCLE, p.get("cycle"))
                            .set(COL_DAY, p.get("day"))
                            .set(COL_MODE, p.get("mode"))
                            .set(COL_START, p.get("start"))
                            .set(COL_STATE, p.get("status"))
                            .set(COL_PLAN_NO, p.get("plan_no"));
                }
                return t.reply(request);
            }
            String code = request.ctrl(36676);
            String company = request.ctrl(36685);
            boolean dtOnly = "1".equals(request.ctrl(36670));
            TradeTable t = new TradeTable(FUND_IDS, FUND_HEADS);
            for (Map<String, String> f : fundRows) {
                if (code != null && !code.isEmpty() && !f.get("code").startsWith(code)
                        || company != null && !company.isEmpty() && !company.equals(f.get("company"))
                        || dtOnly && !"1".equals(f.get("dt"))) {
                    continue;
                }
                fund(t.row(), f, companies).set(COL_STATE, "0".equals(f.get("state")) ? "正常" : "暂停申购");
            }
            if (t.size() == 0) {
                return Reply.text(0, "提示", "没有查询到符合条件的基金");
            }
            return t.reply(request);
        } catch (IOException e) {
            return TradeOrderHandler.refuse("基金数据读取失败");
        }
    }

    private static TradeTable fund(TradeTable row, Map<String, String> f, Map<String, String> companies) {
        double nav = Ledger.parseDouble(f.get("nav"), 0);
        double prev = Ledger.parseDouble(f.get("prev_nav"), 0);
        // The daily change is worked out here from the nav and prev_nav columns: 1.05 against 1.00
        // gives "5.00%". It is 0 when prev_nav is missing or not positive.
        double change = prev > 0 ? (nav - prev) / prev * 100 : 0;
        String company = f.get("company");
        return row.set(COL_NAME, f.get("name"))
                .set(COL_CODE, f.get("code"))
                .set(COL_NAV, f.get("nav"))
                .set(COL_ACC_NAV, f.get("acc_nav"))
                .set(COL_CHANGE, String.format(Locale.US, "%.2f%%", change), Fields.color(change))
                .set(COL_TYPE, f.get("type"))
                .set(COL_RISK, f.get("risk"))
                .set(COL_COMPANY, company + "|" + companies.get(company))
                .set(COL_COMPANY_CODE, company);
    }
}
