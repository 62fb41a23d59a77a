/*
 * Immutable pair of a frame id and its runtime parameter. Both are set once in the constructor and
 * read through the getters or the public final fields, and the parameter is not checked for null.
 */
package unnamed;

/**
 * The frame a UI manager is started on (or asked to open) together with its runtime parameter;
 * a landscape manager keeps the last one so that going back to portrait can hand it over.
 */
public class HXParam {
    public final RuntimeParam mRuntimeParam;
    public final int mFrameId;

    public HXParam(RuntimeParam runtimeParam, int frameId) {
        mRuntimeParam = runtimeParam;
        mFrameId = frameId;
    }

    public RuntimeParam getRuntimeParam() {
        return mRuntimeParam;
    }

    public int getFrameId() {
        return mFrameId;
    }
}
