/*
 * Holds one page node and its root view. The lifecycle calls update the display state first and
 * then send an event through the abstract dispatchEvent, which subclasses route to their own pages
 * or components. Every getter reads from the node and falls back to -1, 0 or null when the node is
 * null, so a controller without a node still answers.
 */
package unnamed;

import android.view.ViewGroup;

import com.evtanix.android.framework.provider.ui.IHXPageInfo;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.node.EQPageNode;

/**
 * Base of the old framework's page controllers (Page, PageQueue, PageNavi, HXDialog): one page
 * node and the view inflated for it. The lifecycle calls record the display state and send the
 * matching event to dispatchEvent: 2 foreground, 1 background, 3 remove, 9 activity.
 */
public abstract class PageController implements IHXPageInfo {
    public EQPageNode pageNode;
    public ViewGroup rootView;
    /**
     * Changed in this class only by onForeground, onBackground and onRemove. onActivity leaves it
     * as it was.
     */
    public DisplayState displayState = new DisplayState();

    /**
     * Only stores the arguments: subclasses set their own fields after this returns.
     */
    public PageController(EQPageNode pageNode, ViewGroup rootView) {
        this.pageNode = pageNode;
        this.rootView = rootView;
    }

    /**
     * Sends one page event (1 to 9) to whatever the controller holds.
     */
    public abstract void dispatchEvent(int event);

    /**
     * Hands a param, for example the stock to show, to the controller's pages or components.
     */
    public abstract void dispatchParam(EQParam param);

    public void onForeground() {
        // The state is set before dispatching, so anything reading displayState while handling
        // event 2 already sees foreground.
        displayState.state = DisplayState.STATE_FOREGROUND;
        dispatchEvent(2);
    }

    public void onBackground() {
        displayState.state = DisplayState.STATE_BACKGROUND;
        dispatchEvent(1);
    }

    public void onRemove() {
        displayState.state = DisplayState.STATE_REMOVED;
        dispatchEvent(3);
    }

    /**
     * A controller kept in a stack or cache is used again.
     */
    public void onActivity() {
        // Only the event is sent: reactivation does not change the recorded display state.
        dispatchEvent(9);
    }

    /**
     * @return the page node's id, or -1 without a node
     */
    @Override
    public int getId() {
        // The page's id comes from the node itself. A null node gives -1, which differs from the 0
        // fallback of the other node getters.
        return pageNode != null ? pageNode.getId() : -1;
    }

    public EQPageNode getPageNode() {
        return pageNode;
    }

    /**
     * Same as getPageNode.
     */
    @Override
    public EQPageNode getNode() {
        return pageNode;
    }

    /** The page's view: its root view. */
    @Override
    public android.view.View getView() {
        // Goes through getRootView, so a subclass that overrides getRootView also changes what
        // getView returns.
        return getRootView();
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    /**
     * @return the node's stack level; a push removes every controller whose level is at least the
     *         new one's. 0 without a node.
     */
    public int getStackLevel() {
        return pageNode != null ? pageNode.getStackLevel() : 0;
    }

    /**
     * @return the node kind (EQBaseNode.EQNode_page, EQNode_queue, EQNode_dialog ...), 0 without a
     *         node
     */
    public int getType() {
        return pageNode != null ? pageNode.getType() : 0;
    }

    /**
     * @return the navigation bar id carried in the low 16 bits of the node type, 0 without a node
     */
    public int getNavigationbarId() {
        return pageNode != null ? pageNode.getNavigationbarId() : 0;
    }

    /**
     * @return the page node's statistics id, or null without a node
     */
    public String getCBASId() {
        return pageNode != null ? pageNode.getCBASId() : null;
    }
}
