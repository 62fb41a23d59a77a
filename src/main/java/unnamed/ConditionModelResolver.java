/*
 * Chooses one condition number from a data model, preferring conditionNo over condino, and returns
 * null on a null model.
 */
package unnamed;

import android.text.TextUtils;

import com.evtanix.android.component.model.MDataModel;

/**
 * The condition a conditional-order push names: its condition number (conditionNo, or condino),
 * null when the push names none.
 */
public class ConditionModelResolver {

    public static String resolve(MDataModel dm) {
        if (dm == null) {
            return null;
        }
        // An empty conditionNo counts as absent, so condino is tried next.
        if (!TextUtils.isEmpty(dm.conditionNo)) {
            return dm.conditionNo;
        }
        // An empty condino also becomes null, so callers never see an empty string.
        return TextUtils.isEmpty(dm.condino) ? null : dm.condino;
    }
}
