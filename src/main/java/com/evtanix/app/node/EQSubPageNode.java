/*
 * A child component that links to another node through linkId and has an optional queue id;
 * EQPageNode.createComponentNode sets both. Bits 12 and 13 of type classify it: 0x1000 is a dialog
 * title, 0x2000 (8192) a dialog button, and any other value neither.
 */
package com.evtanix.app.node;

public class EQSubPageNode extends EQComponentNode
{
    public int linkId;
    public int queueId;

    public EQSubPageNode( int type )
    {
        super(type);
        linkId = 0;
        queueId = 0;
    }

    public int getLinkId()
    {
        return linkId;
    }

    public int getQueueId()
    {
        return queueId;
    }
    // 是否是对话框的按钮
    public boolean isDialogButton()
    {
        return ((type & 0x00003000) == 8192);
    }
    
    /**
     * 是否是对话框的标题
     */
    public boolean isDialogTitle()
    {
        return ((type & 0x00003000) == 0x1000);
    }

    public void seQueueId( int i )
    {
        queueId = i;
    }

    public void setLinkId( int i )
    {
        linkId = i;
    }

    public int getClassType()
    {
        return 4005;
    }
}
