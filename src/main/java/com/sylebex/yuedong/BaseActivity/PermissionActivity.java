/*
 * A subclass calls setPermission with the permissions it needs and overrides afterPermission. That
 * method runs at once when all permissions are already held or the platform has no runtime
 * permissions, and otherwise runs from the system's permission result.
 */
package com.sylebex.yuedong.BaseActivity;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

/**
 * Asks for the runtime permissions a screen needs; afterPermission runs once they are all
 * granted.
 */
public class PermissionActivity extends BaseActivity {
    private static final int REQUEST_PERMISSION = 100;
    /**
     * Kept from onCreate so afterPermission receives the activity's saved-state bundle even when
     * it runs later, from the permission result.
     */
    private Bundle savedState;

    public void setPermission(String[] permissions) {
        if (Build.VERSION.SDK_INT < 23) {
            afterPermission(savedState);
            return;
        }
        for (String permission : permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // The whole array is requested again as soon as any one is missing, including
                // those already granted.
                requestPermissions(permissions, REQUEST_PERMISSION);
                return;
            }
        }
        afterPermission(savedState);
    }

    public void afterPermission(Bundle savedInstanceState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked. One denial returns before afterPermission, and an empty
        // result array passes straight through to it.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        afterPermission(savedState);
    }
}
