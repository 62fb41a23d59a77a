/*
 * Runs the ordinary-account trade login. The page fills the branch spinner from the branch
 * manager's list and refills the account-type spinner whenever a branch is chosen. It then builds
 * a LoginResult from the chosen branch, type, account and password and hands it to
 * StockEventCenter. The page listens for branch lists only while it is in the foreground, and
 * drops the listener in onBackground and onRemove. The target and callback set by
 * parseRuntimeParam are used once on a successful login and then cleared. isLogining blocks a
 * second login until one of the two login callbacks arrives.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.WeituoYihutongUtil;
import com.evtanix.android.weituo.yyb.AccountHK;
import com.evtanix.android.weituo.yyb.AccountUS;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfoManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.LoginAccount;
import unnamed.LoginResult;
import unnamed.RuntimeDataManager;
import unnamed.RuntimeParam;
import unnamed.StockEventCenter;
import unnamed.StuffBaseStruct;
import unnamed.TitleStruct;
import unnamed.WeituoYybInfo;

/**
 * The trade login page (frame 4037): the broker branch (the branch list comes from the trade
 * server), the account type of the branch, the account and the trade password, typed on the app's
 * soft keyboard. The login goes through StockEventCenter to the trade server, which refuses a
 * wrong or empty password. After a login the page goes on to the target the trade home left in
 * its param (value type 5: a frame id; type 53: an EQGotoFrameAction), else back to the trade
 * home (2602; a Hong Kong or US account where the trade tab sends it). A login callback in the
 * param (the wealth container's) hears the login.
 */
public class WeituoLogin extends LinearLayout implements Component, ComponentContainer, View.OnClickListener,
        StockEventCenter.WeituoLoginCallback, WeituoYYBInfoManager.YybListListener {

    /**
     * Also passed to requestYybList when the manager has no branch list yet.
     */
    public static final int FRAME_ID = 4037;
    /** The trade home of ordinary accounts. */
    public static final int FRAME_WEITUO_FIRSTPAGE = 2602;

    public Spinner mYybSpinner;
    public Spinner mAccountTypeSpinner;
    public EditText mAccountEdit;
    public EditText mPasswordEdit;
    public Button mLoginButton;
    public TextView mTipView;
    public HexinCommonSoftKeyboard mSoftKeyboard;
    /**
     * Holds the last failure dialog, so a new one can replace it and onRemove can dismiss it.
     */
    public HexinDialog mTipDialog;

    /** The branches shown, in the order of the branch list. */
    public List<WeituoYybInfo> mYybList = new ArrayList<WeituoYybInfo>();
    /** The account type values of the branch shown, in the spinner's order. */
    public List<String> mAccountTypes = new ArrayList<String>();
    /** Target after the login: a frame id (0 none) or an action (null none). */
    public int directGotoFrameId;
    /**
     * Takes precedence over directGotoFrameId in gotoTarget. Both are reset there and again at the
     * start of parseRuntimeParam.
     */
    public EQGotoFrameAction directGotoAction;
    /** Told of a successful login: the caller that opened the page with it (the wealth container). */
    private StockEventCenter.WeituoLoginCallback loginCallback;
    /**
     * Set when a login is sent and cleared by either login callback. While it is true, login()
     * returns at once and the button stays disabled.
     */
    public boolean isLogining;

    public WeituoLogin(Context context) {
        super(context);
    }

    public WeituoLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mYybSpinner = (Spinner) findViewById(R.id.weituo_login_yyb);
        mAccountTypeSpinner = (Spinner) findViewById(R.id.weituo_login_account_type);
        mAccountEdit = (EditText) findViewById(R.id.weituo_login_account);
        mPasswordEdit = (EditText) findViewById(R.id.weituo_login_password);
        mLoginButton = (Button) findViewById(R.id.weituo_login_button);
        mTipView = (TextView) findViewById(R.id.weituo_login_tip);
        mLoginButton.setOnClickListener(this);
        // Each branch choice reloads the account types. A position past mYybList shows an empty
        // type list instead of failing.
        mYybSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showAccountTypes(position < mYybList.size() ? mYybList.get(position) : null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onForeground() {
        // The listener is added before the request, so the reply reaches onYybListReceived. A list
        // the manager already holds is shown at once, without asking again.
        WeituoYYBInfoManager manager = WeituoAccountManager.getInstance().getWeituoYYBInfoManager();
        manager.addListener(this);
        List<WeituoYybInfo> list = manager.getYybInfoList();
        if (list.isEmpty()) {
            manager.requestYybList(FRAME_ID);
        } else {
            onYybListReceived(list);
        }
        // Builds a new keyboard only if there is none or the old one is no longer valid.
        initSoftKeyboard();
        // Only an empty account field gets the last login name, so text the user has typed
        // survives a return to the page.
        if (TextUtils.isEmpty(mAccountEdit.getText())) {
            RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
            String last = runtimeData == null ? null : runtimeData.getLastWeiTuoLoginName();
            if (!TextUtils.isEmpty(last)) {
                mAccountEdit.setText(last);
            }
        }
    }

    @Override
    public void onBackground() {
        // Without the listener, a branch list arriving in the background cannot reset the
        // spinners. The keyboard is only hidden here and kept for the next foreground.
        WeituoAccountManager.getInstance().getWeituoYYBInfoManager().removeListener(this);
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hide();
        }
    }

    @Override
    public void onRemove() {
        // Unlike onBackground, this releases the keyboard and nulls it, so initSoftKeyboard builds
        // a fresh one if the page is shown again.
        WeituoAccountManager.getInstance().getWeituoYYBInfoManager().removeListener(this);
        if (mSoftKeyboard != null) {
            mSoftKeyboard.release();
            mSoftKeyboard = null;
        }
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
    }

    /**
     * Binds both fields to an alphanumeric keyboard and registers it with the current page. The
     * validity check keeps a repeated foreground from binding the fields twice.
     */
    private void initSoftKeyboard() {
        if (mSoftKeyboard != null && mSoftKeyboard.isValid()) {
            return;
        }
        mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
        mSoftKeyboard.addEditBinding(new HexinCommonSoftKeyboard.EditBinding(mAccountEdit,
                HexinCommonSoftKeyboard.TYPE_ALPHANUMERIC));
        mSoftKeyboard.addEditBinding(new HexinCommonSoftKeyboard.EditBinding(mPasswordEdit,
                HexinCommonSoftKeyboard.TYPE_ALPHANUMERIC));
        mSoftKeyboard.setOnHexinEditAndSoftKeyboardListener(new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {
            @Override
            public void onHexinImeAction(int actionId, View view) {
                // OK on the account goes on to the password, OK on the password logs in
                if (view == mAccountEdit) {
                    mSoftKeyboard.showKeyboard(mPasswordEdit);
                } else if (view == mPasswordEdit) {
                    login();
                }
            }
        });
        MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
    }

    @Override
    public void onYybListReceived(List<WeituoYybInfo> list) {
        // Copying the list means later changes inside the manager cannot shift the positions that
        // login() reads.
        mYybList = new ArrayList<WeituoYybInfo>(list);
        List<String> names = new ArrayList<String>();
        for (WeituoYybInfo info : mYybList) {
            names.add(info.toString());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mYybSpinner.setAdapter(adapter);
        // Restores the branch saved by the last successful login, falling back to the first one
        // when the saved index is out of range. For example, a saved 5 with three branches selects
        // 0.
        int index = MiddlewareProxy.getPTYybIndex(getContext());
        if (index < 0 || index >= mYybList.size()) {
            index = 0;
        }
        // An empty list leaves the branch spinner without items, and login() then shows the
        // no-branch tip.
        if (!mYybList.isEmpty()) {
            mYybSpinner.setSelection(index);
            showAccountTypes(mYybList.get(index));
        }
    }

    /**
     * Splits the branch's type map into two parallel lists, in the map's iteration order. Keys go
     * to mAccountTypes and are sent with the login; values are the spinner's labels. So spinner
     * position i always stands for key i. The spinner is hidden unless there are at least two
     * types.
     */
    private void showAccountTypes(WeituoYybInfo info) {
        mAccountTypes = new ArrayList<String>();
        List<String> names = new ArrayList<String>();
        if (info != null) {
            for (Map.Entry<String, String> e : info.accountTypes.entrySet()) {
                mAccountTypes.add(e.getKey());
                names.add(e.getValue());
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mAccountTypeSpinner.setAdapter(adapter);
        mAccountTypeSpinner.setVisibility(names.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v == mLoginButton) {
            login();
        }
    }

    /** Sends the login of the account and password typed in, through the branch chosen. */
    public void login() {
        if (isLogining) {
            return;
        }
        if (mSoftKeyboard != null) {
            mSoftKeyboard.hide();
        }
        // The spinner position is also the branch index. It indexes mYybList and is sent as the
        // LoginResult's yybIndex string, which onWeituoLoginSuccess parses back and saves.
        int yybIndex = mYybSpinner.getSelectedItemPosition();
        WeituoYybInfo yybInfo = yybIndex >= 0 && yybIndex < mYybList.size() ? mYybList.get(yybIndex) : null;
        if (yybInfo == null) {
            showTip(getResources().getString(R.string.weituo_login_no_yyb));
            return;
        }
        int typeIndex = mAccountTypeSpinner.getSelectedItemPosition();
        // With no type listed the spinner position is -1, so the type "0" is sent.
        String accountType = typeIndex >= 0 && typeIndex < mAccountTypes.size() ? mAccountTypes.get(typeIndex) : "0";
        LoginResult result = new LoginResult(mAccountEdit.getText().toString().trim(),
                mPasswordEdit.getText().toString(), "", String.valueOf(yybIndex), accountType, "",
                LoginResult.buildYybKey(yybInfo), null, false, "1", false);
        result.accountNatureType = LoginAccount.NATURE_PT;
        // The flag and the disabled button stay set until onWeituoLoginSuccess or
        // onWeituoLoginFaild resets them.
        isLogining = true;
        mLoginButton.setEnabled(false);
        mTipView.setText(R.string.weituo_login_logining);
        StockEventCenter.getInstance().login(this, result, 1, 1, yybInfo);
    }

    @Override
    public void handleReceiveData(StuffBaseStruct struct, LoginResult loginInfo) {
    }

    @Override
    public void onWeituoLoginSuccess(String accountId, String customerId, LoginResult loginInfo) {
        isLogining = false;
        mLoginButton.setEnabled(true);
        mTipView.setText("");
        // The password is cleared so it is not left in the field after a login.
        mPasswordEdit.setText("");
        int yybIndex = 0;
        // The index comes back as the string that login() put in. A value that does not parse
        // saves the first branch.
        try {
            yybIndex = Integer.parseInt(loginInfo.yybIndex);
        } catch (NumberFormatException e) {
            // keeps the first branch
        }
        // Saved under both keys. onYybListReceived later reads the PT key to preselect this
        // branch.
        MiddlewareProxy.saveYybIndex(getContext(), yybIndex);
        MiddlewareProxy.savePTYybIndex(getContext(), yybIndex);
        // the account switcher lists the customer's accounts; a login by customer number (type 1)
        // is the one-account (yihutong) scheme
        String[] yybNames = new String[mYybList.size()];
        for (int i = 0; i < yybNames.length; i++) {
            yybNames[i] = mYybList.get(i).toString();
        }
        String[] typeNames = new String[mAccountTypes.size()];
        for (int i = 0; i < typeNames.length; i++) {
            // Type labels are read back from the spinner's adapter, which holds them in the same
            // order as mAccountTypes.
            typeNames[i] = (String) mAccountTypeSpinner.getItemAtPosition(i);
        }
        // indexOf gives -1 when the returned type is not one of the listed keys, for example the
        // "0" fallback, and Math.max turns that into 0.
        WeituoYihutongUtil.getInstance().initViewData(yybNames, yybIndex, typeNames,
                Math.max(0, mAccountTypes.indexOf(loginInfo.accountType)));
        // The callback is told once and then dropped, so a later login on this page does not reach
        // it unless a new param sets it again.
        if (loginCallback != null) {
            loginCallback.onWeituoLoginSuccess(accountId, customerId, loginInfo);
            loginCallback = null;
        }
        gotoTarget();
    }

    @Override
    public void onWeituoLoginFaild(String errorMsg, String account, LoginResult loginInfo) {
        // Re-enables the form but keeps the password, so the user can correct it.
        isLogining = false;
        mLoginButton.setEnabled(true);
        // An empty message from the server falls back to the generic failure text.
        showTip(TextUtils.isEmpty(errorMsg) ? getResources().getString(R.string.weituo_login_failed) : errorMsg);
    }

    private void showTip(String message) {
        mTipView.setText(message);
        // The tip also stays in mTipView. Any older dialog is dismissed first, so at most one of
        // this page's dialogs shows. If the factory returns null, only the text remains.
        if (mTipDialog != null && mTipDialog.isShowing()) {
            mTipDialog.dismiss();
        }
        mTipDialog = DialogFactory.createOneButtonDialog(getContext(),
                getResources().getString(R.string.weituo_login_failed), message,
                getResources().getString(R.string.button_ok));
        if (mTipDialog != null) {
            mTipDialog.show();
        }
    }

    /** After the login: the target the trade home left, or the trade home. */
    private void gotoTarget() {
        // Order of choice: the action from the param, then the frame id, then the home for the
        // type of the last login account.
        EQAction action;
        if (directGotoAction != null) {
            action = directGotoAction;
        } else if (directGotoFrameId != 0) {
            action = new EQGotoFrameAction(1, directGotoFrameId);
        } else {
            // where the trade tab sends the account (TabUIManager): a Hong Kong account to its home
            // 2911, a US account to the US order form of page navi 3701
            LoginAccount account = WeituoAccountManager.getInstance().getLastLoginAccount();
            action = account instanceof AccountUS ? new EQGotoPageNaviAction(1, 3701, 3705)
                    : new EQGotoFrameAction(1, account instanceof AccountHK ? 2911 : FRAME_WEITUO_FIRSTPAGE);
        }
        // Both targets are cleared before the action runs, so a second success without a new param
        // goes to the home.
        directGotoAction = null;
        directGotoFrameId = 0;
        action.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
        // Each call resets all three targets first, so a null param leaves none set. Only one of
        // frame id, action or callback is taken from a param. A type-5 value that is not an
        // Integer is ignored.
        directGotoFrameId = 0;
        directGotoAction = null;
        loginCallback = null;
        if (param == null) {
            return;
        }
        if (param.getValueType() == 5 && param.getValue() instanceof Integer) {
            directGotoFrameId = (Integer) param.getValue();
        } else if (param.getValueType() == 53 && param.getValue() instanceof EQGotoFrameAction) {
            directGotoAction = (EQGotoFrameAction) param.getValue();
        } else if (param.getValue() instanceof StockEventCenter.WeituoLoginCallback) {
            loginCallback = (StockEventCenter.WeituoLoginCallback) param.getValue();
        }
    }

    /**
     * This page supplies no title struct and keeps the bottom bar hidden.
     */
    @Override
    public TitleStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * The container, menu, notify and lock hooks do nothing here. The page's lifecycle runs
     * through onForeground, onBackground and onRemove.
     */
    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void onPageFinishInflate(HXUIController controller) {
    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public void onActivity() {
    }
}
