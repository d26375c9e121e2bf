/*
 * Answers a permission check by handing it straight to the Context and returning the Context's
 * granted or denied code unchanged.
 */
package app.support.compat.base;

import android.content.Context;

/**
 * Base of PermissionCompat: the permission check that every API level answers.
 */
public class PermissionBaseActivity {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
