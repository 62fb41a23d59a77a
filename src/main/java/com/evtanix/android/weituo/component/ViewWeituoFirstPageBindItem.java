/*
 * A tappable row that shows whether the last ordinary logged-in account is the one bound on the
 * runtime data's bind client. onFinishInflate finds the state text and makes the row its own click
 * listener. onForeground and every tap re-read the account and the client, so the text always
 * reflects the state at that moment.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import unnamed.BindLoginAccountNetworkClient;
import unnamed.LoginAccount;
import unnamed.RuntimeDataManager;

/**
 * The trade home's item that binds the logged-in trade account to the user for quick login: it
 * says whether the account is bound, and a tap binds it.
 */
public class ViewWeituoFirstPageBindItem extends LinearLayout implements View.OnClickListener {

    public TextView mStateText;

    public ViewWeituoFirstPageBindItem(Context context) {
        super(context);
    }

    public ViewWeituoFirstPageBindItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // May be null when the layout has no such view; showState checks before writing to it.
        mStateText = (TextView) findViewById(R.id.bind_state);
        setOnClickListener(this);
    }

    public void onForeground() {
        setVisibility(View.VISIBLE);
        showState();
    }

    public void onBackground() {
    }

    @Override
    public void onClick(View v) {
        // A tap binds the account returned by getLastLoginPTAccount. If the client or the account
        // is missing, nothing is bound, but the text is still refreshed.
        BindLoginAccountNetworkClient client = client();
        LoginAccount account = WeituoAccountManager.getInstance().getLastLoginPTAccount();
        if (client != null && account != null) {
            client.setBoundAccount(account.getAccount());
        }
        showState();
    }

    private void showState() {
        BindLoginAccountNetworkClient client = client();
        LoginAccount account = WeituoAccountManager.getInstance().getLastLoginPTAccount();
        // The row counts as bound only when the account string equals the client's bound account.
        // A null account string counts as unbound.
        boolean bound = client != null && account != null && account.getAccount() != null
                && account.getAccount().equals(client.getBoundAccount());
        if (mStateText != null) {
            mStateText.setText(bound ? R.string.weituo_bind_done : R.string.weituo_bind_todo);
        }
    }

    private static BindLoginAccountNetworkClient client() {
        // With no runtime data manager there is no client, and callers treat that as "not bound".
        RuntimeDataManager runtimeData = MiddlewareProxy.getmRuntimeDataManager();
        return runtimeData == null ? null : runtimeData.getBindLoginAccountNetworkClient();
    }
}
