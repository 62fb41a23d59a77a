/*
 * Holds a broker branch's ids and names, plus an ordered map from account type values to names
 * parsed from one delimited string.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A broker branch (yyb) that a trade account belongs to: broker id (qsid), branch id (wtid),
 * broker and branch names, and the account types its login offers (value -> name, e.g. "0" ->
 * 资金账号). The branch list comes from the trade server (WeituoYYBInfoManager).
 */
public class WeituoYybInfo {
    /** A simulated (practice) trading branch. */
    public boolean isMoni;
    public String qsid;
    public String wtid;
    /** Broker name. */
    public String qsname;
    /** Branch name. */
    public String yybname;
    /** Account types of the login, in the order offered: value -> name. */
    public final Map<String, String> accountTypes = new LinkedHashMap<String, String>();

    public WeituoYybInfo() {
    }

    public WeituoYybInfo(String qsid, String wtid, String qsname, String yybname) {
        this.qsid = qsid;
        this.wtid = wtid;
        this.qsname = qsname;
        this.yybname = yybname;
    }

    /**
     * Reads the account types from "value:name|value:name" (e.g. "0:资金账号|1:客户号").
     */
    public void setAccountTypes(String types) {
        // Cleared first, so each call replaces the types and a null string leaves none.
        accountTypes.clear();
        if (types == null) {
            return;
        }
        // The bar is escaped because split takes a regex. An item without a colon, or one starting
        // with a colon, is skipped.
        for (String item : types.split("\\|")) {
            int colon = item.indexOf(':');
            if (colon > 0) {
                // Splitting at the first colon keeps any later colons in the name. A repeated
                // value takes the later name but keeps its first position.
                accountTypes.put(item.substring(0, colon).trim(), item.substring(colon + 1).trim());
            }
        }
    }

    /** The name of an account type of this branch ("0" -> 资金账号), or "" when it has none. */
    public String getAccountTypeText(String accountType) {
        String name = accountTypes.get(accountType);
        return name == null ? "" : name;
    }

    @Override
    public String toString() {
        // Falls back to the broker name, which may itself be null.
        return yybname != null ? yybname : qsname;
    }
}
