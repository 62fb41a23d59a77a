/*
 * Shows a list of text choices as a popup that slides up from the bottom of an activity. A single
 * shared instance is used. getInstance stores the activity statically, the fluent setters store
 * the choices, the callback and the cancel flag, and create() builds a fresh row list and popup
 * from them. show(view) places the popup and halves the activity window's alpha until it is
 * dismissed. A row click reports that row's text and closes the popup; dismiss() also drops the
 * stored activity.
 */
package com.solneria.util.dialog;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Keep;

import com.solneria.util.R;
import com.solneria.util.tabrow.TextTableRow;
import com.solneria.util.util.DisplayUtil;

@Keep
public class BottomDialog {
    public static class SingletonHolder {
        public static final BottomDialog instance = new BottomDialog();
    }
    private BottomDialog() {
    }
    /**
     * This field is static and shared: each getInstance call replaces it and dismiss() nulls it,
     * so create() needs a fresh getInstance call after any dismiss.
     */
    public static Activity context;
    public LinearLayout llItem;

    public PopupWindow mPopupWindow;
    public Window window;
    public WindowManager.LayoutParams params;
    public String[] messageArray;
    public ItemClickListener itemClickListener;
    /**
     * As a field of the shared instance, this flag and the choices carry over to the next use
     * unless they are set again.
     */
    public boolean showCancel = true;

    public interface ItemClickListener {
        void onItemClickListener(String msg);
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        context = null;
    }

    private void initPopWindow() {
        for (int i = 0; i < messageArray.length; i++) {
            addView(i, messageArray[i]);
        }
        if (showCancel) {
            addClose();
        }
    }

    private void addClose(){

        // The cancel row reports the fixed text 取消, so the callback cannot tell it apart from a
        // choice with that same text.
        TextTableRow row = new TextTableRow(context);
        row.setTitleText("取消");
        row.setTitleColor(R.color.C8);
        row.setIsShowLine(false);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClickListener("取消");
                mPopupWindow.dismiss();
            }
        });
        LinearLayout linearAll = new LinearLayout(context);
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearAll.setLayoutParams(linearLayout);
        row.setLayoutParams(linearLayout);
        linearAll.setBackgroundColor(context.getResources().getColor(R.color.C16));
        linearAll.setGravity(Gravity.CENTER);
        // The wrapper's C16 background with 20 pixels of top padding shows as a strip between the
        // choices and the cancel row.
        linearAll.setPadding(0, 20, 0, 0);
        linearAll.addView(row);
        llItem.addView(linearAll);
    }

    public static BottomDialog getInstance(Activity activity) {
        context = activity;
        return SingletonHolder.instance;
    }

    public BottomDialog setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public BottomDialog setMessageArray(String[] messageArray) {
        this.messageArray = messageArray;
        return this;
    }

    public BottomDialog showCancel(boolean showCancel) {
        this.showCancel = showCancel;
        return this;
    }

    public void addView(int position, final String message) {
        TextTableRow row1 = new TextTableRow(context);
        row1.setTitleText(message);
        // Only the last choice hides its divider: with three choices, positions 0 and 1 show it
        // and position 2 does not.
        row1.setIsShowLine(position == messageArray.length-1?false:true);
        row1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // itemClickListener must be set before any row is tapped.
                itemClickListener.onItemClickListener(message);
                mPopupWindow.dismiss();
            }
        });
        llItem.addView(row1);
    }

    public void create() {
        window = context.getWindow();
        params = context.getWindow().getAttributes();
        final View popView = View.inflate(context, R.layout.bottom_dialog_view, null);
        llItem = (LinearLayout) popView.findViewById(R.id.ll_item);
        // Rows go into the freshly inflated list, so repeated create() calls do not stack rows
        // from an earlier use. messageArray must be set beforehand.
        initPopWindow();
        params.dimAmount=0.5f;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mPopupWindow = new PopupWindow(popView, (int) DisplayUtil.getScreenWidth(context), WindowManager.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1.0f;
                window.setAttributes(params);
            }
        });
        // These calls override the screen-width size passed to the constructor.
        mPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setTouchable(true);
        // The popup is neither focusable nor outside-touchable, so taps outside it do not close
        // it. Only a row click or dismiss() does.
        mPopupWindow.setFocusable(false);
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setAnimationStyle(R.style.jinhui_AnimBottom);
        llItem.setBackgroundColor(context.getResources().getColor(R.color.C1));
    }

    public void show(View activityLayout){
        mPopupWindow.showAtLocation(activityLayout, Gravity.BOTTOM, 0, 0);
        // params is the activity window's own attributes object, and the dismiss listener restores
        // alpha 1.0 on that same object.
        params.alpha = 0.5f;
        window.setAttributes(params);
    }
}
