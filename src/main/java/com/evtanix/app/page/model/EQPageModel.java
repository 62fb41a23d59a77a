/*
 * General page controller model. init adds the component id of every child of a page node as a sub
 * id, with no check on page type. The menu id and page type are read live from the stored node,
 * and the model keeps a focus index over the sub ids.
 */
package com.evtanix.app.page.model;

import com.evtanix.app.model.EQUIControllerModel;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQPageNode;

public class EQPageModel extends EQUIControllerModel
{

    public int getClassType()
    {
        return 3005;
    }

    public int getIndexOfCtrlOnFocus()
    {
        return m_nIndexFocus;
    }

    public int getMenuId()
    {
        // -1 signals that the stored node is not a page node.
        int nMenuId = -1;

        if (!(mNode instanceof EQPageNode))
        {
            return nMenuId;
        }

        EQPageNode pPageNode = (EQPageNode) mNode;
        nMenuId = pPageNode.getMenuId();

        return nMenuId;
    }

    public int getPageType()
    {
        int pageType = -1;
        if (!(mNode instanceof EQPageNode))
        {
            return pageType;
        }
        EQPageNode pPageNode = (EQPageNode) mNode;
        pageType = pPageNode.getPageType();
        return pageType;
    }
    public void init(EQBaseNode node)
    {
        int nCtrlId = 0;
        super.init(node);
        if(node instanceof EQPageNode)
        {
            EQPageNode pageNode = (EQPageNode) node;
            int nCount = pageNode.getCtrlCount();
            for(int i = 0; i < nCount; i++)
            {
                nCtrlId = pageNode.getComponentId(i);
                addSubId(nCtrlId);
            }    

        }
    }

    /**
     * An out-of-range index, or a missing sub id list, is ignored and the focus stays where it
     * was. With three sub ids, 3 is rejected and 2 is accepted.
     */
    public void setIndexOfCtrlOnFocus(int nIndex)
    {
        if (mSubModelIdArray != null)
        {
            int nSize = 0;
            nSize = mSubModelIdArray.size();
            if ((nIndex >= 0) && (nIndex < nSize))
            {
                m_nIndexFocus = nIndex;
            }
        }
    }

    public int m_nIndexFocus;// 当前页面聚焦的控件index
}
