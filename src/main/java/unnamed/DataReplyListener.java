/*
 * Consumer that dispatches a reply struct by its runtime type to one of three no-op hooks;
 * subclasses override only the hooks for the kinds they expect.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

import io.reactivex.functions.Consumer;

/**
 * Takes a reply struct (a request's RxObservable value) and hands it on by kind: ctrl values,
 * a text (message) or a table. A listener overrides the kinds it waits for.
 */
public abstract class DataReplyListener implements Consumer<StuffBaseStruct> {

    @Override
    public void accept(StuffBaseStruct struct) {
        // Checked in this order, and only the first matching type is handled. A null struct or any
        // other struct type is silently ignored.
        if (struct instanceof StuffCtrlStruct) {
            handleCtrlDataReply((StuffCtrlStruct) struct);
        } else if (struct instanceof StuffTextStruct) {
            handleTextDataReply((StuffTextStruct) struct);
        } else if (struct instanceof StuffTableStruct) {
            handleTableDataReply((StuffTableStruct) struct);
        }
    }

    /**
     * Empty default, so a listener that does not override it drops ctrl replies.
     */
    public void handleCtrlDataReply(StuffCtrlStruct ctrlStruct) {
    }

    public void handleTextDataReply(StuffTextStruct textStruct) {
    }

    public void handleTableDataReply(StuffTableStruct tableStruct) {
    }
}
