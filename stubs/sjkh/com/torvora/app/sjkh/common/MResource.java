package com.torvora.app.sjkh.common;

import android.content.Context;

/**
 * Stand-in for the CRH account-opening SDK's resource lookup: a resource of the app by type
 * ("layout", "id", "style", ...) and name, 0 when there is none.
 */
public class MResource {

    private final Context context;

    public MResource(Context context) {
        this.context = context;
    }

    public int getIdByName(String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
