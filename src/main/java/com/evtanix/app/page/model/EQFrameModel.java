/*
 * Frame controller model. From a page node of frame type, it copies the menu, queue and layout ids
 * and gathers each child's id as a sub id. It also builds a deduplicated list of the queue ids
 * that sub-page children carry.
 */
package com.evtanix.app.page.model;

import com.evtanix.app.model.EQUIControllerModel;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQComponentNode;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.app.node.EQSubPageNode;

import unnamed.ObjectList;

public class EQFrameModel extends EQUIControllerModel
{
    public int mMenuId;
    public int mQueueId;
    public int mLayoutId;
    public ObjectList m_pAyIdSubQueue;
    
	public int frameIndex;
	public int frameQueueSize;
    
    public EQFrameModel()
    {
        mMenuId = 0;
        mQueueId = 0;
        mLayoutId = 0;
    }
    
    /**
     * Does nothing until init has created the list for a frame page. Duplicates are dropped by a
     * linear scan, so each add costs time proportional to the list size.
     */
    public void addSubIdQueue (int nSubId) 
    {
		if (m_pAyIdSubQueue != null) 
		{
			// 不添加重复的ID
			for (int idex = 0; idex < m_pAyIdSubQueue.size(); idex++) 
			{
				int id = m_pAyIdSubQueue.getInt(idex);
				if (id == nSubId) 
				{
					return;
				}
			}
			m_pAyIdSubQueue.add(Integer.valueOf (nSubId));
		}
	}
    
    public int getFrameIndex()
	{
		return frameIndex;
	}
    
    public int getFrameQueueSize()
	{
		return frameQueueSize;
	}
    
    public int getClassType()
    {
        return 3004;
    }

    public int getLayoutId()
    {
        return mLayoutId;
    }

    public int getMenuId()
    {
        return mMenuId;
    }

    public int getQueueId()
    {
        return mQueueId;
    }

    public void init(EQBaseNode pNode)
    {
        super.init(pNode);
        if (!(pNode instanceof EQPageNode))
        {
            return;
        }
        EQPageNode pPageNode = (EQPageNode) pNode;
        if (pPageNode.getPageType() != EQPageNode.node_frame)
        {
            return;
        }
        // Created fresh on every successful init, so queue ids from an earlier node do not carry
        // over.
        m_pAyIdSubQueue = new ObjectList();
        mMenuId = pPageNode.getMenuId();
        mQueueId = pPageNode.getQueueId();
        mLayoutId = pPageNode.getLayoutId();
        int nCtrlId;
	    for( int i = 0, nSize = pPageNode.getCtrlCount(); i < nSize; i++)
        {
            EQComponentNode component = pPageNode.getComponentNode(i);
            if(component instanceof EQSubPageNode)
            {
                nCtrlId = ((EQSubPageNode)component).getLinkId();
                addSubId(nCtrlId);
                // Only positive queue ids are recorded. For a child built from packed value
                // 0x00030007, link id 7 goes to the sub ids and queue id 3 goes to the queue list.
                if(((EQSubPageNode)component).getQueueId() > 0)
                	addSubIdQueue(((EQSubPageNode)component).getQueueId());
            }
            else
            {
                // Non-sub-page children add their own id, or 0 if the slot holds null.
                addSubId(pPageNode.getComponentId(i));
            }
        }
    }
}
