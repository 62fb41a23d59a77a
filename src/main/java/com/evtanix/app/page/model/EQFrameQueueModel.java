/*
 * Model for a queue of frames. init accepts only a queue page whose queue type is Queue_frame, and
 * for each child it adds a sub id and records the child's text as a title. setInitFocus later maps
 * a component id to its position among the sub ids.
 */
package com.evtanix.app.page.model;

import com.evtanix.app.model.EQUIControllerModel;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQComponentNode;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.app.node.EQSubPageNode;

public class EQFrameQueueModel extends EQUIControllerModel
{
    @Override
	public int getClassType()
    {
        return 3003;
    }

    public String[] getFrameSubTitles()
    {
        return mFrameSubTitle;
    }

    /**
     * 获得队列初始化根据ControllerId设置的焦点页面的index
     */
    public int getInitFocusFrameIndex()
    {
        return mInitFocusFrameIndex;
    }

    @Override
	public void init(EQBaseNode pNode)
    {
        super.init(pNode);
        if (!(pNode instanceof EQPageNode))
        {
            return;
        }
        EQPageNode pPageNode = (EQPageNode) pNode;
        if ((pPageNode.getPageType() != EQPageNode.node_queue)
                || (pPageNode.getQueueType() != EQPageNode.Queue_frame))
        {
            return;
        }
        int count = pPageNode.getCtrlCount();
        // One title slot per child index; a null child leaves null in its slot.
        mFrameSubTitle = new String[count];
		int nCtrlId;
        
        for(int i = 0; i < count; i++)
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
            mFrameSubTitle[i] = (component != null) ? component.getText() : null;
        }
    }

    /**
     * Searches the sub id list for the first match. An id that is not present leaves the previous
     * focus index, default 0, unchanged. For example, sub ids [40, 41, 42] and componentId 42 set
     * the index to 2.
     */
    public void setInitFocus(int componentId)
    {
        int idIndex = -1;
        int nSize = mSubModelIdArray.size();

        for (int i = 0; i < nSize; i++)
        {
            if (mSubModelIdArray.getInt(i) == componentId)
            {
                idIndex = i;
                break;
            }
        }
        if (-1 != idIndex)
        {
            mInitFocusFrameIndex = idIndex;
        }

    }

    public String[] mFrameSubTitle;// 队列中的控件标题（subnode）
    /**
     * 队列初始化时，控件的焦点索引，默认为0
     */
    public int mInitFocusFrameIndex = 0;// 焦点控件的索引，在队列初始化时使用。
}
