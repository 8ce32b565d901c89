/*
 * Stand-in for the EasyPermissions library (pub.devrel:easypermissions), which is not served by a
 * registry here. Written from its callers only: it does the real permission check and request
 * through the support library's ContextCompat / ActivityCompat. It does NOT show a rationale
 * dialog (the rationale text is ignored) and has none of the library's callbacks or annotations.
 */
package pub.devrel.easypermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public final class EasyPermissions {

    private EasyPermissions() {
    }

    /**
     * @return true when every one of the given permissions is granted.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the system for the permissions; the answer arrives in the activity's
     * onRequestPermissionsResult. The rationale is not shown by this stand-in.
     */
    public static void requestPermissions(Activity activity, String rationale, int requestCode,
                                          String... perms) {
        ActivityCompat.requestPermissions(activity, perms, requestCode);
    }
}
