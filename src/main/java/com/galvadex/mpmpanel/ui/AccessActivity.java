/*
 * Builds the screen where the user grants each permission or setting the app needs: app usage
 * access, a browser plugin, a VPN service, an accessibility service, battery-optimization
 * exemption, audio recording, location, location sources and exact alarms. Each row has show, hide
 * and retry methods that the presenter calls to set its look. Each click handler either asks for a
 * runtime permission or opens a system settings screen. The answer comes back through
 * onRequestPermissionsResult or onActivityResult, which call the presenter's enable and load
 * methods so it can report the row's new state. A result that is not RESULT_OK sets a counter, and
 * onResume reads it to ask the presenter for a permission update.
 */
package com.galvadex.mpmpanel.ui;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmdagger.ui.ViewActivity;
import com.galvadex.mpmpanel.app.MpmPanelApp;

import java.util.concurrent.Callable;

import app.main.presenters.PermissionPresenterImpl;
import app.main.presenters.AccessView;
import app.main.presenters.AccessPresenter;
import app.main.presenters.PresenterModule;

import app.di3.ModuleFactories;

/**
 * Each permission row is addressed by four view ids sharing a prefix: the button, a status image,
 * a check view used as a retry control, and the container that holds the row.
 */
public class AccessActivity extends ViewActivity<AccessPresenter> implements AccessView {

    /**
     * These request codes go from 0x7b to 0x83 (123 to 131) and must stay distinct, because
     * onActivityResult and onRequestPermissionsResult choose their branch by code. The audio and
     * location codes are also reused when the app-details settings screen is opened after a
     * denial, so both callbacks can receive them.
     */
    private static final int ACTIVITY_RESULT_ENABLE_APP_USAGE_STATS = 0x7c;
    private static final int ACTIVITY_RESULT_ENABLE_VPN_REQ_CODE = 0x7b;
    private static final int ACTIVITY_RESULT_ENABLE_ACC_SERVICE_REQ_CODE = 0x7e;
    private static final int ACTIVITY_RESULT_ENABLE_LOC_TRACK_REQ_CODE = 0x7d;
    private static final int ACTIVITY_RESULT_ENABLE_AUDIO_RECORD_REQ_CODE = 0x80;
    private static final int ACTIVITY_RESULT_ENABLE_IBO_REQ_CODE = 0x7f;
    private static final int ACTIVITY_RESULT_ENABLE_LOCATION_REQ_CODE = 0x81;
    /**
     * Used only on devices at R or above. Its permission result only reloads the row, because the
     * click handler has already called enableLocation.
     */
    private static final int ACTIVITY_RESULT_ENABLE_LOCATION_PART0_REQ_CODE = 0x82;
    private static final int ACTIVITY_RESULT_ENABLE_SCHEDULE_EXACT_REQ_CODE = 0x83;

    /**
     * 0 means nothing is pending. onActivityResult sets it to 1 for any result other than
     * RESULT_OK, and onResume then counts it on.
     */
    private int mDelayedUpdateState = 0;
    static private String TAG = AccessActivity.class.getSimpleName();
    /**
     * Holds black until onCreate replaces it with the theme's secondary text color.
     */
    private int DEFAULT_TEXT_COLOR = Color.BLACK;

    /**
     * Reports whether this app, or the caller, holds REQUEST_IGNORE_BATTERY_OPTIMIZATIONS. The
     * battery row uses it to choose between the direct per-package request and the general
     * settings list.
     */
    private boolean checkIBOPermission() {
        return checkCallingOrSelfPermission(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void hideAccessLayout() {
        // Shows only the no-service layout. showAccessLayout and showUpdateLayout toggle the same
        // three layouts, so exactly one is left visible.
        root.id(R.id.accessLayout).gone();
        root.id(R.id.updateStateLayout).gone();
        root.id(R.id.noServiceLayout).visible();
    }

    @Override
    public void showAppsUsageStatsButton(final int errorCode, final int permissionStatus) {
        // The click handler is bound again each time the presenter shows the row, which replaces
        // the earlier listener captured with an older permissionStatus.
        root.id(R.id.appUsageStatsPermissionButton).clicked(view -> {
            presenter.enableYandexPlugin();
            try {
                startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS),
                        ACTIVITY_RESULT_ENABLE_APP_USAGE_STATS);
            } catch (ActivityNotFoundException | SecurityException e) {
                // If the usage-access settings screen cannot be opened, presenter.markSkipped is
                // called, and the row is still hidden below.
                presenter.markSkipped();
            }
            // With DEFAULT, hideButton only hides the check view and leaves the button enabled.
            // The row's real state arrives after onActivityResult calls enableAppUsage and
            // loadAppUsage.
            hideAppsUsageStatsButton(PermissionPresenterImpl.ButtonState.DEFAULT.ordinal(),
                    permissionStatus);
        });
        // Paints the row in its needs-action look: container visible, button enabled, red warning
        // icon, check view hidden.
        showButton(permissionStatus,
                R.id.appUsageStatsPermissionButton, R.id.appUsageStatsPermissionImage,
                R.id.appUsageStatsPermissionCheck, R.id.appUsageStatsPermissionViewContainer);
    }

    @Override
    public void showYandexBrowserPluginButton(final int errorCode, final int permissionStatus) {
        // No system screen is opened for this row. The handler hides the check view and asks the
        // presenter to load the plugin state directly.
        root.id(R.id.yandexBrowserPluginButton).clicked(view -> {
            presenter.onStart();
            hideYandexBrowserPluginButton(PermissionPresenterImpl.ButtonState.DEFAULT.ordinal(), permissionStatus);
            presenter.loadYandexPlugin();
        });
        showButton(permissionStatus,
                R.id.yandexBrowserPluginButton, R.id.yandexBrowserPluginImage,
                R.id.yandexBrowserPluginCheck, R.id.yandexBrowserPluginViewContainer);
    }

    @Override
    public void showVpnButton(int errorCode, final int permissionStatus) {
        // A null intent puts the row into the DISABLED look and turns the check view into a retry
        // control that calls presenter.loadVpn.
        final Intent vpnServiceIntent = presenter.getVpnServiceIntent();
        if (vpnServiceIntent != null) {
            root.id(R.id.vpnServiceButton).clicked(view -> {
                // The row is hidden before the VPN screen starts, so a failed start leaves it
                // hidden while the dialog is shown.
                presenter.incrementOpenCount();
                hideVpnButton(PermissionPresenterImpl.ButtonState.DEFAULT.ordinal(), permissionStatus);
                try {
                    startActivityForResult(vpnServiceIntent, ACTIVITY_RESULT_ENABLE_VPN_REQ_CODE);
                } catch (ActivityNotFoundException | SecurityException e) {
                    // -100 marks a failed start of the VPN screen. showVpnButtonWithDialog reads
                    // that value to choose the no-access text and to skip showing the button
                    // again.
                    showVpnButtonWithDialog(-100, 0);
                }
            });
            showButton(permissionStatus,
                    R.id.vpnServiceButton, R.id.vpnServiceImage,
                    R.id.vpnServiceCheck, R.id.vpnServiceViewContainer);
        } else {
            hideVpnButton(PermissionPresenterImpl.ButtonState.DISABLED.ordinal(), permissionStatus);
            retryVpnButton();
        }
    }

    @Override
    public void showVpnButtonWithDialog(final int errorCode, final int permissionStatus) {
        // The dialog is not cancelable, so only its button closes it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_info);

        TextView text = dialog.findViewById(R.id.text_dialog);
        // -100 selects vpn_retry_no_access; any other error code selects vpn_retry_no_sense.
        text.setText(errorCode == -100 ? R.string.vpn_retry_no_access : R.string.vpn_retry_no_sense);
        Button btn = dialog.findViewById(R.id.btn_dialog);
        btn.setOnClickListener(view -> {
            dialog.dismiss();

            // For any code other than -100, closing the dialog calls showVpnButton again, which
            // asks the presenter for a fresh VPN intent. With -100 the dialog just closes.
            if (errorCode != -100) {
                showVpnButton(errorCode, permissionStatus);
            }
        });

        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The copied layout params are applied after show(), so the WRAP_CONTENT size overrides
        // the window's default width. The transparent background then lets the dialog layout draw
        // its own frame.
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void retryVpnButton() {
        // The button is disabled, and the check view becomes visible and clickable, so tapping it
        // reloads the VPN state through the presenter.
        retryButton(R.id.vpnServiceButton, R.id.vpnServiceCheck,
                view -> presenter.loadVpn());
    }

    @Override
    public void showAccessibilityServiceButton(final int errorCode, final int permissionStatus) {
        // presenter.getPermissionState is called first, and its result is ignored here. Then the
        // shared handler opens the accessibility settings.
        root.id(R.id.accessibilityServiceButton).clicked(view -> {
            presenter.getPermissionState();
            onAccessibilityServiceButton(permissionStatus);
        });
        showButton(permissionStatus,
                R.id.accessibilityServiceButton, R.id.accessibilityServiceImage,
                R.id.accessibilityServiceCheck, R.id.accessibilityServiceViewContainer);
    }

    /** @noinspection SameReturnValue*/
    private Void accessibilityServiceAction(int permissionStatus) throws Exception {
        // Wraps the accessibility handler so it fits the Callable<Void> that
        // showDescriptionYesNoDialog runs on its yes button. It always returns null.
        onAccessibilityServiceButton(permissionStatus);
        return null;
    }

    private void onAccessibilityServiceButton(int permissionStatus) {
        // Opens the system accessibility settings list. The outcome is reported through
        // onActivityResult under ACTIVITY_RESULT_ENABLE_ACC_SERVICE_REQ_CODE.
        presenter.incrementDismissCount();
        try {
            startActivityForResult(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS),
                    ACTIVITY_RESULT_ENABLE_ACC_SERVICE_REQ_CODE);
        } catch (ActivityNotFoundException | SecurityException e) {
            // When the settings screen cannot be opened, presenter.markCompleted is called
            // instead, and the row is still hidden.
            presenter.markCompleted();
        }
        hideAccessibilityServiceButton(PermissionPresenterImpl.ButtonState.DEFAULT.ordinal(), permissionStatus);
    }

    public void retryAccButton() {
        // Same retry pattern as the other rows; here the check view calls
        // presenter.loadAccessibility.
        retryButton(R.id.accessibilityServiceButton, R.id.accessibilityServiceCheck,
                view -> presenter.loadAccessibility());
    }

    @Override
    public void showIBOButton(final int errorCode, final int permissionStatus) {
        root.id(R.id.iboButton).clicked(view -> {
            // Battery-optimization exemption exists only from M. On older devices the click only
            // hides the check view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    Intent intent = new Intent();
                    String packageName = root.getContext().getApplicationContext().getPackageName();
                    PowerManager pm = (PowerManager) root.getContext().getApplicationContext().getSystemService(POWER_SERVICE);
                    // If the app is already exempt, no screen is opened and no result ever arrives
                    // for this row.
                    if (!pm.isIgnoringBatteryOptimizations(packageName)) {
                        // Without the permission, the intent opens the general exemption list.
                        // With it, the intent targets this package by its package: URI, so the
                        // user can allow the exemption directly.
                        if (!checkIBOPermission()) {
                            intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
                        } else {
                            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                            intent.setData(Uri.parse("package:" + packageName));
                        }
                        // Launch failures are swallowed below, and the row is hidden in any case.
                        startActivityForResult(intent, ACTIVITY_RESULT_ENABLE_IBO_REQ_CODE);
                    }
                } catch (ActivityNotFoundException | SecurityException e) {
                }
            }
            hideIBOButton(PermissionPresenterImpl.ButtonState.DEFAULT.ordinal(), permissionStatus);
        });
        showButton(permissionStatus,
                R.id.iboButton, R.id.iboImage,
                R.id.iboCheck, R.id.iboViewContainer);
    }

    private void syncAccessProgress() {
        // Tells the presenter the access flow is finished. The close buttons and the back key call
        // it.
        presenter.postAccessGrantComplete();
    }

    @Override
    public void retryIBOButton() {
        // The check view becomes a retry control that calls presenter.loadIbo.
        retryButton(R.id.iboButton, R.id.iboCheck,
                view -> presenter.loadIbo());
    }

    @Override
    public void showAudioRecordButton(final int errorCode, final int permissionStatus) {
        root.id(R.id.audioRecordPermissionButton).clicked(view -> {
            // This if has no braces, so it guards the whole try statement. Below M, the click only
            // hides the row.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            try {
                int targetSDKVersion = getApplicationContext().getApplicationInfo().targetSdkVersion;
                // Runtime permissions apply only when both the device and the app's
                // targetSdkVersion are at M or above. If the target is lower, nothing is
                // requested.
                if (targetSDKVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Check permission
                    if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) !=
                            PackageManager.PERMISSION_GRANTED) {
                        // Request permission
                        requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                                ACTIVITY_RESULT_ENABLE_AUDIO_RECORD_REQ_CODE);
                    } else {
                        if (presenter != null) {
                            presenter.enableAudioRecord();
                            presenter.loadAudioRecord();
                        }
                    }
                }
            } catch (ActivityNotFoundException | SecurityException e) {
            }
            // The row is hidden right after the request is sent, before the user answers the
            // permission prompt.
            hideAudioRecordButton(PermissionPresenterImpl.ButtonState.DEFAULT.ordinal(), permissionStatus);
        });
        showButton(permissionStatus,
                R.id.audioRecordPermissionButton, R.id.audioRecordPermissionImage,
                R.id.audioRecordPermissionCheck, R.id.audioRecordPermissionViewContainer);
    }

    public void retryAudioRecordButton() {
        // The check view becomes a retry control that calls presenter.loadAudioRecord.
        retryButton(R.id.audioRecordPermissionButton, R.id.audioRecordPermissionCheck,
                view -> presenter.loadAudioRecord());
    }

    @Override
    public void showLocationButton(final int errorCode, final int permissionStatus) {
        root.id(R.id.locationPermissionButton).clicked(view -> {
            // Fine and coarse location are checked together, and both must be granted before the
            // presenter is updated directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) try {
                int targetSDKVersion = getApplicationContext().getApplicationInfo().targetSdkVersion;
                if (targetSDKVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //Check permissions
                    int res0 = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                    int res1 = checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
                    // On Q and later, nothing happens unless the app also targets Q or above. For
                    // example, a Q device running an app that targets P requests nothing, and the
                    // row is only hidden.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        if (targetSDKVersion >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            if (res0 != PackageManager.PERMISSION_GRANTED || res1 != PackageManager.PERMISSION_GRANTED) {
                                // No explanation needed, we can request the permission
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                    // On R and later, the request uses the PART0 code, and
                                    // enableLocation and loadLocation run in the same click
                                    // whether the request was sent or not.
                                    if (targetSDKVersion >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                        if (res0 != PackageManager.PERMISSION_GRANTED || res1 != PackageManager.PERMISSION_GRANTED) {
                                            // The presenter is updated just below without waiting
                                            // for the answer; onRequestPermissionsResult reads the
                                            // row again under this code once the answer comes.
                                            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                                            Manifest.permission.ACCESS_COARSE_LOCATION},
                                                    ACTIVITY_RESULT_ENABLE_LOCATION_PART0_REQ_CODE);
                                        }
                                        if (presenter != null) {
                                            presenter.enableLocation();
                                            presenter.loadLocation();
                                        }
                                    }
                                }
                                else
                                {
                                    // On Q itself, a missing permission is requested under
                                    // ACTIVITY_RESULT_ENABLE_LOCATION_REQ_CODE, and the presenter
                                    // waits for the answer in onRequestPermissionsResult.
                                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                                    Manifest.permission.ACCESS_COARSE_LOCATION},
                                            ACTIVITY_RESULT_ENABLE_LOCATION_REQ_CODE);
                                }
                            } else {
                                if (presenter != null) {
                                    presenter.enableLocation();
                                    presenter.loadLocation();
                                }
                            }
                        }
                    }
                    else
                    {
                        // Below Q, the missing permissions are requested the same way under the
                        // plain location code. Otherwise the presenter is updated directly.
                        if (res0 != PackageManager.PERMISSION_GRANTED ||
                            res1 != PackageManager.PERMISSION_GRANTED) {
                        // No explanation needed, we can request the permission
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION},
                                ACTIVITY_RESULT_ENABLE_LOCATION_REQ_CODE);
                        } else {
                            if (presenter != null) {
                                presenter.enableLocation();
                                presenter.loadLocation();
                            }
                        }
                    }
                }
            } catch (ActivityNotFoundException | SecurityException e) {
            }
            // The row is hidden in every case, including when a launch fails.
            hideLocationButton(PermissionPresenterImpl.ButtonState.DEFAULT.ordinal(), permissionStatus);
        });
        showButton(permissionStatus,
                R.id.locationPermissionButton, R.id.locationPermissionImage,
                R.id.locationPermissionCheck, R.id.locationPermissionViewContainer);
    }

    public void retryLocationButton() {
        // The check view becomes a retry control that calls presenter.loadLocation.
        retryButton(R.id.locationPermissionButton, R.id.locationPermissionCheck,
                view -> presenter.loadLocation());
    }

    @Override
    public void showLocationTrackerButton(final int errorCode, final int permissionStatus) {
        root.id(R.id.locationTrackerButton).clicked(v -> {
            // presenter.onStop is called before the location-source settings open. The result
            // comes back under ACTIVITY_RESULT_ENABLE_LOC_TRACK_REQ_CODE.
            presenter.onStop();
            try {
                startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                        ACTIVITY_RESULT_ENABLE_LOC_TRACK_REQ_CODE);
            } catch (ActivityNotFoundException | SecurityException e) {
                // If the settings screen cannot be opened, presenter.markDone is called and the
                // row is still hidden.
                presenter.markDone();
            }
            hideLocationTrackerButton(PermissionPresenterImpl.ButtonState.DEFAULT.ordinal(), permissionStatus);
        });
        showButton(permissionStatus,
                R.id.locationTrackerButton, R.id.locationTrackerImage,
                R.id.locationTrackerCheck, R.id.locationTrackerViewContainer);
    }

    @Override
    public void showScheduleExactButton(final int errorCode, final int permissionStatus) {
        root.id(R.id.scheduleExactButton).clicked(view -> {
            // The exact-alarm permission screen is used only when both the device and the target
            // SDK are at S or above. In any other case the step is enabled and loaded directly.
            if (getApplicationContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.S && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    Intent intent = new Intent();
                    Context applicationContext = root.getContext().getApplicationContext();
                    String packageName = applicationContext.getPackageName();
                    AlarmManager am = (AlarmManager) applicationContext.getSystemService(Context.ALARM_SERVICE);
                    // Only when exact alarms are not yet allowed is the package-specific request
                    // screen opened. Otherwise the presenter is updated at once.
                    if (!am.canScheduleExactAlarms()) {
                        intent.setAction(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
                        intent.setData(Uri.parse("package:" + packageName));
                        startActivityForResult(intent, ACTIVITY_RESULT_ENABLE_SCHEDULE_EXACT_REQ_CODE);
                    } else {
                        if (presenter != null) {
                            presenter.enableScheduleExact();
                            presenter.loadScheduleExact();
                        }
                    }
                } catch (ActivityNotFoundException | SecurityException e) {
                }
            } else {
                if (presenter != null) {
                    presenter.enableScheduleExact();
                    presenter.loadScheduleExact();
                }
            }
            // The row is hidden after any of these branches, including a swallowed launch failure.
            hideScheduleExactButton(PermissionPresenterImpl.ButtonState.DEFAULT.ordinal(), permissionStatus);
        });
        showButton(permissionStatus,
                R.id.scheduleExactButton, R.id.scheduleExactImage,
                R.id.scheduleExactCheck, R.id.scheduleExactViewContainer);
    }

    public void retryScheduleExactButton() {
        // The check view becomes a retry control that calls presenter.loadScheduleExact.
        retryButton(R.id.scheduleExactButton, R.id.scheduleExactCheck,
                view -> presenter.loadScheduleExact());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any root lookup below, or the ids would not be found.
        setContentView(R.layout.view_access);

        // Injection runs before any listener is attached, so presenter is in place by the time a
        // row is clicked.
        MpmPanelApp.getAppComponent().plus(new PresenterModule(MpmPanelApp.getAppComponent().getContext()), new ModuleFactories()).inject(this);

        // Both close controls report progress to the presenter first, then leave the screen
        // through onCloseCheck.
        root.id(R.id.accessClose).clicked(view -> {
                    syncAccessProgress();
                    onCloseCheck();
                });

        root.id(R.id.access_control_button).clicked(view -> {
            syncAccessProgress();
            onCloseCheck();
        });

        // Each question mark opens a dialog with the matching description string.
        root.id(R.id.appUsageStatsPermissionQuestion).clicked(v -> showDescriptionDialog(
                R.string.intro_bottom_text_perm_desc_app_usage));

        root.id(R.id.vpnServiceQuestion).clicked(v -> showDescriptionDialog(
                R.string.intro_bottom_text_perm_desc_vpn));

        root.id(R.id.accessibilityServiceQuestion).clicked(v -> showDescriptionDialog(
                R.string.intro_bottom_text_perm_desc_acc));

        root.id(R.id.iboQuestion).clicked(v -> showDescriptionDialog(
                R.string.intro_bottom_text_perm_desc_ibo));

        root.id(R.id.audioRecordPermissionQuestion).clicked(v -> showDescriptionDialog(
                R.string.intro_bottom_text_perm_desc_audio));

        root.id(R.id.locationPermissionQuestion).clicked(v -> showDescriptionDialog(
                R.string.intro_bottom_text_perm_desc_location));

        root.id(R.id.scheduleExactQuestion).clicked(v -> showDescriptionDialog(
                R.string.intro_bottom_text_perm_desc_schedule_exact));

        root.id(R.id.yandexBrowserPluginQuestion).clicked(v -> yandexBrowserPluginQuestionDialog());
        root.id(R.id.locationTrackerQuestion).clicked(v -> locationTrackerQuestionDialog());


        // Reads textColorSecondary from AppTheme, falling back to primary_text_light. recycle()
        // must follow getColor, because the TypedArray is not used again.
        TypedArray a = obtainStyledAttributes(R.style.AppTheme, new int[]{android.R.attr.textColorSecondary});
        DEFAULT_TEXT_COLOR = a.getColor(0, getResources().getColor(android.R.color.primary_text_light));
        a.recycle();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only the audio and location codes are handled. Any other code falls through the switch
        // and does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case ACTIVITY_RESULT_ENABLE_AUDIO_RECORD_REQ_CODE:
            case ACTIVITY_RESULT_ENABLE_LOCATION_REQ_CODE:
            case ACTIVITY_RESULT_ENABLE_LOCATION_PART0_REQ_CODE: {
                // If request is cancelled, the result arrays are empty.
                boolean granted = false;
                // Scans the results from last to first. Any denial clears granted, opens the
                // app-details settings and stops the scan. For example, results [GRANTED, DENIED]
                // stop at index 1 with granted false. A cancelled request has empty arrays, so the
                // loop does not run and granted stays false.
                for (int i = permissions.length-1; i >= 0; --i) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        granted = true;
                        continue;
                    }
                    // a denied permission sends the user to the app settings
                    granted = false;
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null));
                            // The app-details screen is started under the same request code, so
                            // its return is handled again in onActivityResult by the audio or
                            // location branch.
                            startActivityForResult(intent, requestCode);
                        } catch (ActivityNotFoundException | SecurityException e) {
                        }
                    break;
                }
                // PART0's click handler has already enabled the step; the row is read again here,
                // once the answer is known.
                if (presenter != null) {
                    // Audio and plain location: a full grant enables and loads the step, while
                    // anything else only reloads it.
                    if (requestCode == ACTIVITY_RESULT_ENABLE_AUDIO_RECORD_REQ_CODE) {
                        if (granted) {
                            presenter.enableAudioRecord();
                            presenter.loadAudioRecord();
                        } else {
                            presenter.reloadAudioRecord();
                        }
                    }
                    else if (requestCode == ACTIVITY_RESULT_ENABLE_LOCATION_REQ_CODE) {
                        if (granted) {
                            presenter.enableLocation();
                            presenter.loadLocation();
                        } else {
                            presenter.reloadLocation();
                        }
                    }
                    else if (requestCode == ACTIVITY_RESULT_ENABLE_LOCATION_PART0_REQ_CODE) {
                        // PART0 always just reloads, whatever the result, because the click
                        // handler already called enableLocation.
                        presenter.reloadLocation();
                    }
                }
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onResume() {
        super.onResume();
        // onActivityResult runs before onResume when returning from a started activity, so a
        // non-OK result has already set the counter by now.
        setTitle(R.string.access);
        // Trace: 1 calls showPermissionUpdate and becomes 2. The next resume calls it again,
        // resets to 0 and increments to 1. Once set, the counter keeps alternating between 1 and
        // 2.
        if (mDelayedUpdateState > 0) {
            if (presenter != null) {
                presenter.showPermissionUpdate();
            }
            if (mDelayedUpdateState == 2) {
                mDelayedUpdateState = 0;
            }
            ++mDelayedUpdateState;
        }
    }

    @Override
    public void onBackPressed() {
        // The base handler runs first. Progress is then synced with the presenter in the same
        // call.
        super.onBackPressed();
        syncAccessProgress();
    }

    public void retryAUSButton() {
        // The check view becomes a retry control that calls presenter.loadAppUsage.
        retryButton(R.id.appUsageStatsPermissionButton, R.id.appUsageStatsPermissionCheck,
                view -> presenter.loadAppUsage());
    }

    private void onCloseCheck() {
        // If the intent carries an extra keyed by LoginActivity's simple name, MainActivity is
        // started before this screen finishes. Otherwise the screen just finishes.
        if (getIntent().hasExtra(LoginActivity.class.getSimpleName())) {
            // start MainActivity
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }



    /**
     * Paints a row as needing action. This is the look every show*Button call passes here, and the
     * click handler is bound separately.
     */
    private void showButton(int permissionStatus, int buttonViewID, int imageViewId, int buttonCheckID,
                            int containerId) {
        root.id(containerId).visible();
        root.id(buttonViewID).getButton().setEnabled(true);
        root.id(imageViewId).getImageView().setImageResource(R.drawable.ic_report_problem_32dp);
        root.id(imageViewId).getImageView().setColorFilter(Color.RED);
        root.id(buttonCheckID).getView().setClickable(false);
        root.id(buttonCheckID).getView().setEnabled(false);
        root.id(buttonCheckID).invisible();
    }

    /**
     * The check view is always hidden. Only the DISABLED, GONE, DISABLED_BONUS_0 and
     * DISABLED_ALERT states also disable the button, so DEFAULT leaves the button enabled.
     */
    private void hideButton(final int state, int permissionStatus,
                            int buttonViewID, int imageViewId, int buttonCheckID, int containerId) {
        root.id(buttonCheckID).getView().setClickable(false);
        root.id(buttonCheckID).getView().setEnabled(false);
        root.id(buttonCheckID).invisible();
        if (state == PermissionPresenterImpl.ButtonState.DISABLED.ordinal() ||
                state == PermissionPresenterImpl.ButtonState.GONE.ordinal() ||
                state == PermissionPresenterImpl.ButtonState.DISABLED_BONUS_0.ordinal() ||
                state == PermissionPresenterImpl.ButtonState.DISABLED_ALERT.ordinal()) {
            root.id(containerId).visible();
            root.id(buttonViewID).getButton().setEnabled(false);

            // DISABLED_ALERT keeps the warning icon with whatever tint it already has. The other
            // disabled states switch to a check icon tinted colorPrimary.
            if (state == PermissionPresenterImpl.ButtonState.DISABLED_ALERT.ordinal()) {
                root.id(imageViewId).getImageView().setImageResource(R.drawable.ic_report_problem_32dp);
            } else {
                root.id(imageViewId).getImageView().setImageResource(R.drawable.ic_check_circle_32dp);
                root.id(imageViewId).getImageView().setColorFilter(getResources().getColor(R.color.colorPrimary));
            }
        }
        // GONE first runs the disabled styling above, then removes the whole container.
        if (state == PermissionPresenterImpl.ButtonState.GONE.ordinal()) {
            root.id(containerId).gone();
        }
    }

    /**
     * The first argument is passed the row's button id by every retry*Button caller. That button
     * is disabled, and the check view becomes the only active control. A null listener leaves any
     * earlier click handler in place.
     */
    private void retryButton(int checkResulImageID, int buttonCheckID, View.OnClickListener listener) {
        root.id(checkResulImageID).getView().setEnabled(false);
        root.id(buttonCheckID).getView().setClickable(true);
        root.id(buttonCheckID).getView().setEnabled(true);
        root.id(buttonCheckID).visible();
        if (listener != null) root.id(buttonCheckID).clicked(listener);
    }

    /**
     * Banner-style retry: the button is disabled and its background is greyed out, the first text
     * shows permission_not_enabled in the default color, and the check view becomes clickable with
     * the listener.
     */
    private void retryButton(int buttonViewID, int checkResulImageID, int tv1, int tv2, View.OnClickListener listener) {
        root.id(buttonViewID).getView().setClickable(false);
        root.id(buttonViewID).getView().setEnabled(false);
        root.id(buttonViewID).getView().setBackgroundResource(R.drawable.banner_background_disabled);
        root.id(tv1).getTextView().setText(R.string.permission_not_enabled);
        root.id(tv1).getTextView().setTextColor(DEFAULT_TEXT_COLOR);
        root.id(tv2).getTextView().setTextColor(DEFAULT_TEXT_COLOR);
        root.id(checkResulImageID).getView().setClickable(true);
        root.id(checkResulImageID).getView().setEnabled(true);
        root.id(checkResulImageID).visible();
        if (listener != null) root.id(checkResulImageID).clicked(listener);
    }

    /**
     * Banner-style hide: both controls are disabled and the check view is removed. In the disabled
     * or GONE states, the text reads permission_enabled and the state image shows the optional or
     * mandatory enabled background.
     */
    private void hideButton(final int state, final int permissionStatus,
                           int buttonViewID, int checkResulImageID, int tv1, int tv2, int containerId, int stateImageId) {
        root.id(buttonViewID).getView().setClickable(false);
        root.id(buttonViewID).getView().setEnabled(false);
        root.id(checkResulImageID).getView().setClickable(false);
        root.id(checkResulImageID).getView().setEnabled(false);
        root.id(checkResulImageID).gone();
        if (state == PermissionPresenterImpl.ButtonState.DISABLED.ordinal() ||
                state == PermissionPresenterImpl.ButtonState.GONE.ordinal() ||
                state == PermissionPresenterImpl.ButtonState.DISABLED_BONUS_0.ordinal()) {
            root.id(tv1).getTextView().setText(R.string.permission_enabled);
            root.id(tv1).getTextView().setTextColor(DEFAULT_TEXT_COLOR);
            root.id(tv2).getTextView().setTextColor(DEFAULT_TEXT_COLOR);
            root.id(buttonViewID).getView().setBackgroundResource(R.drawable.banner_background_disabled);
            // permissionStatus chooses the state image. PERMISSION_STATUS_OPTIONAL gives the
            // optional background, and any other value gives the mandatory one.
            if (permissionStatus == PermissionPresenterImpl.PermissionStatus.PERMISSION_STATUS_OPTIONAL.getValue()) {
                root.id(stateImageId).getView().setBackgroundResource(R.drawable.permission_status_optional_enabled);
            } else {
                root.id(stateImageId).getView().setBackgroundResource(R.drawable.permission_status_mandatory_enabled);
            }
        }
        if (state == PermissionPresenterImpl.ButtonState.GONE.ordinal()) {
            root.id(containerId).gone();
        }
    }

    /**
     * Banner-style show: the button is enabled with the normal background, and the check view is
     * removed.
     */
    private void showButton(final int state, final int permissionStatus,
                           int buttonViewID, int checkResulImageID, int tv1, int tv2, int stateImageId) {
        root.id(buttonViewID).getView().setClickable(true);
        root.id(buttonViewID).getView().setEnabled(true);
        root.id(buttonViewID).getView().setBackgroundResource(R.drawable.banner_background_normal);
        // State 0 shows permission_not_enabled in the default text color. Any other state shows
        // permission_revoked with both texts in red.
        if (state == 0) {
            root.id(tv1).getTextView().setText(R.string.permission_not_enabled);
            root.id(tv1).getTextView().setTextColor(DEFAULT_TEXT_COLOR);
            root.id(tv2).getTextView().setTextColor(DEFAULT_TEXT_COLOR);
        }
        else {
            root.id(tv1).getTextView().setText(R.string.permission_revoked);
            root.id(tv1).getTextView().setTextColor(Color.RED);
            root.id(tv2).getTextView().setTextColor(Color.RED);
        }
        // The state image uses the disabled variant of the optional or mandatory background,
        // matching the row's permission status.
        if (permissionStatus == PermissionPresenterImpl.PermissionStatus.PERMISSION_STATUS_OPTIONAL.getValue()) {
            root.id(stateImageId).getView().setBackgroundResource(R.drawable.permission_status_optional_disabled);
        } else {
            root.id(stateImageId).getView().setBackgroundResource(R.drawable.permission_status_mandatory_disabled);
        }
        root.id(checkResulImageID).getView().setClickable(false);
        root.id(checkResulImageID).getView().setEnabled(false);
        root.id(checkResulImageID).gone();
    }

    /**
     * Shows the access list in place of the update and no-service layouts.
     */
    @Override
    public void showAccessLayout() {
        // Shows only the access list. The no-service and update layouts are turned off first.
        root.id(R.id.noServiceLayout).gone();
        root.id(R.id.updateStateLayout).gone();
        root.id(R.id.accessLayout).visible();
    }

    @Override
    public void hideAppsUsageStatsButton(int state, int permissionStatus) {
        // Each hide*Button maps one row's four ids onto hideButton, so the state rules there apply
        // to every row alike.
        hideButton(state, permissionStatus, R.id.appUsageStatsPermissionButton, R.id.appUsageStatsPermissionImage, R.id.appUsageStatsPermissionCheck, R.id.appUsageStatsPermissionViewContainer);
    }

    @Override
    public void hideYandexBrowserPluginButton(int state, int permissionStatus) {
        hideButton(state, permissionStatus, R.id.yandexBrowserPluginButton, R.id.yandexBrowserPluginImage, R.id.yandexBrowserPluginCheck, R.id.yandexBrowserPluginViewContainer);
    }

    @Override
    public void hideVpnButton(int state, int permissionStatus) {
        hideButton(state, permissionStatus, R.id.vpnServiceButton, R.id.vpnServiceImage, R.id.vpnServiceCheck, R.id.vpnServiceViewContainer);
    }

    @Override
    public void hideAccessibilityServiceButton(int state, int permissionStatus) {
        hideButton(state, permissionStatus, R.id.accessibilityServiceButton, R.id.accessibilityServiceImage, R.id.accessibilityServiceCheck, R.id.accessibilityServiceViewContainer);
    }

    @Override
    public void hideIBOButton(int state, int permissionStatus) {
        hideButton(state, permissionStatus, R.id.iboButton, R.id.iboImage, R.id.iboCheck, R.id.iboViewContainer);
    }

    @Override
    public void hideAudioRecordButton(int state, int permissionStatus) {
        hideButton(state, permissionStatus, R.id.audioRecordPermissionButton, R.id.audioRecordPermissionImage, R.id.audioRecordPermissionCheck, R.id.audioRecordPermissionViewContainer);
    }

    @Override
    public void hideLocationButton(int state, int permissionStatus) {
        hideButton(state, permissionStatus, R.id.locationPermissionButton, R.id.locationPermissionImage, R.id.locationPermissionCheck, R.id.locationPermissionViewContainer);
    }

    @Override
    public void hideLocationTrackerButton(int state, int permissionStatus) {
        hideButton(state, permissionStatus, R.id.locationTrackerButton, R.id.locationTrackerImage, R.id.locationTrackerCheck, R.id.locationTrackerViewContainer);
    }

    @Override
    public void hideScheduleExactButton(int state, int permissionStatus) {
        hideButton(state, permissionStatus, R.id.scheduleExactButton, R.id.scheduleExactImage, R.id.scheduleExactCheck, R.id.scheduleExactViewContainer);
    }

    @Override
    public void showUpdateLayout(int textId) {
        // The update layout takes over the screen with the given string resource. The presenter
        // returns to the list through showAccessLayout.
        root.id(R.id.noServiceLayout).gone();
        root.id(R.id.accessLayout).gone();
        root.id(R.id.updateStateText).getTextView().setText(textId);
        root.id(R.id.updateStateLayout).visible();
    }



    private void yandexBrowserPluginQuestionDialog() {
        // The plugin and location-tracker rows reach the same description dialog through these
        // small helpers.
        showDescriptionDialog(R.string.yandex_browser_plugin_question_text);
    }

    private void locationTrackerQuestionDialog() {
        showDescriptionDialog(R.string.location_tracker_question_text);
    }

    /**
     * The description dialog is not cancelable, so only its button closes it. Its size and
     * background are set after show(), in the same way as the VPN dialog.
     */
    private void showDescriptionDialog(int textId) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_info);

        TextView text = dialog.findViewById(R.id.text_dialog);
        text.setText(textId);
        Button btn = dialog.findViewById(R.id.btn_dialog);
        btn.setOnClickListener(view -> dialog.dismiss());

        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * A two-button form of the description dialog. Only the yes button runs the action, after the
     * dialog has been dismissed.
     */
    private void showDescriptionYesNoDialog(int textId, Callable<Void> yesAction) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_info_yes_no);

        TextView text = dialog.findViewById(R.id.text_dialog);
        text.setText(textId);
        Button btnYes = dialog.findViewById(R.id.btn_dialog_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // A null action just closes the dialog. An exception from the action is printed
                // and does not reach the click handler.
                if (yesAction != null) {
                    try {
                        yesAction.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        Button btnNo = dialog.findViewById(R.id.btn_dialog_no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Each branch matches a request code used by a click handler or by the app-details launch
        // in onRequestPermissionsResult.
        super.onActivityResult(requestCode, resultCode, data);

        // The VPN step is enabled only on RESULT_OK. Any other result asks the presenter to
        // refresh the row.
        if (requestCode == ACTIVITY_RESULT_ENABLE_VPN_REQ_CODE) {
            if (presenter != null) {
                if (resultCode == RESULT_OK) {
                    presenter.enableVpnService();
                    presenter.loadVpn();
                } else {
                    presenter.refreshVpn();
                }
            }
        }
        else if (requestCode == ACTIVITY_RESULT_ENABLE_APP_USAGE_STATS) {
            if (presenter != null) {
                presenter.enableAppUsage();
                presenter.loadAppUsage();
            }
        }
        else if (requestCode == ACTIVITY_RESULT_ENABLE_LOC_TRACK_REQ_CODE) {
            if (presenter != null) {
                presenter.enableLocationTracker();
                presenter.loadLocationTracker();
            }
        }
        else if (requestCode == ACTIVITY_RESULT_ENABLE_ACC_SERVICE_REQ_CODE) {
            if (presenter != null) {
                presenter.enableAccessibility();
                presenter.loadAccessibility();
            }
        }
        else if (requestCode == ACTIVITY_RESULT_ENABLE_IBO_REQ_CODE) {
            // The battery exemption, audio, location and exact-alarm branches use RESULT_OK to
            // choose between enable and load, or a reload. Unlike the branches above, they call
            // presenter without a null check.
            if (resultCode == RESULT_OK) {
                presenter.requestIbo();
                presenter.loadIbo();
            } else {
                presenter.reloadIbo();
            }
        }
        else if (requestCode == ACTIVITY_RESULT_ENABLE_AUDIO_RECORD_REQ_CODE) {
            if (resultCode == RESULT_OK) {
                presenter.enableAudioRecord();
                presenter.loadAudioRecord();
            } else {
                presenter.reloadAudioRecord();
            }
        }
        else if (requestCode == ACTIVITY_RESULT_ENABLE_LOCATION_REQ_CODE) {
            if (resultCode == RESULT_OK) {
                presenter.enableLocation();
                presenter.loadLocation();
            } else {
                presenter.reloadLocation();
            }
        }
        else if (requestCode == ACTIVITY_RESULT_ENABLE_SCHEDULE_EXACT_REQ_CODE) {
            if (resultCode == RESULT_OK) {
                presenter.enableScheduleExact();
                presenter.loadScheduleExact();
            } else {
                presenter.reloadScheduleExact();
            }
        }
        // This applies to every request code, including PART0, which has no branch of its own. Any
        // non-OK return makes the next onResume call showPermissionUpdate.
        if (resultCode != RESULT_OK) mDelayedUpdateState = 1;
    }
}
