/*
 * Only passes the context and theme to HexinDialog; the table rows and yes/no buttons come from
 * the code that builds the dialog.
 */
package unnamed;

import android.content.Context;

import com.evtanix.android.weituo.component.HexinDialog;

/**
 * A confirm dialog that shows its values in a table of rows (title: value) with yes/no buttons
 * (R.id.yes_button, R.id.no_button); made by DialogFactory.createTableDialog.
 */
public class TableDialog extends HexinDialog {

    public TableDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
