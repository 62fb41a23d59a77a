/*
 * Builds a dialog controller model from a page node whose page type is dialog. It copies layout,
 * stack level and style from the node, then sorts each child's id into title, button or general
 * sub ids. Any other node gets only the superclass init.
 */
package com.evtanix.app.page.model;

import com.evtanix.app.model.EQUIControllerModel;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQComponentNode;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.app.node.EQSubPageNode;

/**
 * 对话框包含的组件：
 * 这个类只包含一级subId
 */
public class EQDialogModel extends EQUIControllerModel
{
    //pagedata
    public int layoutId;
    public int mStackLevel;
    public int titleId;
    public int buttonId;
    
    //页面风格
    public  int mStyleId=0;
    
    public final static int DIALOG_STYLE_MODEL = 1;
    public final static int DIALOG_STYLE_NORMAL = 2; 

    
    public int getButtonId()
    {
        return buttonId;
    }
    
    public int getClassType()
    {
        return 3009;
    }
  
    public int getLayoutId()
    {
        return layoutId;
    }
  
    public int getStackLevel()
    {
        return mStackLevel;
    }
  
    /**
     * A titleId of 0 or less falls back to the superclass value.
     */
    public int getTitleId()
    {
        return titleId > 0  ? titleId : super.getTitleId();
    }
  
    public void init(EQBaseNode pNode)
    {
        super.init(pNode);
        if ( !(pNode instanceof EQPageNode) )
        {
            return;
        }
  
        EQPageNode pageNode = (EQPageNode) pNode;
        if ((pageNode.getPageType() != EQPageNode.node_dialog))
        {
            return;
        }
        layoutId = pageNode.getLayoutId();
        mStackLevel = pageNode.getStackLevel(); 
        mStyleId = pageNode.getStyleId();
        int nCount = pageNode.getCtrlCount();
        int nCtrlId = 0;
        // Sub-pages contribute their link id, classified by their type bits; if several children
        // are titles or buttons, the last one wins. Plain components contribute their own id, and
        // null slots are skipped.
        for (int i = 0; i < nCount; i++)
        {
            EQComponentNode pComponent = pageNode.getComponentNode(i);
            if (pComponent instanceof EQSubPageNode)
            {
                EQSubPageNode pSubpageNode = (EQSubPageNode) pComponent;
                nCtrlId = pSubpageNode.getLinkId();
                if (pSubpageNode.isDialogTitle())
                    titleId = nCtrlId;
                else if(pSubpageNode.isDialogButton())
                    buttonId = nCtrlId;
                else
                    addSubId(nCtrlId);
            }
            else if(pComponent != null)
                addSubId( pComponent.getId() );
        }
  
    }
  
}
