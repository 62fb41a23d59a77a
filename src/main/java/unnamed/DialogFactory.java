package unnamed;

/**
 * The app's standard dialogs under the name some pages import: the same factory as
 * com.evtanix.android.weituo.component.DialogFactory.
 */
public class DialogFactory extends com.evtanix.android.weituo.component.DialogFactory {
}
