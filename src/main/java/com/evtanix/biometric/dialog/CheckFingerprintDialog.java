/*
 * Shows a fingerprint check dialog and runs the system check behind it. The constructor builds the
 * views, then creates a BiometricPrompt callback on Android P and later or a FingerprintManager
 * callback below it, never both. startAuthenticate takes the same version branch to start the
 * check, then shows the dialog through TaskExecutor. The callbacks report error, failure and
 * success to the FingerprintCheckListener and close the dialog on error or success. dismiss ends a
 * check: it clears the checking flag, hides the dialog, notifies and drops the listener, and
 * cancels the system check.
 */
package com.evtanix.biometric.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.biometric.R;
import com.evtanix.biometric.fingerprint.FingerprintUtil;
import com.evtanix.biometric.fingerprint.HXFingerprintManager;

import unnamed.DialogFactory;
import unnamed.FingerprintCheckListener;
import unnamed.TaskExecutor;
import unnamed.ThemeUtils;
import unnamed.ToastUtil;

public class CheckFingerprintDialog {

    public Context context; //启动指纹登录校验的页面
    public HexinDialog dialog;
    public TextView titleView;
    public TextView tipView;
    public String password;
    public Button okButton;
    public Button cancelButton;
    /**
     * Set by startAuthenticate and cleared by dismiss. isShowing counts it as showing even before
     * the dialog window appears.
     */
    public boolean checking = false;
    public View customView; //自定义校验页面
    public View contentView;

    /**
     * Set only below Android P; it is null on P and later.
     */
    public FingerprintManager.AuthenticationCallback fingerprintCallback;

    /**
     * Set only on Android P and later; it is null below P.
     */
    public BiometricPrompt.AuthenticationCallback promptCallback;

    /**
     * Cleared by dismiss right after its onFingerprintDismiss call, so each new check needs
     * setDismissListener again to receive events.
     */
    public FingerprintCheckListener dismissListener;

    /**
     * Views are built first, so the callbacks can change titleView. The return after the prompt
     * callback is what keeps fingerprintCallback null on P and later.
     */
    @TargetApi(23)
    public CheckFingerprintDialog(Context context, View view) {
        this.context = context;
        customView = view;
        initViews(context);
        int apiLevel = Build.VERSION.SDK_INT;
        if (apiLevel >= Build.VERSION_CODES.P) {
            promptCallback = new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    super.onAuthenticationError(errorCode, errString);
                    // An error ends the check: the listener gets the code and text first, then the
                    // dialog closes only if still showing, so no second dismiss runs after one has
                    // already run.
                    if (dismissListener != null) {
                        dismissListener.onFingerprintCheckError(context, errorCode, errString);
                    }
                    if (isShowing()) {
                        dismiss();
                    }
                }

                @Override
                public void onAuthenticationFailed() {
                    super.onAuthenticationFailed();
                    // A rejected finger does not end the check. Only the title changes, and the
                    // listener is told with false.
                    showTryAgain();
                    if (dismissListener != null) {
                        dismissListener.onFingerprintCheckFailed(false);
                    }
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    super.onAuthenticationHelp(helpCode, helpString);
                    // Empty help text is dropped, so a toast appears only for a real hint.
                    if (!TextUtils.isEmpty(helpString)) {
                        ToastUtil.makeText(context, helpString, 2000, 0).show();
                    }
                }

                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    super.onAuthenticationSucceeded(result);
                    // Records the verification for the current user id before the listener hears
                    // of success; dismiss then closes the dialog and cancels the check.
                    FingerprintUtil.getInstance(context).markVerified(HXFingerprintManager.getInstance().getCurrrentUserId());
                    if (dismissListener != null) {
                        dismissListener.onFingerprintCheckSuccess();
                    }
                    dismiss();
                }
            };
            return;
        }
        // Handles events the same way as the prompt callback, for the FingerprintManager path
        // below Android P.
        fingerprintCallback = new FingerprintManager.AuthenticationCallback() {
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                if (dismissListener != null) {
                    dismissListener.onFingerprintCheckError(context, errorCode, errString);
                }
                if (isShowing()) {
                    dismiss();
                }
            }

            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                showTryAgain();
                if (dismissListener != null) {
                    dismissListener.onFingerprintCheckFailed(false);
                }
            }

            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                super.onAuthenticationHelp(helpCode, helpString);
                if (!TextUtils.isEmpty(helpString)) {
                    ToastUtil.makeText(context, helpString, 2000, 0).show();
                }
            }

            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                FingerprintUtil.getInstance(context).markVerified(HXFingerprintManager.getInstance().getCurrrentUserId());
                if (dismissListener != null) {
                    dismissListener.onFingerprintCheckSuccess();
                }
                dismiss();
            }
        };
    }

    /**
     * Turns the title red with the try-again text and shakes it; resetTitleView restores the
     * normal text and colour when the dialog is next shown.
     */
    private void showTryAgain() {
        if (titleView != null) {
            Animation shakeAnim = AnimationUtils.loadAnimation(context, R.anim.shake);
            titleView.setText(R.string.fp_try_again);
            titleView.setTextColor(
                    ThemeUtils.getColor(context, R.color.hxui_common_color_red));
            titleView.startAnimation(shakeAnim);
        }
    }

    private void resetTitleView() {
        if (titleView != null) {
            titleView
                    .setTextColor(
                            ThemeUtils.getColor(context, R.color.text_dark_color));
            titleView.setText(R.string.fp_ths_fingerprint_id);
        }
    }

    /**
     * Kept for the dialog; none of the code here reads it to decide anything.
     */
    public void setPassword(String pwd) {
        this.password = pwd;
    }

    /**
     * contentView must already be set, so this runs at the end of initViews. The buttons, title
     * and tip are optional and skipped when the layout lacks them.
     */
    public void applyTheme() {
        int textColor = ThemeUtils.getColor(context, R.color.text_dark_color);
        int biaoti_color = ThemeUtils.getColor(context, R.color.new_blue);
        contentView
                .setBackgroundColor(ThemeUtils.getColor(context, R.color.hxui_common_color_bg_global));
        if (okButton != null) {
            okButton.setBackgroundResource(ThemeUtils
                    .getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
            okButton.setTextColor(biaoti_color);
        }
        if (cancelButton != null) {
            cancelButton.setBackgroundResource(ThemeUtils
                    .getDrawableRes(context, R.drawable.jiaoyi_dialog_btn_bg));
            cancelButton.setTextColor(biaoti_color);
        }
        if (titleView != null) {
            titleView.setTextColor(textColor);
        }
        if (tipView != null) {
            tipView.setTextColor(textColor);
        }
    }

    /**
     * True from startAuthenticate until dismiss, even before the show task has run, and also
     * whenever the dialog window is up.
     */
    public boolean isShowing() {
        return checking || (dialog != null && dialog.isShowing());
    }

    /**
     * Width -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the main view spans the window before
     * the dialog is placed at the bottom. Returns this for chaining.
     */
    public CheckFingerprintDialog showAtBottom() {
        ViewGroup.LayoutParams lp = dialog.getMainView().getLayoutParams();
        lp.width = -1;
        dialog.getMainView().setLayoutParams(lp);
        dialog.initDialogWindowShowAtBottom();
        return this;
    }

    public void startAuthenticate() {
        // Set before the check starts, so the show task and isShowing both see the check as
        // running.
        checking = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On P and later, the system prompt has its own title and cancel button; its cancel
            // calls dismiss on the main executor.
            BiometricPrompt prompt = new BiometricPrompt.Builder(context)
                    .setTitle(context.getResources().getString(R.string.fp_ths_fingerprint_id))
                    .setNegativeButton("取消", context.getMainExecutor(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismiss();
                        }
                    })
                    .build();
            FingerprintUtil.getInstance(context).authenticateWithPrompt(context, prompt, promptCallback);
        } else {
            FingerprintUtil.getInstance(context).authenticate(context, fingerprintCallback);
        }
        // The task shows the dialog only while checking is still true. If the check already ended,
        // for example through an immediate error, the dialog stays hidden.
        TaskExecutor.execute(new Runnable() {
            public void run() {
                if (checking) {
                    resetTitleView();
                    dialog.show();
                }
            }
        });
    }

    /**
     * A custom view gets a plain HexinDialog with the JiaoYiDialog style. Otherwise the default
     * layout goes into a factory dialog with cancel and password-login buttons. If the factory
     * returns null, every view field stays null and theming is skipped.
     */
    private void initViews(Context context) {
        if (customView != null) {
            contentView = customView;
            dialog = new HexinDialog(context, R.style.JiaoYiDialog);
            dialog.setContentView(customView);
        } else {
            contentView = LayoutInflater.from(context).inflate(R.layout.view_check_fingerprint, (ViewGroup) null);
            dialog = DialogFactory.createDialog(context, "", contentView,
                    context.getString(R.string.button_cancel),
                    context.getString(R.string.fp_login_by_password), false);
            if (dialog == null) {
                return;
            }
        }

        // Each lookup returns null when the layout lacks that id, which is why every later use is
        // null-checked.
        titleView = dialog.findViewById(R.id.ths_fingerprint_id);
        tipView = dialog.findViewById(R.id.fingerprint_tip);
        okButton = dialog.findViewById(R.id.ok_btn);
        // The OK button and its divider start hidden; setOkButton shows them again.
        if (okButton != null) {
            okButton.setVisibility(View.GONE);
        }
        View vline = dialog.findViewById(R.id.vline1);
        if (vline != null) {
            vline.setVisibility(View.GONE);
        }
        cancelButton = dialog.findViewById(R.id.cancel_btn);
        if (cancelButton != null) {
            // Cancel goes through dismiss, which also cancels the system fingerprint check.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextUtils.isEmpty(password);
                    dismiss();
                }
            });

        }
        applyTheme();
    }

    /**
     * Shows the OK button and divider, and changes the label only for non-empty text. On click it
     * dismisses first, so the check is cancelled and the listener dropped before clickListener
     * runs.
     */
    public void setOkButton(String text, final View.OnClickListener clickListener) {
        // Like initViews, this allows a layout without vline1.
        View vline = dialog.findViewById(R.id.vline1);
        if (vline != null) {
            vline.setVisibility(View.VISIBLE);
        }
        if (okButton != null) {
            okButton.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(text)) {
                okButton.setText(text);
            }
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            });
        }
    }

    public void setDismissListener(FingerprintCheckListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * The order matters. checking is cleared first so a pending show task does nothing. The
     * listener hears onFingerprintDismiss once and is then dropped, so later callbacks from the
     * cancelled check reach no listener. The system check is cancelled last.
     */
    public void dismiss() {
        checking = false;
        dialog.dismiss();
        if (dismissListener != null) {
            dismissListener.onFingerprintDismiss();
        }
        dismissListener = null;
        FingerprintUtil.getInstance(context).cancelAuthenticate();
    }

    /**
     * Forwarded to the HexinDialog only; it does not change the Android P system prompt.
     */
    public void setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }
}
