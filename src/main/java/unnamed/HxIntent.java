/*
 * Carries one navigation request as mutable fields that handleIntent reads and fills in: the frame
 * and parameter to show, a bit set of flags, a preferred stack, and the caller's page and stack.
 * The one-letter methods and the readable getters and setters reach the same fields, so the two
 * sets can be mixed. Stack and caller values start at -1.
 */
package unnamed;

/**
 * A navigation request of the page-stack framework (HXUIManager2.handleIntent): the frame to show,
 * its runtime parameter, flag bits, and the caller (page id and stack index) that handleIntent
 * records so that back can return to it.
 * <p>
 * Flag bits read by HXUIManager2:
 * <ul>
 * <li>0x01000000: back from this page returns to the caller's stack;</li>
 * <li>0x02000000: with 0x01000000, that back also pops this page;</li>
 * <li>0x04000000: open in the current stack, whatever stack lists the frame;</li>
 * <li>0x40000000: a new page even when the target is the page shown now;</li>
 * <li>0x80000000: leaving the current stack pops its top page.</li>
 * </ul>
 */
public class HxIntent {

    /** Frame id of the page to show; 0 until set, and handleIntent rejects values <= 0. */
    public int mFrameId;

    /**
     * Bit set of the flags listed above; it starts at 0, so no behaviour is on until addFlags is
     * called.
     */
    public int mFlags;

    /** Preferred stack index; -1 means the current stack. */
    public int mStackIndex = -1;

    /** Page id of the caller, -1 when there is none. */
    public int mCallerId = -1;

    /** Stack index of the caller, -1 when there is none. */
    public int mCallerStackIndex = -1;

    /**
     * Null unless set; b() and getRuntimeParam return this same reference.
     */
    public RuntimeParam mRuntimeParam;

    /**
     * The target frame id.
     */
    public int f() {
        return mFrameId;
    }

    /**
     * The runtime parameter handed to the target page, or null.
     */
    public RuntimeParam b() {
        return mRuntimeParam;
    }

    /**
     * The preferred stack index, -1 for the current stack.
     */
    public int g() {
        return mStackIndex;
    }

    /**
     * Whether all bits of flag are set.
     */
    public boolean b(int flag) {
        // Several bits at once must all be set. For example, with mFlags 0x01000000, b(0x03000000)
        // is false, since the AND gives 0x01000000.
        return (mFlags & flag) == flag;
    }

    /**
     * Clears the bits of flag.
     */
    public void c(int flag) {
        // Other bits stay as they were; for example, clearing 0x02000000 from 0x03000000 leaves
        // 0x01000000.
        mFlags &= ~flag;
    }

    /**
     * The caller's page id.
     */
    public int c() {
        return mCallerId;
    }

    /**
     * Sets the caller's page id.
     */
    public void e(int callerId) {
        mCallerId = callerId;
    }

    /**
     * The caller's stack index.
     */
    public int d() {
        return mCallerStackIndex;
    }

    /**
     * Sets the caller's stack index.
     */
    public void f(int callerStackIndex) {
        mCallerStackIndex = callerStackIndex;
    }

    /* Readable names the UI managers use for the same fields. */

    public int getFrameId() {
        return mFrameId;
    }

    public void setFrameId(int frameId) {
        mFrameId = frameId;
    }

    public RuntimeParam getRuntimeParam() {
        return mRuntimeParam;
    }

    public void setRuntimeParam(RuntimeParam runtimeParam) {
        mRuntimeParam = runtimeParam;
    }

    /**
     * Sets the bits of flag (see the list above).
     */
    public void addFlags(int flag) {
        // ORs into the existing bits and never replaces them; use c(int) to clear bits.
        mFlags |= flag;
    }
}
