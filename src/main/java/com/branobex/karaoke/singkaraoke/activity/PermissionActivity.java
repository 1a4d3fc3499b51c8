/*
 * Base screen for features that need audio recording and storage access. Subclasses call
 * ensurePermissions and get the outcome in onPermissionsChecked. When the permissions are already
 * held, the callback fires at once with true. Otherwise a dialog that cannot be cancelled either
 * requests them at runtime or sends the user to the app's system settings page, depending on
 * whether a request can still be made. A runtime request's result comes back through
 * onRequestPermissionsResult under code 1003.
 */
package com.branobex.karaoke.singkaraoke.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;

import com.android.appsupport.internal.ads.activity.CleverAdActivity;
import com.branobex.karaoke.singkaraoke.R;

import unnamed.PermissionUtils;
import unnamed.AdPreferences;

public class PermissionActivity extends CleverAdActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are not forwarded.
        if (!AdPreferences.isAdPremium(this) && requestCode == 1003) {
            onPermissionsChecked(PermissionUtils.handlePermissionResult(this, permissions, grantResults));
        }
    }

    /**
     * Audio recording plus external storage read and write. Subclasses may override this set,
     * which every check in this class uses.
     */
    protected String[] getRequiredPermissions() {
        return new String[]{Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    protected String getPermissionMessage() {
        boolean fullAccess = PermissionUtils.canRequestPermissions(this, getRequiredPermissions());
        // The text matches the positive button: one message when a request can still be made,
        // another asking the user to grant access manually in settings.
        return fullAccess ? getString(R.string.dialog_message_all_permission)
                : getString(R.string.dialog_message_manual_permission);
    }

    /**
     * Hook for subclasses. It is called with true when the permissions are already held, or with
     * the handled result after a runtime request.
     */
    protected void onPermissionsChecked(boolean granted) {

    }

    protected void ensurePermissions() {
        if (PermissionUtils.hasPermissions(this, getRequiredPermissions())) {
            onPermissionsChecked(true);
        } else {
            showPermissionDialog();
        }
    }

    protected void showPermissionDialog() {
        boolean canRequest = PermissionUtils.canRequestPermissions(this, getRequiredPermissions());
        // Back and outside taps cannot dismiss the dialog. The exit button closes it with no
        // listener, so onPermissionsChecked is not called in that case.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(R.string.dialog_title_permissions)
                .setMessage(getPermissionMessage())
                .setNegativeButton(R.string.dialog_button_exit, null)
                .setPositiveButton(canRequest ? R.string.dialog_ok : R.string.dialog_open_settings,
                        (di, i) -> onPermissionDialogClick(canRequest, di, i))
                .show();
    }

    private void onPermissionDialogClick(boolean canRequest, DialogInterface dialog, int which) {
        try {
            if (canRequest) {
                // Runtime requests exist only from Android M on; below M this button does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ActivityCompat.requestPermissions(this, getRequiredPermissions(), 1003);
                }
            } else {
                // When requests can no longer be made, this opens the app's details page in system
                // settings as a new task. A failure to start it is ignored.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.parse("package:" + getPackageName()));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Throwable ignored) {
        }
    }
}
