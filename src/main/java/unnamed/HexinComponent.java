/*
 * Contract for managed components: a licence tag, a multi-instance flag, and two change callbacks
 * that each receive the old and the new value.
 */
package unnamed;

/**
 * A view or service that the app manages as one of its components: it names the permission
 * (licence tag) it needs, says whether more than one instance may exist, and hears when the
 * signed-in user's name or session id changes.
 */
public interface HexinComponent {

    /** The licence tag the component needs, or null for none. */
    String getUserLicense();

    /** True when more than one instance of the component may be made. */
    boolean isMultiable();

    void onNameChanged(String oldName, String newName);

    void onSidChanged(String oldSid, String newSid);
}
