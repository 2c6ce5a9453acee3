/*
 * Asks for runtime permissions only when needed. Below Android M, or when every listed permission
 * is already granted, it calls onGranted at once. Otherwise it requests them with request code 100
 * and makes no callback here, so the answer arrives through the activity's
 * onRequestPermissionsResult.
 */
package app.util.device;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

public class PermissionHelper {
    public static PermissionHelper instance;

    public void checkAndRequestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onGranted();
            return;
        }

        ArrayList<String> needRequest = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            int result = ContextCompat.checkSelfPermission(activity, permissions[i]);
            if (result != PackageManager.PERMISSION_GRANTED) {
                needRequest.add(permissions[i]);
            }
        }

        if (needRequest.size() > 0) {
            ActivityCompat.requestPermissions(activity, permissions, 100);
        } else {
            callback.onGranted();
        }
    }

    public interface PermissionCallback {
        void onGranted();
    }
}
