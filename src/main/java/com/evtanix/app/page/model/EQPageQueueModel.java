/*
 * Model for a queue of pages. init accepts only a queue page whose queue type is Queue_page and
 * adds one sub id per child: the link id for sub-page children and the component id otherwise.
 * getPageIds hands those ids out as a new list.
 */
package com.evtanix.app.page.model;

import com.evtanix.app.model.EQUIControllerModel;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQComponentNode;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.app.node.EQSubPageNode;

import unnamed.ObjectList;

public class EQPageQueueModel extends EQUIControllerModel
{

    public EQPageQueueModel()
    {
    }

    public int getClassType()
    {
        return 3006;
    }

    /**
     * Returns null, not an empty list, when there are no sub ids. Otherwise it returns a fresh
     * list, so changing it leaves the model's own ids untouched.
     */
    public ObjectList getPageIds()
    {
        ObjectList list=null;

        int nId = 0;
        if (mSubModelIdArray != null && !mSubModelIdArray.isEmpty())
        {
            list = new ObjectList();
            int nSize = mSubModelIdArray.size();
            for (int nIndex = 0; nIndex < nSize; ++nIndex)
            {
                nId = mSubModelIdArray.getInt(nIndex);
                list.add( Integer.valueOf(nId));
            }

        }

        return list;
    }

    public void init(EQBaseNode pNode)
    {
        super.init(pNode);
        if (!(pNode instanceof EQPageNode))
        {
            return;
        }
        EQPageNode pPageNode = (EQPageNode) pNode;
        // A frame queue, with 0x1 in bits 8 to 11, is rejected here and is accepted only by
        // EQFrameQueueModel.
        if ((pPageNode.getPageType() != EQPageNode.node_queue)
                || (pPageNode.getQueueType() != EQPageNode.Queue_page))
        {
            return;
        }

        int nCount = pPageNode.getCtrlCount();
        int nCtrlId=0;
        for(int i = 0; i < nCount; i++)
        {
            EQComponentNode component = pPageNode.getComponentNode(i);
            if(component instanceof EQSubPageNode)
            {
                nCtrlId = ((EQSubPageNode) component).getLinkId();
                addSubId(nCtrlId);
            }
            else
            {
                nCtrlId = pPageNode.getComponentId(i);
                addSubId(nCtrlId);
            }
        }
    }
}
