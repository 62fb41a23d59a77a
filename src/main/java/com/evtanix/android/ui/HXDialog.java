/*
 * Shows a page's root view inside a system Dialog, which is built on first request and then cached
 * in the dialog field. When the dialog is dismissed, the page id is reported to the registered
 * callback.
 */
package com.evtanix.android.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;

import com.evtanix.app.node.EQPageNode;
import com.evtanix.plat.android.R;

import unnamed.DismissCallback;
import unnamed.StatisticUtil;
import unnamed.TitleProvider;

public class HXDialog extends Page implements DialogInterface.OnDismissListener{

    public interface DialogReferenceHolder {
        public void setDialogReference(HXDialog dialog);
    }

	public Dialog dialog;
	public DismissCallback dismissListener;

	public HXDialog(EQPageNode config, final ViewGroup root) {
		super(config, root);
	}

	public void dismiss()
    {
        if(isShowing())
            dialog.dismiss();
    }

    private Dialog createDialog()
    {
        // With no root view this returns null, so getSysDialog leaves dialog unset and builds
        // again on its next call.
        if(rootView == null)
            return null;
        if(rootView instanceof DialogReferenceHolder)
            ((DialogReferenceHolder)rootView).setDialogReference(this);
        Dialog dialog = new Dialog(rootView.getContext(), R.style.JiaoYiDialog);
        String title = null;
        // A title supplied by the view wins. The page node's title is used only when the view
        // gives none.
        if(rootView instanceof TitleProvider)
            title = ((TitleProvider)rootView).getTitle();
        if(title == null && pageNode != null)
            title = pageNode.getTitle();
        dialog.setTitle(title);
        if(pageNode != null && rootView != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH){
        	// Turns 260 density-independent pixels into pixels, rounded to the nearest: at density
        	// 2.0 that is 520.5, cast to 520.
        	float density = rootView.getContext().getResources().getDisplayMetrics().density;
        	int width = (int) (density * 260.0f + 0.5f);
        	rootView.setMinimumWidth(width);
        }
        dialog.setContentView(rootView);
        // Whether the dialog can be cancelled follows the node's isBackAble flag. Without a node,
        // Dialog's default stays.
        if(pageNode != null)
            dialog.setCancelable(pageNode.isBackAble());
        return dialog;
    }
	
	public Dialog getSysDialog(){
		if(dialog == null){
			dialog = createDialog();
			if(dialog != null)
                dialog.setOnDismissListener(this);
		}
		return dialog;
	}
	
	public boolean isShowing(){
		return dialog != null ? dialog.isShowing() : false;
	}
	
	public void setOnDismissListener(DismissCallback listener){
		this.dismissListener = listener;
	}

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The statistic is recorded only when a listener is set, after its callback runs. Any
        // exception from either is discarded.
        try{
			if (null != dismissListener) {
				dismissListener.onDismiss(getId());
				StatisticUtil.recordEvent(0, getId());
			}
		} catch (Exception e) {
		}
    }
}
