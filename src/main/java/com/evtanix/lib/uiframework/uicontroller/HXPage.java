/*
 * Adds nothing to HXUIController: it only passes the manager, view, page node and intent to the
 * base constructor, so all page behaviour comes from there.
 */
package com.evtanix.lib.uiframework.uicontroller;

import android.view.View;

import com.evtanix.app.node.EQPageNode;

import unnamed.HXUIManager2;
import unnamed.HxIntent;

/**
 * A full-screen page of the page-stack framework: one page node shown with one view.
 */
public class HXPage extends HXUIController {

    public HXPage(HXUIManager2 manager, View view, EQPageNode pageNode, HxIntent intent) {
        super(manager, view, pageNode, intent);
    }
}
