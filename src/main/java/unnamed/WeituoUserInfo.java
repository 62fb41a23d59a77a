/*
 * Holds one account's login and profile fields, all public, with the strings defaulting to empty
 * rather than null. toCsv writes nine fields in a fixed order that fromCsv reads back only when
 * the split yields exactly nine parts, while parseUserInfo reads just the first five. Equality and
 * hash code depend on accountId alone, so two objects for the same account compare equal even when
 * their tokens differ.
 */
package unnamed;

public class WeituoUserInfo {
    public static final String KEY_YYB_NAME = "yybname";
    public static final String KEY_IS_BIND = "isbind";
    public static final String KEY_ACCOUNT_TYPE = "accounttype";
    public static final String KEY_NOT_XMM = "notxmm";
    public static final String KEY_DEF_XMM = "deftxmm";
    public static final String KEY_WT_ID = "wtid";
    public static final String KEY_AREA = "area";
    public static final String KEY_QS_NAME = "qsname";
    public static final String KEY_QS_ID = "qsid";
    public static final String KEY_DTKL_TYPE = "dtkltype";
    public static final String KEY_PINYIN = "pinyin";
    public static final String KEY_GET_ZB = "getzb";
    public static final String KEY_ZZ_TYPE = "zztype";
    public static final String KEY_WEITUO_USER_INFO = "WeituoUserInfo";
    public static final int VALUE_ONE = 1;
    public static final int VALUE_TWO = 2;
    public String token = "";
    public String accountId = "";
    public String displayName = "";
    public String accountName = "";
    public String extraInfo = "";
    public String lastLogin = "";
    public String loginToken = "";
    public int version = 1;
    public long lastSyncTime = 0L;
    public int userLevel = 0;
    /**
     * Stays -1 unless a parsed string supplies the type.
     */
    public int type = -1;
    public String yybName = "";
    public String userName = "";
    public String sessionKey = "";
    public String branchId = "";
    public String branchName = "";
    public String deptCode = "";
    public String mobile = "";
    public String email = "";
    public String channelCode = "4";
    public String nickname = "";
    public String avatarUrl = "";
    public boolean isEnabled = true;
    public boolean isDefault = false;
    public boolean isSaved;
    public boolean needRefresh;

    public WeituoUserInfo() {
        this.isSaved = false;
        this.needRefresh = false;
    }

    public WeituoUserInfo(String accountName, String accountId) {
        this.isSaved = false;
        this.needRefresh = false;
        this.accountName = accountName;
        this.accountId = accountId;
    }

    // Nine comma-separated fields, read back by fromCsv
    public static CharSequence toCsv(WeituoUserInfo userInfo) {
        // A field that itself contains a comma adds parts on split, so fromCsv would see more than
        // nine and keep only defaults. Example: yybName A, userName B, level 2, id 7, type 1,
        // token t, empty extraInfo, name n, not default gives A,B,2,7,1,t,,n,false.
        return new StringBuilder().append(userInfo.yybName).append(",").append(userInfo.userName).append(",")
                .append(userInfo.userLevel).append(",").append(userInfo.accountId).append(",").append(userInfo.type)
                .append(",").append(userInfo.token).append(",").append(userInfo.extraInfo).append(",")
                .append(userInfo.accountName).append(",").append(userInfo.isDefault);
    }

    /**
     * Returns null for null or empty input. Otherwise it fills the first five fields in order; a
     * missing part or a bad number is logged, and the partly filled object is still returned with
     * the later fields at their defaults.
     */
    public static WeituoUserInfo parseUserInfo(String data) {
        if (data == null || "".equals(data)) {
            return null;
        }
        WeituoUserInfo userInfo = new WeituoUserInfo();
        try {
            String[] values = data.split(",");
            userInfo.yybName = values[0];
            userInfo.userName = values[1];
            userInfo.userLevel = Integer.valueOf(values[2]);
            userInfo.accountId = values[3];
            userInfo.type = Integer.valueOf(values[4]);
        } catch (Exception e) {
            Logger.error("WeituoUserInfo", "parseWeituoUserInfo Exception " + e.getMessage());
        }
        return userInfo;
    }

    @Override
    public boolean equals(Object obj) {
        boolean res = false;
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact class, so an instance of a subclass never equals a WeituoUserInfo.
        if (WeituoUserInfo.class != obj.getClass()) {
            return false;
        }
        WeituoUserInfo other = (WeituoUserInfo) obj;
        // Two null accountIds count as equal, matching hashCode, which uses 0 for null.
        if (this.accountId == null) {
            if (other.accountId == null) {
                res = true;
            }
        } else if (this.accountId.equals(other.accountId)) {
            res = true;
        }
        return res;
    }

    @Override
    public int hashCode() {
        // Uses accountId only, consistent with equals; a null accountId gives 31.
        return 31 + (this.accountId == null ? 0 : this.accountId.hashCode());
    }

    @Override
    public final String toString() {
        String str = "|";
        // Gives token, accountId and displayName separated by pipes with a trailing pipe, for
        // example t|7|d|.
        return this.token + str + this.accountId + str + this.displayName + str;
    }

    /**
     * Throws on null input, unlike parseUserInfo. Any part count other than nine leaves every
     * field at its default. A bad number stops filling partway, keeping the earlier fields, and
     * Boolean.valueOf yields false for any text other than true in any letter case.
     */
    public static WeituoUserInfo fromCsv(String csv) {
        String[] cs = csv.split(",");
        WeituoUserInfo userInfo = new WeituoUserInfo();
        if (cs != null) {
            try {
                if (cs.length == 9) {
                    userInfo.yybName = cs[0];
                    userInfo.userName = cs[1];
                    userInfo.userLevel = Integer.valueOf(cs[2]);
                    userInfo.accountId = cs[3];
                    userInfo.type = Integer.valueOf(cs[4]);
                    userInfo.token = cs[5];
                    userInfo.extraInfo = cs[6];
                    userInfo.accountName = cs[7];
                    userInfo.isDefault = Boolean.valueOf(cs[8]);
                }
            } catch (Exception e) {
            }
        }
        return userInfo;
    }

    /**
     * Leaves token, accountId and the profile fields unchanged.
     */
    public void clearSession() {
        this.loginToken = "";
        this.lastSyncTime = 0L;
    }
}
