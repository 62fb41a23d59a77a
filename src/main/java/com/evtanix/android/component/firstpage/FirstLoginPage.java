/*
 * Drives the first sign-in screen inside LoginOneKeyActivity, casting its own context to reach the
 * activity. onFinishInflate wires the three buttons. onForeground shows the carrier's masked
 * number and enables one-tap sign-in only when there is a number. A one-tap press fetches a
 * carrier token and submits an auth task built from it with mCallBack; mCallBack closes the
 * activity on success, or re-enables the button and shows a tip on failure. The other-number
 * button starts the login activity for a result, which onActivityResult turns into closing.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.LoginAuthNetWorkClientTask;
import com.evtanix.android.ui.Component;
import com.evtanix.lib.uiframework.uicontroller.HXUIController;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.LoginOneKeyActivity;
import com.evtanix.plat.android.R;

import carrier.auth.CarrierAuthHelper;

import unnamed.AuthNetWorkCallBack;
import unnamed.RuntimeParam;

/**
 * The first login page (LoginOneKeyActivity): sign in with the device's own number in one tap
 * (the carrier's sign-in), or with another number on the login page, or skip.
 */
public class FirstLoginPage extends LinearLayout implements Component, View.OnClickListener {

    /** The login page started from here. */
    public static final int REQUEST_CODE_LOGIN = 920;

    public TextView phoneView;
    public Button oneKeyButton;
    public TextView otherButton;
    public TextView skipButton;
    public LoginAuthNetWorkClientTask authTask;

    public FirstLoginPage(Context context) {
        super(context);
    }

    public FirstLoginPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        phoneView = (TextView) findViewById(R.id.first_login_phone);
        oneKeyButton = (Button) findViewById(R.id.btn_one_key_login);
        otherButton = (TextView) findViewById(R.id.btn_other_login);
        skipButton = (TextView) findViewById(R.id.btn_first_login_skip);
        oneKeyButton.setOnClickListener(this);
        otherButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
    }

    private LoginOneKeyActivity getActivity() {
        // The cast holds only while the page is inflated with a LoginOneKeyActivity as its
        // context.
        return (LoginOneKeyActivity) getContext();
    }

    @Override
    public void onForeground() {
        String phone = CarrierAuthHelper.getInstance(getContext()).getMaskedPhone();
        // With an empty or null number, a hint replaces it and one-tap sign-in stays off.
        if (TextUtils.isEmpty(phone)) {
            phoneView.setText(R.string.first_login_no_number);
            oneKeyButton.setEnabled(false);
        } else {
            phoneView.setText(phone);
            oneKeyButton.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == oneKeyButton) {
            // Disabled at once so that repeated taps cannot start a second token request while one
            // is pending.
            oneKeyButton.setEnabled(false);
            CarrierAuthHelper.getInstance(getContext()).getLoginToken(new CarrierAuthHelper.TokenListener() {
                @Override
                public void onToken(String token) {
                    // A null token shows the no-number tip and submits nothing.
                    if (token == null) {
                        getActivity().showTipDialog(getResources().getString(R.string.first_login_no_number));
                        return;
                    }
                    authTask = LoginAuthNetWorkClientTask.createOneKeyLoginTask(token, mCallBack);
                    MiddlewareProxy.submitAuthNetWorkClientTask(authTask);
                }
            });
        } else if (v == otherButton) {
            getActivity().startActivityForResult(new Intent(getContext(), LoginAndRegisterActivity.class),
                    REQUEST_CODE_LOGIN);
        } else if (v == skipButton) {
            getActivity().close();
        }
    }

    public final AuthNetWorkCallBack mCallBack = new AuthNetWorkCallBack() {
        @Override
        public void onAuthSuccess() {
            LoginOneKeyActivity activity = getActivity();
            // An activity that is already finishing is not closed a second time.
            if (!activity.isFinishing()) {
                activity.close();
            }
        }

        @Override
        public void onRegister(int result, String desc, String disPlayTime, String message) {
        }

        @Override
        public void showTipDialog(String tiptype, String message) {
            // Every tip re-enables the one-tap button for another try; a tip type of "-99"
            // re-enables it without showing a dialog.
            oneKeyButton.setEnabled(true);
            if (!"-99".equals(tiptype)) {
                getActivity().showTipDialog(message);
            }
        }
    };

    /** The login page came back: signed in there (200) ends the first login too. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This is not a View override, so it runs only when called with the activity's result;
        // other request codes or results leave the page open.
        if (requestCode == REQUEST_CODE_LOGIN && resultCode == 200) {
            getActivity().close();
        }
    }

    @Override
    public void onPageFinishInflate(HXUIController controller) {
    }

    @Override
    public void parseRuntimeParam(RuntimeParam param) {
    }

    @Override
    public int OnNotifyProcess(String content) {
        return 0;
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Drops the reference to the submitted task when the page is removed.
        authTask = null;
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }
}
