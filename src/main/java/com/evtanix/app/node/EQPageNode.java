/*
 * Describes one page node: numeric ids for its menu, title, style, layout and queue, plus an
 * ordered list of child component nodes. It reads a page classification out of bits of the
 * inherited type value. createComponentNode builds each child, and it splits a packed
 * link-and-queue integer when the type's top byte marks a sub-page. The controller models in this
 * package walk the children by index through getCtrlCount and getComponentNode. styleId is read as
 * a set of bit flags by the is* methods.
 */
package com.evtanix.app.node;

import unnamed.EQNode;
import unnamed.ObjectList;

public class EQPageNode extends EQBaseNode implements EQNode
{
    public int menuId;

    public int titleId;

    public int styleId;
    
    public int protocalId;
    
    public int layoutId;
    
    public int stackLevel;
    
    public int queueId;
    
    public int focusIndex;//页面焦点的index
    public String title;
    public String bacTitle;
    public String name;
    
    /**
     * Ordered child components. This may stay null, in which case getCtrlCount reports 0 and every
     * index lookup returns null.
     */
    public ObjectList subComponentList;
    
    public int typeEx;
    
    /**
     * These are the results of getPageType. getPageType itself only produces table, frame, queue,
     * dialog, page_navi and unknown.
     */
    public static final int node_unknown = 1; 
    public static final int node_table =2;
    public static final int node_text = 3;
    public static final int node_ctrl = 4;
    public static final int node_curve = 5;
    public static final int node_frame = 6;
    public static final int node_navigation = 7;
    public static final int node_title = 8;
    public static final int node_queue = 9;
    public static final int node_dialog = 10;
    public static final int node_browser = 11;
    public static final int node_page_navi=12;
    /**
     * 对应队列的type  node_queue
     */
    public static final int Queue_unknown = 101;
    public static final int Queue_page = 102;
    public static final int Queue_frame = 103;
    
    /**
     * 对应type_Extend
     */
    public static final int Line_Queue = node_browser;
    public static final int Tab_Queue = node_page_navi; 
    public static final int Stair_Queue = Tab_Queue+1; 

    public EQPageNode( int type )
    {
        super(type);
        menuId = 0;
        titleId = 0;
        styleId = 0;
        protocalId = 0;
        layoutId = 0;
        queueId = 0;
    }

    public EQComponentNode createComponentNode(int type,
            int linkAndQueue, int userInfo)
    {
        EQComponentNode node = null;
        // Only a top byte of exactly 0x01 gives a sub-page. For linkAndQueue 0x00050012, the link
        // id is 0x0012 = 18 and the queue id is 5.
        if ((type & 0xFF000000) == 0x01000000)
        {
            // 为子页面节点
            EQSubPageNode subpageNode = new EQSubPageNode(type);
            int linkId = linkAndQueue & 0x0000FFFF;
            subpageNode.setLinkId(linkId);
            // Because >> keeps the sign, a high half of 0x8000 or more yields a negative queue id.
            int queueId = (linkAndQueue&0xFFFF0000)>>16;
            subpageNode.seQueueId(queueId);
            node = subpageNode;
        }
        else
        {
            node = new EQComponentNode(type);
        }

        // userInfo becomes the id for both kinds of node, and getComponentNodeById and
        // getComponentId later match on it.
        node.setId(userInfo);
        return node;
    }

    /**
     * The page's name, which the new page framework calls its alias.
     */
    public String getAlias() {
        return name;
    }

    public String getBacTitle() {
		return bacTitle;
	}

	/**
	 * Returns 0 for an out-of-range index or a null slot, so 0 cannot be told apart from a real id
	 * of 0.
	 */
	public int getComponentId(int nIndex)
    {
        int nResult = 0;
        EQComponentNode node = getComponentNode(nIndex);
        if (null != node)
        {
            nResult = node.getId();
        }

        return nResult;
    }

    public EQComponentNode getComponentNode( int nIndex)
    {
        EQComponentNode node;
        node = null;
        if(nIndex >= 0 && nIndex < getCtrlCount())
            node = (EQComponentNode)subComponentList.get(nIndex);
        return node;
    }

    /**
     * Linear scan in list order. With duplicate ids the first match wins, and no match returns
     * null.
     */
    public EQComponentNode getComponentNodeById( int idData)
    {
        EQComponentNode node = null;
        EQComponentNode childNote = null;
        int nCount = this.getCtrlCount();
        
        for (int index = 0; index < nCount; index++)
        {
            childNote = getComponentNode(index);
            if (null != childNote)
            {
                if (childNote.getId() == idData)
                {
                    node = childNote;
                    break;
                }
            }
        }

        return node;
    }

    public int getCtrlCount()
    {
        int count = 0;
        if(subComponentList != null)
            count = subComponentList.size();
        return count;
    }

    public int getFocusIndex()
	{
		return focusIndex;
	}

	public int getLayoutId()
    {
        return layoutId;
    }

    public int getMenuId()
    {
        return menuId;
    }

    /**
     * The low 16 bits of type; for example, type 0x01900023 gives 0x23 = 35.
     */
    public int getNavigationbarId()
    {
        return type&0x0000FFFF;
    }
 
    public int getPageType()
    {
        int nResult = node_unknown;
        // Bits 20 to 25 of type pick the page kind. For example, type 0x01A00104 masks to
        // 0x01A00000 and yields node_queue. Any unlisted mask result gives node_unknown.
        int nType = type&0x03F00000;
        switch( nType )
        {
            case 0x00000000:
                nResult = node_table;
                break;
            case 0x01900000:
                nResult = node_frame;
                break;
            case 0x01a00000:
                nResult = node_queue;
                break;
            case 0x01d00000:
                nResult = node_dialog;
                break;
            case 0x01f00000:
                nResult = node_page_navi;
                break;
            default:
                nResult = node_unknown;
                break;
        }
        return nResult;
    }

    public int getQueueId()
    {
        return queueId;
    }

    /**
     * Returns Queue_unknown unless getType() returns 4. In that case bits 8 to 11 of type decide:
     * exactly 0x1 there gives Queue_frame, and anything else gives Queue_page. For type 0x01A00104
     * the mask is 0x100, so the result is Queue_frame.
     */
    public int getQueueType()
    {
        int nResult = Queue_unknown;
        if(4 == getType())
        {
            int nType = type&0x00000F00;
            switch( nType )
            {
                case 0x00000100:
                    nResult = Queue_frame;
                    break;
                default:
                    nResult = Queue_page;
                    break;
            }
        }
       
        return nResult;
    }

    public int getStackLevel()
    {
        return stackLevel;
    }

    public int getStyleId()
    {
        return styleId;
    }
    public String getTitle()
    {
        return title;
    }

    /**
     * The node's text is its title.
     */
    @Override
    public String getText()
    {
        return title;
    }

    public int getTitleId()
    {
        return titleId;
    }
    /**
     * styleId bits: 1 shows the index bar, 2 shows the ad view, 4 makes the page not back-able,
     * and 8 ignores the menu key. For example, styleId 5 shows the index bar and is not back-able.
     */
    public boolean isBackAble()
    {
        return !(( (styleId & 4) == 4 ));
    }

    public boolean isNotResponseMenuKey()
    {
        return ( (styleId & 8) == 8 );
    }
    
    public boolean isShowAdView()
    {
        return ( (styleId & 2) == 2 );
    }

    public boolean isShowIndexBar()
    {
        return ( (styleId & 1) == 1 );
    }

    public int getClassType()
    {
        return 4001;
    }

    public int getReceiveClass()
    {
        return 0;
    }

    public int miniSize()
    {
        return 22;
    }

    public String toString()
    {
        return "EQPageNode";
    }
}
