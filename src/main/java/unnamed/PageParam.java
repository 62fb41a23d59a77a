/*
 * Carries one frame id, set by the constructor and read through getFrameId or the public field.
 */
package unnamed;

/**
 * Sent to a UI manager's onResume when the screen returns from landscape: the frame that was shown
 * there, which the portrait stack goes back to.
 */
public class PageParam {
    public int mFrameId;

    public PageParam(int frameId) {
        mFrameId = frameId;
    }

    public int getFrameId() {
        return mFrameId;
    }
}
