/*
 * Every id starts at -1, so -1 means setIds has not been called on this reply.
 */
package unnamed;

/**
 * Base of every reply struct that the request layer hands to a request client through
 * {@link ComponentLifecycle#receive(StuffBaseStruct)}: tables, texts, resources and the like.
 * The link stamps each reply with the frame, page and instance ids of the request it answers.
 */
public class StuffBaseStruct {

    public int mFrameId = -1;
    public int mPageId = -1;
    public int mInstanceId = -1;

    public int getFrameId() {
        return mFrameId;
    }

    public int getPageId() {
        return mPageId;
    }

    public int getInstanceId() {
        return mInstanceId;
    }

    /**
     * Sets all three ids together; the getters return them unchanged.
     */
    public void setIds(int frameId, int pageId, int instanceId) {
        mFrameId = frameId;
        mPageId = pageId;
        mInstanceId = instanceId;
    }
}
