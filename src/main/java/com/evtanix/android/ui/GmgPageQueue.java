/*
 * Filters a page queue's controllers and its titles by one shared rule, dropping every page that
 * ignoreUIControllers rejects. Both filter methods apply that same test.
 */
package com.evtanix.android.ui;

import android.view.ViewGroup;

import com.evtanix.app.node.EQPageNode;

import java.util.ArrayList;

import unnamed.PageController;
import unnamed.UIControllerFilter;

public class GmgPageQueue extends PageQueue {

	public GmgPageQueue(EQPageNode config, final ViewGroup root) {
		super(config, root);
	}
	@Override
	public String[] filterTitles(String[] titles) {
		// Titles come from uiControllerList in its order, one for each controller that is kept. A
		// null or empty list gives an empty array.
		ArrayList<String> filterTitles = new ArrayList<String>();
		if (uiControllerList != null && uiControllerList.size() > 0) {
			for (PageController controller: uiControllerList) {
				// The queue id and the page id passed here both come from the controller's own
				// page node.
				if (ignoreUIControllers(controller.getPageNode().getQueueId(), controller.getPageNode().getId(), controller)) {
					continue;
				}
				filterTitles.add(controller.getPageNode().getTitle());
			}
		}
		String[] array = new String[filterTitles.size()];
		return filterTitles.toArray(array);
	}
	@Override
	public PageController[] filterUIControllers(PageController[] controllers) {
		ArrayList<PageController> filterList = new ArrayList<PageController>();
		// Kept controllers stay in input order. A page with id 2394 in queue 2815 is dropped, but
		// the same page id in another queue is kept unless UIControllerFilter rejects it.
		for (PageController favoriteController : controllers) {
			if (ignoreUIControllers(favoriteController.getPageNode().getQueueId(), favoriteController.getPageNode().getId(), favoriteController)) {
				continue;
			}
			filterList.add(favoriteController);
		}
		PageController[] array = new PageController[filterList.size()];
		return filterList.toArray(array);
	}
	
	@Override
	public boolean ignoreUIControllers(int queueId, int pageId, PageController controller) {
		// && binds tighter than ||, so the two page ids are ignored only inside queue 2815, while
		// UIControllerFilter applies to every queue.
		return queueId == 2815 
				&& (pageId == 2323 || pageId == 2394)
				|| UIControllerFilter.isIgnored(controller);
	}

}
