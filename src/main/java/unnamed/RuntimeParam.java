package unnamed;

import com.evtanix.app.event.param.EQRunTimeParam;

/**
 * A runtime param sent with a jump or to a component.
 */
public class RuntimeParam extends EQRunTimeParam {
    /**
     * Which pages get the param; DISPATCH_TYPE_ALL sends it to every page and component.
     */
    public static final int DISPATCH_TYPE_ALL = 2;

    /**
     * No initializer: subclasses set it while EQRunTimeParam's constructor runs, before this
     * class's field initializers would.
     */
    public int mDispatchType;

    public RuntimeParam(int valueType, Object value) {
        super(valueType, value);
    }

    /**
     * DISPATCH_TYPE_ALL also marks the param for every frame, page, control and navi.
     */
    public void setDispatchType(int dispatchType) {
        mDispatchType = dispatchType;
        if (dispatchType == DISPATCH_TYPE_ALL) {
            super.setUsedForAll();
        }
    }
}
