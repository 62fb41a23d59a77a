/*
 * Shows a short-lived, non-focusable, toast-style dialog for stock-group results. The constructor
 * inflates the layout (the special one for type 0, the shared one otherwise) and posts a message
 * that builds the HexinDialog on a main-looper handler. show() sets the text for the type and
 * posts a show message carrying the display time; the handler then shows the dialog and schedules
 * its own dismiss message. All of these steps run through one handler in posting order, so a
 * show() called right after construction is still handled after the dialog has been built.
 */
package com.evtanix.android.component.stockgroup;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import unnamed.StockInfo;

public class StockGroupToastDialog implements DialogInterface.OnDismissListener {


    public @interface ToastShowType {
    }

    public @interface ToastType {
    }

    /**
     * Type 0 selects the special layout and the long duration and sets no text; types 1 through 11
     * each get their string in setToastContent.
     */
    public static final int TYPE_ADD_TO_SELF_CODE_SUCCESS_SPECIAL = 0; // 加入自选股
    public static final int TYPE_ADD_TO_SELF_CODE_SUCCESS = 1; // 加入自选股
    public static final int TYPE_REMOVE_FROM_SELF_CODE_SUCCESS = 2; // 从自选股移除
    public static final int TYPE_CHANGE_SUCCESS = 3; // 板块变更成功
    public static final int TYPE_CHANGE_FAILURE = 4; // 板块变更失败
    public static final int TYPE_ADD_SUCCESS = 5; // 添加成功
    public static final int TYPE_ADD_FAILURE = 6; // 添加失败
    public static final int TYPE_CREATE_FAILURE = 7; // 创建分组失败
    public static final int TYPE_NETWORK_FAILURE = 8; // 网络不给力
    public static final int TYPE_MOVED_TO_TOP = 9; // 已置顶
    public static final int TYPE_MOVED_TO_TOP_FAILURE = 10; // 置顶失败
    public static final int TYPE_DELETE_FAILURE = 11; // 删除失败

    /**
     * Display times in milliseconds, passed as arg1 of the show message and used as the delay of
     * the dismiss message.
     */
    public static final int DURATION_SHORT = 1000;
    public static final int DURATION_LONG = 2000;

    public static final int MSG_WHAT_CREATE_DIALOG = 0;
    public static final int MSG_WHAT_SHOW_DIALOG = 1;
    public static final int MSG_WHAT_DISMISS_DIALOG = 2;

    public Context mContext;
    public HexinDialog mDialog;
    public TextView mTVToastContent;
    public View mContentView;

    /**
     * Overwritten by both constructors.
     */
    public int mShowType = -1;

    public StockInfo mStockInfo;
    public OnEditItsGroupClickListener mOnEditItsGroupClickListener;

    /**
     * Runs on the main looper, so dialog creation, showing and timed dismissal all happen on the
     * UI thread in the order posted.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_CREATE_DIALOG: {
                    mDialog = new HexinDialog(mContext, R.style.StockGroupToastDialog);
                    mDialog.setContentView((View) msg.obj);
                    mDialog.setCanceledOnTouchOutside(true);
                    mDialog.setOnDismissListener(StockGroupToastDialog.this);
                    break;
                }
                case MSG_WHAT_SHOW_DIALOG: {
                    // Nothing is shown once the hosting activity has finished, or when the dialog
                    // has not been built or is already visible.
                    if (!HexinUtils.isHexinActivityFinished()) {
                        if (mDialog == null || mDialog.isShowing()) {
                            return;
                        }
                        if (null != mDialog.getWindow()) {
                            // 不能获得焦点
                            mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        }
                        mDialog.show();
                        // For example, type 3 posts arg1 1000, so dismiss() runs one second after
                        // the dialog appears.
                        mHandler.sendEmptyMessageDelayed(MSG_WHAT_DISMISS_DIALOG, msg.arg1);
                    }
                    break;
                }

                case MSG_WHAT_DISMISS_DIALOG: {
                    dismiss();
                    break;
                }
            }
        }
    };

    public StockGroupToastDialog(Context context, @ToastType int showType) {
        mContext = context;
        mShowType = showType;
        init(mShowType);
    }

    public StockGroupToastDialog(@NonNull Context context, @ToastShowType final int showType, StockInfo stockInfo, OnEditItsGroupClickListener listener) {
        mContext = context;
        mShowType = showType;
        mStockInfo = stockInfo;
        mOnEditItsGroupClickListener = listener;
        init(mShowType);
    }


    /**
     * Inflates with a null parent, so the layout params of the root view are not applied.
     */
    private void init(final int showType) {
        if (showType == TYPE_ADD_TO_SELF_CODE_SUCCESS_SPECIAL) {
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_stockgroup_toast_special, null);
        } else {
            mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_stockgroup_toast, null);
        }

        mTVToastContent = (TextView) mContentView.findViewById(R.id.tv_toast_content);
        View llEditItsGroup = mContentView.findViewById(R.id.ll_edit_its_group);
        // The edit-its-group view may be absent from the inflated layout. A click forwards the
        // stock only when both the stock and the listener are set, and it dismisses the dialog in
        // every case.
        if (llEditItsGroup != null) {
            llEditItsGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mStockInfo != null && mOnEditItsGroupClickListener != null) {
                        mOnEditItsGroupClickListener.onEditItsGroupClick(mStockInfo);
                    }
                    dismiss();
                }
            });

        }

        // Dialog creation is posted rather than done here, so mDialog is still null when the
        // constructor returns.
        Message.obtain(mHandler, MSG_WHAT_CREATE_DIALOG, mContentView).sendToTarget();
    }

    /**
     * Types without a case, including type 0, keep the text from the layout.
     */
    private void setToastContent(final int showType) {
        switch (showType) {
            case TYPE_ADD_TO_SELF_CODE_SUCCESS:
                mTVToastContent.setText(R.string.stockgroup_add_to_self_code_success);
                break;
            case TYPE_REMOVE_FROM_SELF_CODE_SUCCESS:
                mTVToastContent.setText(R.string.stockgroup_remove_from_self_code_success);
                break;
            case TYPE_CHANGE_SUCCESS:
                mTVToastContent.setText(R.string.stockgroup_change_success);
                break;
            case TYPE_MOVED_TO_TOP:
                mTVToastContent.setText(R.string.stockgroup_moved_to_top);
                break;
            case TYPE_CHANGE_FAILURE:
                mTVToastContent.setText(R.string.stockgroup_change_failure);
                break;
            case TYPE_ADD_SUCCESS:
                mTVToastContent.setText(R.string.stock_add_success);
                break;
            case TYPE_ADD_FAILURE:
                mTVToastContent.setText(R.string.stock_add_failure);
                break;
            case TYPE_MOVED_TO_TOP_FAILURE:
                mTVToastContent.setText(R.string.stockgroup_moved_to_top_failure);
                break;
            case TYPE_DELETE_FAILURE:
                mTVToastContent.setText(R.string.stockgroup_delete_failure);
                break;
            case TYPE_CREATE_FAILURE:
                mTVToastContent.setText(R.string.stockgroup_create_group_failure);
                break;
            case TYPE_NETWORK_FAILURE:
                mTVToastContent.setText(R.string.stockgroup_network_failure);
                break;
            default:
                break;
        }
    }

    private void showDialog(int duration) {
        Message msg = Message.obtain();
        msg.what = MSG_WHAT_SHOW_DIALOG;
        msg.arg1 = duration;
        mHandler.sendMessage(msg);
    }

    /**
     * Acts only while the dialog is showing. Dropping mDialog makes later show() calls do nothing,
     * so after a timed or explicit dismiss this instance is never shown again. A dismissal by
     * touching outside goes through onDismiss only and keeps mDialog.
     */
    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
            mOnEditItsGroupClickListener = null;
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cancels the pending timed dismiss so it cannot fire after the dialog has already closed.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_WHAT_DISMISS_DIALOG);
        }
    }

    public void show() {
        if (mContentView != null) {
            // Any earlier timed dismiss is cancelled before the new show is queued.
            mHandler.removeMessages(MSG_WHAT_DISMISS_DIALOG);
            if (mShowType == TYPE_ADD_TO_SELF_CODE_SUCCESS_SPECIAL) {
                showDialog(DURATION_LONG);
            } else {
                setToastContent(mShowType);
                showDialog(DURATION_SHORT);
            }
        }
    }

    public interface OnEditItsGroupClickListener {
        void onEditItsGroupClick(StockInfo stockInfo);
    }
}
