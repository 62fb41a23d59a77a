/*
 * Holds one trade login's fields as public values filled by the constructor; accountNatureType,
 * phoneNumber and channelType keep their defaults until set afterwards. The branch key joins
 * broker and branch ids with an underscore, and getQsid and getWtid split it again at the first
 * underscore.
 */
package unnamed;

/**
 * The data of one trade login, as it goes to the trade server and is kept for a re-login
 * (TransAutoReloginManager): account, passwords, branch index and key, account type and nature.
 */
public class LoginResult {
    public String account;
    public String password;
    public String comPassword;
    /** Position of the branch in the branch list, as text. */
    public String yybIndex;
    public String accountType;
    public String dynamicPassword;
    /** The branch's key: "qsid_wtid" (buildYybKey). */
    public String businessKey;
    public String extra;
    public boolean saveComPassword;
    public String useStatus;
    public boolean synccc;
    /** 1 ordinary, 2 margin (LoginAccount.NATURE_*). */
    public int accountNatureType = LoginAccount.NATURE_PT;
    public String phoneNumber;
    /** "2" for a login of the one-account (yihutong) scheme. */
    public String channelType = "";

    public LoginResult(String account, String password, String comPassword, String yybIndex, String accountType,
                       String dynamicPassword, String businessKey, String extra, boolean saveComPassword,
                       String useStatus, boolean synccc) {
        this.account = account;
        this.password = password;
        this.comPassword = comPassword;
        this.yybIndex = yybIndex;
        this.accountType = accountType;
        this.dynamicPassword = dynamicPassword;
        this.businessKey = businessKey;
        this.extra = extra;
        this.saveComPassword = saveComPassword;
        this.useStatus = useStatus;
        this.synccc = synccc;
    }

    /** The key of a branch, "qsid_wtid"; "" without a branch. */
    public static String buildYybKey(WeituoYybInfo yybInfo) {
        if (yybInfo == null || yybInfo.qsid == null) {
            return "";
        }
        // A null wtid gives an empty tail: qsid "12" and no wtid give "12_", for which getWtid
        // then returns "".
        return yybInfo.qsid + WeituoConstants.UNDERSCORE + (yybInfo.wtid == null ? "" : yybInfo.wtid);
    }

    /** The broker id of the branch key. */
    public String getQsid() {
        int i = businessKey == null ? -1 : businessKey.indexOf(WeituoConstants.UNDERSCORE);
        // No underscore returns the whole key, and a null key returns null: "12_34" gives "12",
        // and "12" gives "12".
        return i < 0 ? businessKey : businessKey.substring(0, i);
    }

    /** The branch id of the branch key. */
    public String getWtid() {
        int i = businessKey == null ? -1 : businessKey.indexOf(WeituoConstants.UNDERSCORE);
        // Everything after the first underscore, or "" when there is none or the key is null:
        // "12_34" gives "34".
        return i < 0 ? "" : businessKey.substring(i + 1);
    }
}
