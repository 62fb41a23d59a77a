/*
 * Holds a trade account's login data in public fields with getters and setters, plus static
 * helpers that create the right subclass for a nature and mask an account number for display. The
 * branch info and nature fields come from Account; getQsId and getWtId fall back to the branch
 * info when the account has no ids of its own, and equals uses those fallbacks, so identity rests
 * on account, type and the effective broker and branch ids. hashCode reads only mAccount, so
 * changing it moves the account's bucket in a hash set.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.android.weituo.yyb.AccountHK;
import com.evtanix.android.weituo.yyb.AccountHS;
import com.evtanix.android.weituo.yyb.AccountRZRQStepOne;
import com.evtanix.android.weituo.yyb.AccountUS;

/**
 * A trade account as the login knows it: the account and its type, the passwords the login was
 * made with, the branch (yyb) and broker, and what the server told of the account (customer
 * number and name, shareholder accounts). The kinds of accounts are its subclasses (AccountHS,
 * AccountRZRQStepOne, AccountHK, AccountUS); generateAccountByAccountNatureType picks one.
 */
public class LoginAccount extends Account {

    /** Account nature of an ordinary A-share account. */
    public static final int NATURE_PT = 1;
    /** Account nature of a margin (credit) account. */
    public static final int NATURE_RZRQ = 2;
    /** Account nature of a Hong Kong account. */
    public static final int NATURE_HK = 3;
    /** Account nature of a US account. */
    public static final int NATURE_US = 4;

    /**
     * The account number; null until set, which hashCode maps to 0.
     */
    public String mAccount;
    /** Account type as the branch names it ("0" 资金账号, "1" 客户号 ...). */
    public String mAccountType = "0";
    public String mAccountTypeName = "";
    /**
     * The password texts the login was made with, each empty until set.
     */
    public String mPWDText = "";
    public String mComPWDText = "";
    public String mDynamicPWDText = "";
    /**
     * Read back by isSaveComPWD.
     */
    public boolean mSaveComPWD;
    /**
     * Read by isSynccc; with no setter in this class, it changes only through copyData or direct
     * assignment.
     */
    public boolean mSynccc;
    /** Position of the branch in the branch list, as text. */
    public String mYybIndex = "0";
    /**
     * Broker and branch ids of the account's own; when empty, getQsId and getWtId use
     * mWeituoYYBInfo instead.
     */
    public String mQsId;
    public String mWtId;
    public String mQsName;
    public long mLoginSuccessTime;
    /** Customer number (客户号) and name the server gave at login. */
    public String mCustomerId = "";
    public String mCustomerName = "";
    /** Shareholder accounts of Shanghai and Shenzhen. */
    public String mShHolder = "";
    public String mSzHolder = "";

    /**
     * The account of the kind a nature stands for: 1 ordinary (AccountHS), 2 margin
     * (AccountRZRQStepOne), 3 Hong Kong, 4 US; any other gives an ordinary one. The nature is set.
     */
    public static LoginAccount generateAccountByAccountNatureType(int nature) {
        LoginAccount account;
        switch (nature) {
            case NATURE_RZRQ:
                account = new AccountRZRQStepOne();
                break;
            case NATURE_HK:
                account = new AccountHK();
                break;
            case NATURE_US:
                account = new AccountUS();
                break;
            default:
                account = new AccountHS();
                break;
        }
        // Set after the switch, so an unknown nature such as 7 gives an AccountHS that still
        // reports 7.
        account.mAccountNatureType = nature;
        return account;
    }

    /**
     * Masks the middle of an account for display: the first 4 and last 2 characters stay
     * ("10080001" -> "1008**01"). Accounts of 6 characters or less stay whole.
     */
    public static String formatWeituoAccountStr(String account) {
        if (account == null || account.length() <= 6) {
            return account;
        }
        StringBuilder sb = new StringBuilder(account.substring(0, 4));
        // One star per hidden character: "1234567" keeps 1234 and 67 with one star between, giving
        // "1234*67".
        for (int i = 4; i < account.length() - 2; i++) {
            sb.append('*');
        }
        return sb.append(account.substring(account.length() - 2)).toString();
    }

    /**
     * Masks an account but its last 4 characters, with four stars ("10080001" -> "****0001").
     */
    public static String newFormatWeituoAccountStr(String account) {
        if (account == null || account.length() <= 4) {
            return account;
        }
        // Always four stars whatever the length: "12345" gives "****2345"; 4 characters or fewer
        // come back whole.
        return "****" + account.substring(account.length() - 4);
    }

    /** Copies everything of another account into this one (nothing when it is null). */
    public void copyData(LoginAccount other) {
        if (other == null) {
            return;
        }
        // The branch info object is shared with the other account, not copied, so changes to it
        // show in both.
        mWeituoYYBInfo = other.mWeituoYYBInfo;
        mAccountNatureType = other.mAccountNatureType;
        mAccount = other.mAccount;
        mAccountType = other.mAccountType;
        mAccountTypeName = other.mAccountTypeName;
        mPWDText = other.mPWDText;
        mComPWDText = other.mComPWDText;
        mDynamicPWDText = other.mDynamicPWDText;
        mSaveComPWD = other.mSaveComPWD;
        mSynccc = other.mSynccc;
        mYybIndex = other.mYybIndex;
        mQsId = other.mQsId;
        mWtId = other.mWtId;
        mQsName = other.mQsName;
        mLoginSuccessTime = other.mLoginSuccessTime;
        mCustomerId = other.mCustomerId;
        mCustomerName = other.mCustomerName;
        mShHolder = other.mShHolder;
        mSzHolder = other.mSzHolder;
    }

    public String getAccount() {
        return mAccount;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public String getAccountType() {
        return mAccountType;
    }

    public void setAccountType(String accountType) {
        mAccountType = accountType;
    }

    /** The account type as a number; 0 when it is not one. */
    public int getAccountTypeInteger() {
        try {
            // Integer.parseInt throws NumberFormatException for null as well, so a null type also
            // gives 0; "1" gives 1.
            return Integer.parseInt(mAccountType);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public String getAccountTypeName() {
        return mAccountTypeName;
    }

    public void setAccountTypeName(String accountTypeName) {
        mAccountTypeName = accountTypeName;
    }

    public void setAccountNatureType(int nature) {
        mAccountNatureType = nature;
    }

    public String getPWDText() {
        return mPWDText;
    }

    public void setPWDText(String pwd) {
        mPWDText = pwd;
    }

    public String getComPWDText() {
        return mComPWDText;
    }

    public void setComPWDText(String comPwd) {
        mComPWDText = comPwd;
    }

    public String getDynamicPWDText() {
        return mDynamicPWDText;
    }

    public void setDynamicPWDText(String dynamicPwd) {
        mDynamicPWDText = dynamicPwd;
    }

    public boolean isSaveComPWD() {
        return mSaveComPWD;
    }

    public void setSaveComPWD(boolean save) {
        mSaveComPWD = save;
    }

    public boolean isSynccc() {
        return mSynccc;
    }

    public String getmYybIndex() {
        return mYybIndex;
    }

    public void setmYybIndex(String yybIndex) {
        mYybIndex = yybIndex;
    }

    /** The broker id: the branch's when the account has one. */
    public String getQsId() {
        // TextUtils.isEmpty treats null and "" alike, so an id set to "" also falls back to the
        // branch.
        if (TextUtils.isEmpty(mQsId) && mWeituoYYBInfo != null) {
            return mWeituoYYBInfo.qsid;
        }
        return mQsId;
    }

    public void setQsId(String qsId) {
        mQsId = qsId;
    }

    public String getWtId() {
        // Same fallback as getQsId, for the branch id.
        if (TextUtils.isEmpty(mWtId) && mWeituoYYBInfo != null) {
            return mWeituoYYBInfo.wtid;
        }
        return mWtId;
    }

    public void setWtId(String wtId) {
        mWtId = wtId;
    }

    public String getQsName() {
        return mQsName;
    }

    public void setQsName(String qsName) {
        mQsName = qsName;
    }

    public void setWeituoYYBInfo(WeituoYybInfo info) {
        mWeituoYYBInfo = info;
    }

    public long getLoginSuccessTime() {
        return mLoginSuccessTime;
    }

    public void setLoginSuccessTime(long time) {
        mLoginSuccessTime = time;
    }

    public String getCustomerId() {
        return mCustomerId;
    }

    public String getCustomerName() {
        return mCustomerName;
    }

    /** Two accounts are the same account when account, type and branch are equal. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass test makes accounts of different subclasses unequal even with the same
        // account, type and ids, for example an AccountHS and an AccountHK.
        if (!(o instanceof LoginAccount) || o.getClass() != getClass()) {
            return false;
        }
        LoginAccount other = (LoginAccount) o;
        // Uses the getters, not the fields, so an account with its own qsid equals one that takes
        // the same qsid from its branch info.
        return TextUtils.equals(mAccount, other.mAccount) && TextUtils.equals(mAccountType, other.mAccountType)
                && TextUtils.equals(getQsId(), other.getQsId()) && TextUtils.equals(getWtId(), other.getWtId());
    }

    @Override
    public int hashCode() {
        // Only mAccount, which equals also compares, so equal accounts always hash alike.
        return mAccount == null ? 0 : mAccount.hashCode();
    }
}
