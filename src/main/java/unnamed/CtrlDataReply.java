/*
 * Wraps a ctrl reply struct and reads one ctrl's content by id straight from it.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffCtrlStruct;

/** A ctrl reply as the MLinearLayout pages read it: the content of each ctrl id. */
public class CtrlDataReply {

    public final StuffCtrlStruct struct;

    /**
     * The struct is kept as given and not checked, so a null struct fails only when getCtrlData is
     * called.
     */
    public CtrlDataReply(StuffCtrlStruct struct) {
        this.struct = struct;
    }

    public String getCtrlData(int ctrlId) {
        return struct.getCtrlContent(ctrlId);
    }
}
