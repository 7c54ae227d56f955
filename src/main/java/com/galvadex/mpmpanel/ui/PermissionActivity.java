/*
 * Requests the runtime permissions that MobilePeopleMeter lists as required and, once all are
 * granted, initializes the library and opens MainActivity. onCreate either finishes at once for
 * the VPN workaround extra or arms a flag, and onPostResume runs checkPermissions only on the
 * resume that follows that onCreate. checkPermissions either asks for the missing permissions or
 * calls onRequestPermissionsResult itself with all-granted results, so both routes end in one
 * handler. That handler finishes the activity on any denial, offering the app settings screen when
 * asking again is not possible.
 */
package com.galvadex.mpmpanel.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmlib.MobilePeopleMeter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionActivity extends Activity {
    private final String TAG = PermissionActivity.class.getSimpleName();
    /**
     * Set only by onCreate and cleared after the first onPostResume, so returning from the system
     * permission dialog, which resumes the activity again, does not start a second request.
     */
    private boolean mOnCreateCalled = false;

    private static final int REQUEST_CODE_ASK_PERMISSIONS = 1;

    protected void checkPermissions() {
        ArrayList<String> permissions = MobilePeopleMeter.getRequiredPermissions();
        // When the library returns null, no check or request is made.
        if (permissions != null) {
            List<String> missingPermissions = new ArrayList<>();

            for (String permission : permissions) {
                // Permissions are checked only when both the target SDK and the device are at
                // least M; otherwise nothing is counted as missing and the all-granted path runs.
                if (getApplicationContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M &&
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasPermission = checkSelfPermission(permission);
                    if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                        missingPermissions.add(permission);
                    }
                }
            }

            if (!missingPermissions.isEmpty()) {
                String[] missingPermissionsArray = missingPermissions.toArray(new String[missingPermissions.size()]);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(missingPermissionsArray, REQUEST_CODE_ASK_PERMISSIONS);
                }
            } else {
                // One GRANTED result per required permission, so three permissions give three
                // GRANTED values and the handler takes the success path.
                int permissionsGranted[] = new int[permissions.size()];
                Arrays.fill(permissionsGranted, PackageManager.PERMISSION_GRANTED);

                onRequestPermissionsResult(REQUEST_CODE_ASK_PERMISSIONS,
                        permissions.toArray(new String[0]),
                        permissionsGranted);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Launched only for the VPN workaround, the activity closes immediately without arming the
        // permission check.
        if (getIntent().hasExtra(MobilePeopleMeter.INTENT_ACTION_START_VPN_WORKAROUND)) {
            finish();
            return;
        }
        mOnCreateCalled = true;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        if (mOnCreateCalled) checkPermissions();
        mOnCreateCalled = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            // Results are scanned from last to first, and the first denial found decides the
            // outcome and returns, so at most one dialog is shown.
            for (int i = permissions.length - 1; i >= 0; i--) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    boolean canRequestMore = false;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The rationale check returns false when the user has chosen not to be
                        // asked again; below M it is never called, so canRequestMore stays false
                        // and the dialog is shown.
                        canRequestMore = shouldShowRequestPermissionRationale(permissions[i]);
                    }

                    if (!canRequestMore) {
                        // Not cancelable, so the user must pick either the settings button or
                        // cancel, and both end the activity.
                        new AlertDialog.Builder(this, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog)
                                .setMessage(R.string.permission_enable_manual)
                                .setPositiveButton(R.string.permission_goto_settings,
                                        (dialog, which) -> {
                                            try {
                                                // The package URI opens this app's own details page
                                                // in system settings.
                                                Intent myAppSettings = new Intent(
                                                        "android.settings.APPLICATION_DETAILS_SETTINGS",
                                                        Uri.fromParts("package", getPackageName(),
                                                                null));
                                                myAppSettings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(myAppSettings);
                                            } catch (ActivityNotFoundException ignored) {
                                            } catch (SecurityException ignored) {
                                            } finally {
                                                // Runs whether the settings screen opened or the
                                                // exception was swallowed, so the activity always
                                                // closes after this choice.
                                                finish();
                                            }
                                        })
                                .setTitle(R.string.app_name)
                                .setCancelable(false)
                                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                    dialog.cancel();
                                    finish();
                                })
                                .show();
                    } else {
                        // The system may still ask again later, so the activity just closes
                        // without sending the user to settings.
                        finish();
                    }

                    return;
                }
            }

            // An interrupted request delivers empty arrays: nothing was granted.
            if (grantResults.length == 0) {
                finish();
                return;
            }

            // Reached only when no entry was denied and the arrays are not empty.
            MobilePeopleMeter.fullInit();

            finish();
            Intent intent = new Intent(PermissionActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // REORDER_TO_FRONT brings an existing MainActivity in the task forward instead of
            // stacking a new one on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(intent);
        }
    }
}
