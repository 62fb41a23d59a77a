/*
 * Wraps a text struct and forwards each getter to it. The struct must not be null, since every
 * getter dereferences it.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;

/** A text reply as the MLinearLayout pages read it: its id, title (caption) and content. */
public class TextDataReply {

    public final StuffTextStruct struct;

    public TextDataReply(StuffTextStruct struct) {
        this.struct = struct;
    }

    public int getId() {
        return struct.getId();
    }

    public String getTitle() {
        return struct.getCaption();
    }

    public String getContent() {
        return struct.getContent();
    }
}
