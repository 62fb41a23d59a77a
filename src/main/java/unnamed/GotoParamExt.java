/*
 * Exposes EQGotoParam's class-id and attached-object constructor, so any object can travel with a
 * goto.
 */
package unnamed;

import com.evtanix.app.event.param.EQGotoParam;

/**
 * A goto param that carries any object to the page it opens (a callback, a param struct).
 */
public class GotoParamExt extends EQGotoParam {

    public GotoParamExt(int classId, Object attachedObj) {
        super(classId, attachedObj);
    }
}
