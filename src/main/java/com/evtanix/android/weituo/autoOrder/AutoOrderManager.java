/*
 * An eagerly created singleton that passes a conditional-order push to PushNotifier. The tag is
 * "condition_" followed by what ConditionModelResolver makes of the model. The title and text are
 * the model's tl and it fields.
 */
package com.evtanix.android.weituo.autoOrder;

import com.evtanix.android.component.model.MDataModel;
import com.evtanix.plat.android.HexinApplication;

import unnamed.ConditionModelResolver;
import unnamed.PushNotifier;

/**
 * Conditional orders (条件单): a push that one of the user's conditions triggered is shown as a
 * notification while the app is not on screen.
 */
public class AutoOrderManager {

    private static final AutoOrderManager sInstance = new AutoOrderManager();

    public static AutoOrderManager getInstance() {
        return sInstance;
    }

    /** A conditional-order push arrived (dm: its title tl, text it and condition). */
    public void onConditionPush(MDataModel dm) {
        // dm is read directly, so a null model fails here. Two pushes that resolve to the same
        // value share one tag.
        PushNotifier.notify(HexinApplication.getHxApplication(), "condition_" + ConditionModelResolver.resolve(dm), dm.tl, dm.it);
    }
}
