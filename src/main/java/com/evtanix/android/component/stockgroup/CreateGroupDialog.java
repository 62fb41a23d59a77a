/*
 * Shows a modal dialog that asks for a group name and, once confirmed, creates the group through
 * the StockGroupOperation singleton. The constructor inflates the layout and wires both buttons,
 * so show must be called afterwards to put it on screen. The OK path checks the trimmed name,
 * closes the dialog and then passes the callback's outcome to the listener, which may be null.
 */
package com.evtanix.android.component.stockgroup;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evtanix.android.weituo.component.HexinDialog;
import com.evtanix.plat.android.R;

import unnamed.BlockInfo;
import unnamed.ModelCallBack;

/**
 * Asks for the name of a new stock group and creates it (StockGroupOperation.addNewBanKuai,
 * uploaded to the cloud store). The listener hears cancel, failure (toast "创建分组失败") or
 * success with the new group.
 */
public class CreateGroupDialog {

    public interface CreateGroupListener {
        void onCancel();

        void onFailure();

        void onSuccess(BlockInfo blockInfo);
    }

    private final Context mContext;
    private final CreateGroupListener mListener;
    private final HexinDialog mDialog;
    private final EditText mNameEdit;

    public CreateGroupDialog(Context context, CreateGroupListener listener) {
        mContext = context;
        mListener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.stockgroup_create_group, null);
        mNameEdit = (EditText) view.findViewById(R.id.et_group_name);
        mDialog = new HexinDialog(context, R.style.JiaoYiDialog);
        mDialog.setContentView(view);
        // Touching outside does nothing, so the buttons decide how the dialog ends and cancel is
        // reported through the listener.
        mDialog.setCanceledOnTouchOutside(false);
        Button cancel = (Button) view.findViewById(R.id.cancel_btn);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        Button ok = (Button) view.findViewById(R.id.ok_btn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGroup();
            }
        });
    }

    private void createGroup() {
        // Surrounding spaces are dropped, so a name made only of spaces counts as empty and keeps
        // the dialog open with an error on the field.
        final String name = mNameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            mNameEdit.setError(mContext.getString(R.string.stockgroup_create_group_empty_name));
            return;
        }
        // The dialog is closed before the request is made; on failure the user sees a toast and
        // must open the dialog again to retry.
        mDialog.dismiss();
        StockGroupOperation.getInstance().addNewBanKuai(name, new ModelCallBack() {
            @Override
            public void callBack(boolean isSuccess, BlockInfo model) {
                // A success flag that comes with a null group is handled as a failure.
                if (isSuccess && model != null) {
                    if (mListener != null) {
                        mListener.onSuccess(model);
                    }
                } else {
                    new StockGroupToastDialog(mContext, StockGroupToastDialog.TYPE_CREATE_FAILURE).show();
                    if (mListener != null) {
                        mListener.onFailure();
                    }
                }
            }
        });
    }

    public void show() {
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
