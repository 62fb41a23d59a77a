/*
 * Navigation controller model. When init receives a page node whose getPageType equals
 * node_navigation, it adds each child's component id as a sub id in list order, using 0 for a null
 * slot.
 */
package com.evtanix.app.page.model;

import com.evtanix.app.model.EQUIControllerModel;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQPageNode;

public class EQFrameNaviModel extends EQUIControllerModel
{
    public int getClassType()
    {
        return 3007;
    }

    public void init(EQBaseNode pNode)
    {
        super.init(pNode);
        if (pNode instanceof EQPageNode)
        {
            EQPageNode pPageNode = (EQPageNode) pNode;
            if(pPageNode.getPageType() == EQPageNode.node_navigation)
            {
                for(int i=0, nSize=pPageNode.getCtrlCount(); i<nSize; i++)
                {
                    addSubId(pPageNode.getComponentId(i));
                }
            }
        }
    }
}
