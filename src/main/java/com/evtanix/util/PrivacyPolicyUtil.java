/*
 * Shows the privacy-policy consent dialogs and records the user's answer as a boolean in shared
 * preferences, in the file "sp_name_privacy_policy" under the key "sp_key_privacy_policy_confirm".
 * showPrivacyPolicyDialog shows the first-launch dialog two seconds after it is called, and only
 * when the feature switch is on and the flag is not yet true. Its confirm button stores true, and
 * its other button leads to showDisagreeDialog, whose buttons either store true or exit the app.
 * showWithdrawDialog resets the flag to false and exits, and isPrivacyConfirmed reads the flag
 * back. Both consent dialogs make parts of their text clickable through setClickableText, using
 * index pairs that the constructor reads once.
 */
package com.evtanix.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.app.event.action.EQExitappAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.List;

import unnamed.SharedPrefsUtil;
import unnamed.ThreadHelper;

/**
 * 用于弹出隐私政策相关窗口的工具类
 */
public class PrivacyPolicyUtil {

    /**
     * Holds the object made by the first getInstance call; later calls return it, so the highlight
     * arrays are read from resources only once.
     */
    public static PrivacyPolicyUtil instance;

    /**
     * Milliseconds between dismissing a dialog and running the exit action, in both the disagree
     * flow and the withdraw flow.
     */
    public static final Long dismissDelay = 200L;

    public static Long getDismissDelay() {
        return dismissDelay;
    }

    /**
     * Start and end character indexes for the clickable spans in the first-launch text. Entries 0
     * and 1 bound the privacy-policy link, and entries 2 and 3 bound the user-agreement link,
     * which is read only when privacy_agreement_show_one is false.
     */
    public int[] contentHighlightPositions;
    /**
     * Same layout of index pairs, applied to the disagree-alert text instead.
     */
    public int[] disagreeHighlightPositions;

    /**
     * On the first call this constructs the object, so the first call needs a current activity to
     * be available for the constructor's resource reads.
     */
    public static final PrivacyPolicyUtil getInstance() {
        if (instance == null) {
            instance = new PrivacyPolicyUtil();
        }
        return instance;
    }

    public PrivacyPolicyUtil() {
        // Resources come from the activity that MiddlewareProxy reports as current, so
        // construction depends on one being present.
        Resources resources = MiddlewareProxy.getCurrentActivity().getResources();
        contentHighlightPositions = resources.getIntArray(R.array.privacy_policy_high_light_content_position);
        disagreeHighlightPositions = resources.getIntArray(R.array.privacy_policy_high_light_disagree_position);
    }

    /**
     * Trigger disagree dialog.
     */
    public static void triggerDisagreeDialog(PrivacyPolicyUtil instance, Context context) {
        // Runs on the object passed in rather than on the stored singleton; the first-launch
        // dialog's cancel listener passes its own outer object.
        instance.showDisagreeDialog(context);
    }

    /**
     * Show disagree dialog after clicking disagree above.
     */
    private void showDisagreeDialog(Context context) {
        TextView content = createContentView(context);
        // The index pairs must fall inside the privacy_policy_disagree_alert string. showOnlyOne
        // is false, so the privacy link forwards false to the protocol screen.
        setClickableText(context, context.getResources().getString(R.string.privacy_policy_disagree_alert), content, disagreeHighlightPositions, false);
        // Replaces all four paddings set by createContentView: left and right become 0, top
        // becomes dp_20 and bottom becomes dp_10.
        content.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.dp_20), 0, context.getResources().getDimensionPixelOffset(R.dimen.dp_10));

        Dialog dialog = DialogFactory.createCustomViewDialog(context, "", content,
                context.getResources().getString(R.string.disagree_policy_and_exit),
                context.getResources().getString(R.string.agree_policy));

        if (dialog != null) {
            // Neither the back key nor an outside tap closes the dialog, so the user has to choose
            // one of the two buttons.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            TextView cancel = dialog.findViewById(R.id.tv_dialog_base_cancel);
            cancel.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color_pressed));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // The exit action is not run inside the click handler; it is scheduled through
                    // ThreadHelper 200 ms after dismiss is called.
                    ThreadHelper.runDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This path exits without writing the consent flag.
                            MiddlewareProxy.executorAction(new EQExitappAction(1));
                        }
                    }, getDismissDelay());
                }
            });

            TextView ok = dialog.findViewById(R.id.tv_dialog_base_ok);
            ok.setTextColor(ThemeManager.getColor(context, R.color.dialog_standrad_red_btn_color));
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isPrivacyConfirmed and showPrivacyPolicyDialog read this same file and key.
                    // Once it is true, the first-launch dialog is no longer shown.
                    SharedPrefsUtil.putBoolean(context, "sp_name_privacy_policy", "sp_key_privacy_policy_confirm", true);
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }

    /**
     * Create content view.
     */
    private TextView createContentView(Context context) {
        // Returns null for a null context.
        if (context == null) {
            return null;
        }
        TextView content = new TextView(context);
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        content.setLayoutParams(contentParams);
        // Height is capped at dp_200 pixels. The LinkMovementMethod that setClickableText installs
        // later also lets text beyond that cap scroll.
        content.setMaxHeight(context.getResources().getDimensionPixelOffset(R.dimen.dp_200));
        // getDimension already returns pixels, so the unit is COMPLEX_UNIT_PX; this keeps the
        // value from being scaled a second time.
        content.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                context.getResources().getDimension(R.dimen.dp_17));
        content.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color));
        // Horizontal padding of dp_24 on each side; showDisagreeDialog overrides it afterwards.
        content.setPadding(context.getResources().getDimensionPixelSize(R.dimen.dp_24),
                0, context.getResources().getDimensionPixelSize(R.dimen.dp_24), 0);

        return content;
    }

    /**
     * 判断用户是否点击了同意协议
     *
     * @return 未开启隐私政策功能或用户已同意时返回true
     */
    public boolean isPrivacyConfirmed() {
        // A value of 0, which is also the fallback passed to getIntValue, means the feature is
        // off, and the user then counts as confirmed.
        if (MiddlewareProxy.getFunctionManager().getIntValue("is_support_privacy_policy", 0) == 0) {
            return true;
        }
        // Otherwise reads the stored flag, which stays false until an agree button writes true. It
        // uses the application context, so no activity is needed.
        return SharedPrefsUtil.getBoolean(HexinApplication.getHxApplication(), "sp_name_privacy_policy",
                "sp_key_privacy_policy_confirm", false);
    }

    /**
     * 弹出首次启动时的隐私政策弹出框
     */
    public void showPrivacyPolicyDialog(Context context) {
        // Same switch check as isPrivacyConfirmed: when the feature is off, nothing is shown.
        if (MiddlewareProxy.getFunctionManager().getIntValue("is_support_privacy_policy", 0) == 0) {
            return;
        }
        // The user has already agreed, so no dialog is built.
        if (SharedPrefsUtil.getBoolean(context, "sp_name_privacy_policy",
                "sp_key_privacy_policy_confirm", false)) {
            return;
        }
        if (context == null) {
            return;
        }

        TextView content = createContentView(context);

        // contentHighlightPositions must index into the privacy_policy_content string.
        setClickableText(context, context.getResources().getString(R.string.privacy_policy_content),
                content, contentHighlightPositions, false);

        HexinDialog dialog = DialogFactory.createHexinCustomViewDialog(context,
                context.getResources().getString(R.string.privacy_policy_dialog_title),
                content,
                context.getResources().getString(R.string.disagree_policy),
                context.getResources().getString(R.string.agree_policy), false);

        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);

            // This dialog uses the cancel_btn and ok_btn ids, unlike the tv_dialog_base_ ids used
            // by the disagree dialog.
            TextView cancel = dialog.findViewById(R.id.cancel_btn);
            cancel.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color_pressed));
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first dialog is dismissed before the disagree dialog opens, so only one
                    // of them is on screen at a time.
                    dialog.dismiss();

                    triggerDisagreeDialog(PrivacyPolicyUtil.this, context);

                }
            });

            TextView ok = dialog.findViewById(R.id.ok_btn);
            ok.setTextColor(ThemeManager.getColor(context, R.color.dialog_standrad_red_btn_color));
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After this write, isPrivacyConfirmed returns true and later calls of this
                    // method return early.
                    SharedPrefsUtil.putBoolean(context, "sp_name_privacy_policy", "sp_key_privacy_policy_confirm", true);
                    dialog.dismiss();
                }
            });

            // The dialog appears 2000 ms after the call, not immediately; both listeners are
            // already attached by then.
            ThreadHelper.runDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            }, 2000);


        }
    }

    /**
     * 弹出用户撤回隐私同意的弹出框
     */
    public void showWithdrawDialog(Context context) {
        // privacy_policy_withdraw_content is a format string, and its placeholder receives
        // app_name.
        Dialog dialog = DialogFactory.createTextDialog(context,
                String.format(context.getResources().getString(R.string.privacy_policy_withdraw_content),
                        context.getResources().getString(R.string.app_name)),
                context.getResources().getString(R.string.withdraw_and_exit),
                context.getResources().getString(R.string.contiune_use));

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        TextView cancel = dialog.findViewById(R.id.cancel_btn);
        cancel.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color_pressed));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses now; the flag reset, the activity cleanup and the exit all happen in
                // one task 200 ms later.
                dialog.dismiss();

                ThreadHelper.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the flag makes isPrivacyConfirmed return false again while the
                        // switch is on, and lets the first-launch dialog show on a later call.
                        SharedPrefsUtil.putBoolean(context, "sp_name_privacy_policy", "sp_key_privacy_policy_confirm", false);

                        // 把后台开启的activity给finish掉
                        List<Activity> activities = HexinApplication.getHxApplication().mActiList;
                        // Walks mActiList from its end down to index 1, finishing each activity,
                        // so index 0 is left alone. For example, with four entries, indexes 3, 2
                        // and 1 are finished.
                        for (int i = activities.size() - 1; i > 0; i--) {
                            activities.get(i).finish();
                        }

                        // The exit runs only after the flag reset and the finishing loop, inside
                        // the same delayed task.
                        MiddlewareProxy.executorAction(new EQExitappAction(1));
                    }
                }, getDismissDelay());
            }
        });

        TextView ok = dialog.findViewById(R.id.ok_btn);
        ok.setTextColor(ThemeManager.getColor(context, R.color.dialog_standrad_red_btn_color));
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Continuing only dismisses the dialog and shows the thank_trust toast; the flag
                // is left as it is.
                Toast.makeText(context, context.getResources().getString(R.string.thank_trust), Toast.LENGTH_SHORT).show();
            }
        });

        // show is queued as a separate task through ThreadHelper.post instead of being called
        // directly.
        ThreadHelper.post(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
    }


    /**
     * 打开本地存储用户协议界面
     */
    public void openUserAgreement(Context context) {
        MiddlewareProxy.goToProtocolActvity(context, context.getResources().getString(R.string.system_user_agreement),
                context.getResources().getString(R.string.user_agreement_url), false);
    }

    /**
     * Builds a SpannableString with one or two click spans from highlightPositions and sets it on
     * textView. Indexes are start-inclusive and end-exclusive: with {4, 10, 15, 21}, characters 4
     * to 9 open the privacy policy and 15 to 20 open the user agreement. The array needs at least
     * two entries, and four when privacy_agreement_show_one is false, because setSpan throws for
     * indexes outside the text.
     */
    public void setClickableText(final Context context, String content,
                                 TextView textView, int[] highlightPositions, boolean showOnlyOne) {

        SpannableString ss = new SpannableString(content);
        // The privacy span's listener hands this value to openPrivacyPolicy as backPrivacy.
        final boolean backPrivacy = showOnlyOne;
        ss.setSpan(new NoLineClickSpan(new NoLineClickSpan.SpanClickListener() {
            @Override
            public void onSpanClick() {
                openPrivacyPolicy(context, backPrivacy);
            }
        }), highlightPositions[0], highlightPositions[1], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // When privacy_agreement_show_one is true, only the privacy span is added and entries 2
        // and 3 are never read.
        if (!context.getResources().getBoolean(R.bool.privacy_agreement_show_one)) {
            ss.setSpan(new NoLineClickSpan(new NoLineClickSpan.SpanClickListener() {
                @Override
                public void onSpanClick() {
                    openUserAgreement(context);
                }
            }), highlightPositions[2], highlightPositions[3], Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Without LinkMovementMethod, the TextView would not pass taps on to the click spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // Optionally hides the highlight colour drawn behind a span while it is pressed.
        if (context.getResources().getBoolean(R.bool.privacy_agreement_show_click_highlight_transparent)) {
            textView.setHighlightColor(context.getResources().getColor(android.R.color.transparent));
        }
        textView.setText(ss);
    }

    /**
     * 打开隐私政策
     */
    public void openPrivacyPolicy(Context context, boolean backPrivacy) {
        // Title and address both come from string resources; backPrivacy is passed through
        // unchanged as the last argument.
        MiddlewareProxy.goToProtocolActvity(context, context.getResources().getString(R.string.drivewealth_outgiving_title_5),
                context.getResources().getString(R.string.privacypolicy), backPrivacy);
    }
}
