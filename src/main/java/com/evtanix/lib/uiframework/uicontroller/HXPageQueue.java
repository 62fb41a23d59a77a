/*
 * Page container that shows its child page controllers as a queue and hands their views to an
 * IHXPageQueueDelegate. attachDelegate gives the delegate the child views, then the queue itself,
 * then the current index, in that order. dispatchParam routes a runtime parameter to the current
 * child, to chosen children or to all of them.
 */
package com.evtanix.lib.uiframework.uicontroller;

import android.util.SparseArray;
import android.view.View;

import com.evtanix.app.node.EQPageNode;

import java.util.ArrayList;
import java.util.List;

import unnamed.HXUIManager2;
import unnamed.HxIntent;
import unnamed.IPageDelegate;
import unnamed.RuntimeParam;

public class HXPageQueue extends HXPageContainer{

	public IHXPageQueueDelegate mPageQueueDelegate;

	public HXPageQueue(HXUIManager2 manager, View view, EQPageNode pageNode, HxIntent intent) {
		super(manager, view, pageNode, intent);
	}

	@Override
	public void attachDelegate(IPageDelegate delegate) {
		// The cast throws ClassCastException for any delegate that is not an IHXPageQueueDelegate.
		mPageQueueDelegate = (IHXPageQueueDelegate) delegate;
		SparseArray<HXUIController> subControllerList = getSubUIControllerList();
		List<View> list = new ArrayList<View>();
		for(int i=0;i<subControllerList.size();i++){
			HXUIController controller = subControllerList.get(i);
			list.add(controller.getView());
		}
		mPageQueueDelegate.onSubViewsAttach(list);
		mPageQueueDelegate.onAttach(this);
		mPageQueueDelegate.notifyCurrentIndex(mCurrentSubIndex);
	}
	
	@Override
	public void dispatchParam(RuntimeParam param) {
		super.dispatchParam(param);
		int type = param.getDispatchType();
		// Type 0 is rewritten to 2 on the param itself, so the children also see 2. Any value
		// other than 1, 2 or 3 goes to no child.
		if (type == 0) {//默认值
			type = 2;//分发给所有子页面
			param.setDispatchType(2);
		}
		if (type == 1) {//单个分发到当前显示的
			HXUIController currentController = getCurrentSubUIController();
			if (currentController != null) {
				dispatchParamToChild(currentController,param);
			}
		} else if (type == 3) {//分发到指定的子页面ID
			for (int i = 0; i < mSubUIControllerList.size(); i++) {
				HXUIController controller = mSubUIControllerList.get(i);
				// Only children whose page-node id the param accepts get it.
				if (param.isDispatch(controller.getId())) {
					dispatchParamToChild(controller,param);
				}
			}
		}else if(type == 2){//分发到所有子页面
			for (int i = 0; i < mSubUIControllerList.size(); i++) {
				HXUIController controller = mSubUIControllerList.get(i);
				dispatchParamToChild(controller,param);
			}
		}
	}
	

	@Deprecated
	public void selectedSubPage(int index) {
		// The delegate is assigned only in attachDelegate, so that must run before this call.
		mPageQueueDelegate.onSubPageSelected(index);
	}

	@Override
	public void displaySubView(int position, View subView) {

	}
}
