/*
 * Shows a profile screen whose contents are set by ProfilePresenter through the ProfileView
 * methods: device ID, login and hhId, the pending upload count, the last message and last server
 * connection times, and a table of status notices. Button clicks, a long press and a hidden
 * five-tap gesture on the device ID call back into the same presenter. The constructor injects the
 * presenter, onViewCreated wires the listeners, and each resume after the first calls
 * presenter.onVpnOverrideClicked(). Each notice is paired with a delimiter view. The show methods
 * also reveal the enclosing lastMessageTableView, and only checkLastMessageTableVisibility hides
 * that table again and trims a lone delimiter. All view access goes through root, inherited from
 * ViewFragment.
 */
package com.galvadex.mpmpanel.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.androidquery.AQuery;
import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmdagger.ui.ViewFragment;
import com.galvadex.mpmpanel.app.MpmPanelApp;

import app.di3.ModuleFactories;
import app.main.presenters.ProfilePresenter;
import app.main.presenters.ProfileView;
import app.main.presenters.PresenterModule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Gets its presenter through injection in the constructor, so the presenter is in place before any
 * lifecycle callback runs.
 */
public class ProfileFragment extends ViewFragment<ProfilePresenter> implements ProfileView {

    private static String TAG = ProfileFragment.class.getSimpleName();

    /**
     * True between onViewCreated and the next onResume, so the first resume after a fresh view
     * skips the presenter call that later resumes make.
     */
    private boolean mViewCreated = false;

    /**
     * Builds a presenter component from the application component, with a PresenterModule bound to
     * the application context rather than an activity, and injects this fragment. Because this
     * runs in the no-argument constructor, it also runs when the system recreates the fragment.
     */
    public ProfileFragment() {
        super();
        MpmPanelApp
                .getAppComponent()
                .createPresenterComponent(new PresenterModule(MpmPanelApp.getAppComponent().getContext()), new ModuleFactories())
                .inject(this);
    }

    @Override
    public void onAttach(Context context) { super.onAttach(context); }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.view_profile, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().setTitle(R.string.profile);

        // onViewCreated runs before onResume for a new view, so the flag is used up here.
        // onVpnOverrideClicked then runs only when the fragment resumes with its existing view,
        // for example on return from AccessActivity.
        if(mViewCreated)
            mViewCreated = false;
        else
            presenter.onVpnOverrideClicked();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mViewCreated = true;

        // preset listeners
        root.id(R.id.sendFilesButton).clicked(key -> presenter.onWrongTimeDismissed());
        // A short click calls presenter.onWrongTimeDismissed() and a long click calls
        // presenter.onAppReportRequested(). Returning true consumes the long press, so no short
        // click follows it.
        root.id(R.id.sendFilesButton).getButton().setOnLongClickListener(v -> {
            presenter.onAppReportRequested();
            return true;
        });

        // ToggleButton flips its checked state before the click listener runs, so isChecked() is
        // the new state. Becoming checked calls onPauseButtonChecked and becoming unchecked calls
        // onPauseButtonClicked.
        root.id(R.id.pauseMpmButton).getView().setOnClickListener(v -> {
            ToggleButton pauseButton = (ToggleButton) v;

            if(pauseButton.isChecked()) {
                presenter.onPauseButtonChecked();
            } else {
                presenter.onPauseButtonClicked();
            }
        });

        // Same pattern as the pause button: becoming checked calls onConnectionRetry and becoming
        // unchecked calls onFileUploadRequested.
        root.id(R.id.rawRecordMpmButton).getView().setOnClickListener(v -> {
            ToggleButton rawRecordButton = (ToggleButton) v;

            if(rawRecordButton.isChecked()) {
                presenter.onConnectionRetry();
            } else {
                presenter.onFileUploadRequested();
            }
        });

        // snapshot test
        root.id(R.id.deviceIdTextView).getView().setOnTouchListener(hiddenActionTouchListener);

        // The empty listener makes the title clickable, but a click has no effect.
        root.id(R.id.lastMessageTitle).getView().setOnClickListener(v -> {});

        // Opens AccessActivity. The permissionRequestView around this button is shown or hidden by
        // displayProfileData.
        root.id(R.id.permissionRequestButton).getView().setOnClickListener(v -> {
            Intent requestAapIntent = new Intent(getActivity(), AccessActivity.class);
            startActivity(requestAapIntent);
        });
    }

    @Override
    public void displayCredentials(long id, String hhId, String login) {
        // The device ID is always written; the login and hhId views are hidden when their value is
        // null or empty.
        root.id(R.id.deviceIdTextView).text("ID: " + id);

        // A non-empty login is shown in parentheses with underline markup, rendered through
        // Html.fromHtml.
        if(login != null && login.length() > 0) {
            TextView tv = root.id(R.id.loginTextView).getTextView();
            tv.setText(Html.fromHtml("<u>( " + login + " )</u>"));
            tv.setVisibility(View.VISIBLE);
        }
        else {
            root.id(R.id.loginTextView).gone();
        }

        // An empty hhId hides the whole hhIdTextViewLayout container, not just the text view.
        if(hhId != null && hhId.length() > 0) {
            root.id(R.id.hhIdTextView).text(hhId);
            root.id(R.id.hhIdTextViewLayout).visible();
        }
        else {
            root.id(R.id.hhIdTextViewLayout).gone();
        }
    }

    @Override
    public void displayFilesToUpload(int filesCount) {
        // The button text always carries the raw count, while the colour-coded filesToSendCount
        // view shows only positive counts and otherwise shows "0".
        root.id(R.id.sendFilesButton).text(getString(R.string.files_to_send) + " " + filesCount);

        // The colour steps with the backlog: 1 to 9 uses the platform tab_indicator_text colour,
        // 10 to 29 the fixed ARGB colour, and 30 or more red. For example, 25 takes the middle
        // branch.
        if(filesCount > 0) {
            if(filesCount < 10) {
                root.id(R.id.filesToSendCount).getTextView().setTextColor(getResources().getColor(android.R.color.tab_indicator_text));
            }
            else if(filesCount < 30) {
                root.id(R.id.filesToSendCount).getTextView().setTextColor(Color.argb(0xFF, 0xCC, 0xBC, 0x12));
            }
            else {
                root.id(R.id.filesToSendCount).getTextView().setTextColor(Color.RED);
            }

            root.id(R.id.filesToSendCount).text(String.valueOf(filesCount));
        }
        else {
            // Zero or a negative count resets the default colour, so an earlier warning colour
            // doesn't linger.
            root.id(R.id.filesToSendCount).getTextView().setTextColor(getResources().getColor(android.R.color.tab_indicator_text));
            root.id(R.id.filesToSendCount).text("0");
        }
    }

    @Override
    public void displayLastMessageTimestamp(long time) {
        // Millisecond timestamps below this fixed cutoff, including 0, count as never having
        // happened and show no_last_date.
        if (time < 1354000000000L) {
            root.id(R.id.lastMessageDate).text(R.string.no_last_date);
        } else {
            // Formats with a 24-hour clock and the English locale in the device's default time
            // zone; a new formatter is built on every call.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            root.id(R.id.lastMessageDate).text(df.format(new Date(time)));
        }
    }

    @Override
    public void displayLastServerConnectionTimestamp(long time) {
        // Same cutoff and format as displayLastMessageTimestamp.
        if (time < 1354000000000L) {
            root.id(R.id.lastServerConnectionDate).text(R.string.no_last_date);
        } else {
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
            root.id(R.id.lastServerConnectionDate).text(df.format(new Date(time)));
        }
    }

    @Override
    public void displayProfileData(HashMap<String, Object> values) {
        // A null map leaves the permission views as they were.
        if(values != null) {
            int aapCode = 0;

            // A missing aapAccess key counts as 0. A present value must be an Integer, because the
            // cast unboxes it and a null value would throw.
            if(values.containsKey("aapAccess"))
                aapCode = (int) values.get("aapAccess");

            // A code of -1, or 100 and above, hides the permission request and its delimiter. Any
            // other code, such as the default 0 or 50, shows both.
            if(aapCode == -1 || aapCode >= 100) {
                root.id(R.id.permissionRequestDelimiter).gone();
                root.id(R.id.permissionRequestView).gone();
            } else {
                root.id(R.id.permissionRequestDelimiter).visible();
                root.id(R.id.permissionRequestView).visible();
            }
        }
    }

    @Override
    public void hideAppKillerFound() {
        root.id(R.id.appKillerLayout).gone();
    }

    @Override
    public void hideAppReportProgress() {
        // Restores the device ID view that showAppReportProgress replaced.
        root.id(R.id.appReportLayout).gone();
        root.id(R.id.deviceIdTextView).visible();
    }

    @Override
    public void hideConnectionError() {
        root.id(R.id.connectionErrorLayoutDelimiter).gone();
        root.id(R.id.connectionErrorLayout).gone();
    }

    @Override
    public void hideConnectionSuccess() {
        root.id(R.id.connectionSuccessLayoutDelimiter).gone();
        root.id(R.id.connectionSuccessLayout).gone();
    }

    public void hideExtraButtons() {

    }

    @Override
    public void hideFileUploadInProgress(String errorMessage) {
        // Re-enables the send button that showFileUploadInProgress disabled, and swaps the
        // progress bar back for the count.
        root.id(R.id.sendFilesButton).getButton().setClickable(true);
        root.id(R.id.filesUploadProgressBar).gone();
        root.id(R.id.filesToSendCount).visible();

        // The toast appears only while the screen is interactive, so an upload error reported with
        // the screen off is dropped, not queued.
        PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = powerManager.isInteractive();

        if(isScreenOn) {
            Toast toast = Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public void hideFileUploadInProgressSilently() {
        // Same view reset as hideFileUploadInProgress, without any toast.
        root.id(R.id.sendFilesButton).getButton().setClickable(true);
        root.id(R.id.filesUploadProgressBar).gone();
        root.id(R.id.filesToSendCount).visible();
    }

    @Override
    public void hideLocationTrackerColdStart() {
        root.id(R.id.locationColdStartLayoutDelimiter).gone();
        root.id(R.id.locationColdStartLayout).gone();
    }

    public void hideMessages() {
        // Hides three notice layouts but leaves their delimiters and the table container as they
        // are. The table itself is only hidden by checkLastMessageTableVisibility.
        root.id(R.id.connectionErrorLayout).gone();
        root.id(R.id.connectionSuccessLayout).gone();
        root.id(R.id.wrongTimeLayout).gone();
    }

    @Override
    public void hidePauseButton() {
        root.id(R.id.pauseMpmButton).gone();
    }

    @Override
    public void hideRawRecordButton() {
        root.id(R.id.rawRecordMpmButton).gone();
    }

    @Override
    public void hideVPNOverridenButton() {
        root.id(R.id.vpnServiceOverridenLayoutDelimiter).gone();
        root.id(R.id.vpnServiceOverridenLayout).gone();
    }

    @Override
    public void hideWrongTime() {
        root.id(R.id.wrongTimeLayoutDelimiter).gone();
        root.id(R.id.wrongTimeLayout).gone();
    }

    public void hideYandexBrowserPluginButton() {

    }

    @Override
    public void setMessageAppKillerFound(String appName) {
        String text;

        // With a name, the format's placeholders are filled in order with appName and then the
        // app's own name twice; otherwise a fixed default text is used. Both texts go through
        // Html.fromHtml, so the resources may carry markup.
        if(appName != null && appName.length() != 0)
            text = String.format(getString(R.string.killer_app_text), appName, getString(R.string.app_name), getString(R.string.app_name));
        else
            text = getString(R.string.killer_app_default_text);

        root.id(R.id.appKillerTextView).getTextView().setText(Html.fromHtml(text));
    }

    @Override
    public void setMessageConnectionErrorInvalidUrl() {
        root.id(R.id.connectionErrorMessageTextView).text(R.string.error_upload_failed_invalid_url);
    }

    @Override
    public void setMessageConnectionErrorNoConnection() {
        root.id(R.id.connectionErrorMessageTextView).text(R.string.error_upload_failed_no_connection);
    }

    @Override
    public void setMessageConnectionErrorNoUrlSet() {
        root.id(R.id.connectionErrorMessageTextView).text(R.string.error_upload_failed_no_url_set);
    }

    @Override
    public void setMessageConnectionErrorWifiTimeout() {
        root.id(R.id.connectionErrorMessageTextView).text(R.string.error_upload_failed_wifi_timeout);
    }

    @Override
    public void setMessageUploadFailedNoConnectionLongTime() {
        root.id(R.id.connectionErrorMessageTextView).text(R.string.error_upload_failed_no_connection_long_time);
    }

    @Override
    public void setPauseButtonState(boolean isActive) {
        // setChecked doesn't fire the OnClickListener set in onViewCreated, so syncing the state
        // here doesn't call back into the presenter.
        ToggleButton button = (ToggleButton) root.id(R.id.pauseMpmButton).getView();
        button.setChecked(isActive);
    }

    @Override
    public void setRawRecordButtonState(boolean isActive) {
        // As with the pause button, setChecked updates the display without triggering the click
        // listener.
        ToggleButton button = (ToggleButton) root.id(R.id.rawRecordMpmButton).getView();
        button.setChecked(isActive);
    }

    @Override
    public void showAppKillerFound() {
        // No delimiter is shown here, because appKillerLayout has none;
        // checkLastMessageTableVisibility treats this layout specially for that reason.
        root.id(R.id.lastMessageTableView).visible();
        root.id(R.id.appKillerLayout).visible();
    }

    @Override
    public void showAppReportGenerationFailedLimitExceededMessage() {
        // Ends the report progress display the same way hideAppReportProgress does, then shows the
        // limit toast.
        root.id(R.id.appReportLayout).gone();
        root.id(R.id.deviceIdTextView).visible();

        Toast toast = Toast.makeText(getContext(), R.string.app_generation_limit_exceeded, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void showAppReportProgress() {
        // Swaps the device ID view for the progress layout, which also removes the five-tap target
        // until hideAppReportProgress or the limit message restores it.
        root.id(R.id.appReportLayout).visible();
        root.id(R.id.deviceIdTextView).gone();
    }

    @Override
    public void showConnectionError() {
        // Each show method also reveals lastMessageTableView, since a visible notice inside a gone
        // container is not drawn. The hide methods never hide the container.
        root.id(R.id.lastMessageTableView).visible();
        root.id(R.id.connectionErrorLayoutDelimiter).visible();
        root.id(R.id.connectionErrorLayout).visible();
    }

    @Override
    public void showConnectionSuccess() {
        root.id(R.id.lastMessageTableView).visible();
        root.id(R.id.connectionSuccessLayoutDelimiter).visible();
        root.id(R.id.connectionSuccessLayout).visible();
    }

    @Override
    public void showFileUploadInProgress() {
        // Disables the send button during an upload so a click can't start another, and replaces
        // the count with a progress bar.
        root.id(R.id.sendFilesButton).getButton().setClickable(false);
        root.id(R.id.filesUploadProgressBar).visible();
        root.id(R.id.filesToSendCount).gone();
    }

    @Override
    public void showLocationTrackerColdStart() {
        root.id(R.id.lastMessageTableView).visible();
        root.id(R.id.locationColdStartLayoutDelimiter).visible();
        root.id(R.id.locationColdStartLayout).visible();
    }

    @Override
    public void showPauseButton() {
        root.id(R.id.pauseMpmButton).visible();
    }

    @Override
    public void showRawRecordButton() {
        root.id(R.id.rawRecordMpmButton).visible();
    }

    @Override
    public void showVPNOverridenButton() {
        root.id(R.id.lastMessageTableView).visible();
        root.id(R.id.vpnServiceOverridenLayoutDelimiter).visible();
        root.id(R.id.vpnServiceOverridenLayout).visible();
    }

    @Override
    public void showWrongTime() {
        root.id(R.id.lastMessageTableView).visible();
        root.id(R.id.wrongTimeLayoutDelimiter).visible();
        root.id(R.id.wrongTimeLayout).visible();
    }

    public void showYandexBrowserPluginButton() {
        // Registers the button's click handler, which calls presenter.onStart() and then the
        // matching hide method, and shows the table container. The button's own visibility is not
        // changed here.
        root.id(R.id.yandexBrowserPluginButton).clicked(v -> {
            presenter.onStart();
            hideYandexBrowserPluginButton();
        });

        root.id(R.id.lastMessageTableView).visible();
    }

    @Override
    public void updateError(String errorMessage) {
        // Same screen-on check as hideFileUploadInProgress: the error toast appears only while the
        // device is interactive.
        PowerManager powerManager = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = powerManager.isInteractive();

        if(isScreenOn) {
            Toast toast = Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    // snapshot test
    private void captureScreenshot() {
        // A capture happens only with a connected active network. getActiveNetworkInfo() returns
        // null when there is none, which is why null is checked before isConnected().
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        if(isConnected) {
            if (activeNetwork.isConnected()) {
                // get an image here
                View v1 = getActivity().getWindow().getDecorView().getRootView();
                // Captures the window's root view through its drawing cache. The bitmap is copied
                // before the cache is disabled, because disabling the cache releases the cached
                // bitmap.
                v1.setDrawingCacheEnabled(true);
                Bitmap bm = Bitmap.createBitmap(v1.getDrawingCache());
                v1.setDrawingCacheEnabled(false);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                try {
                    // PNG is lossless, so the quality value 100 changes nothing; closing a
                    // ByteArrayOutputStream leaves its contents readable below.
                    bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                byte[] b = baos.toByteArray();

                if (b != null) {
                    // The encoded PNG bytes are handed to the presenter.
                    presenter.onFileDataReceived(b);
                }
            }
        }
        else {
            //no connectivity
            Toast toast = Toast.makeText(getContext(), R.string.no_internet, Toast.LENGTH_SHORT);
            // Without a connection the user only sees a no_internet toast, and nothing is
            // captured.
            toast.show();
        }
    }

    @Override
    public void checkLastMessageTableVisibility() {
        // These seven notice views decide whether the table stays. permissionRequestView is
        // included even though displayProfileData is what shows it.
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(R.id.connectionSuccessLayout);
        ids.add(R.id.connectionErrorLayout);
        ids.add(R.id.appKillerLayout);
        ids.add(R.id.wrongTimeLayout);
        ids.add(R.id.vpnServiceOverridenLayout);
        ids.add(R.id.locationColdStartLayout);
        ids.add(R.id.permissionRequestView);

        boolean visible = false;

        for(int i = 0; i < ids.size(); i++) {
            if(root.id(ids.get(i)).getView().getVisibility() != View.GONE) {
                visible = true;
                break;
            }
        }

        // With every notice gone, the container is hidden.
        if(!visible) {
            root.id(R.id.lastMessageTableView).gone();
        }
        else {
            // appKillerLayout has no delimiter, so only six delimiters are checked; counting stops
            // at 2 because only the case of exactly one matters.
            ArrayList<Integer> delimiters = new ArrayList<>();
            delimiters.add(R.id.vpnServiceOverridenLayoutDelimiter);
            delimiters.add(R.id.wrongTimeLayoutDelimiter);
            delimiters.add(R.id.connectionErrorLayoutDelimiter);
            delimiters.add(R.id.connectionSuccessLayoutDelimiter);
            delimiters.add(R.id.locationColdStartLayoutDelimiter);
            delimiters.add(R.id.permissionRequestDelimiter);

            int visibleDelimiterCount = 0;

            for(int i = 0; i < delimiters.size(); i++) {
                if(root.id(delimiters.get(i)).getView().getVisibility() != View.GONE) {
                    visibleDelimiterCount++;
                    if(visibleDelimiterCount > 1) break;
                }
            }

            // If exactly one delimiter is visible and the app killer notice is gone, that
            // delimiter is hidden so a lone notice has no separator. For example, with only the
            // connection error showing, the count is 1 and its delimiter is hidden; if the app
            // killer notice also shows, the delimiter stays to separate the two.
            if(visibleDelimiterCount == 1) {
                if(root.id(R.id.appKillerLayout).getView().getVisibility() == View.GONE) {
                    for(int i = 0; i < delimiters.size(); i++) {
                        if(root.id(delimiters.get(i)).getView().getVisibility() != View.GONE) {
                            root.id(delimiters.get(i)).gone();
                        }
                    }
                }
            }
        }
    }

    private void checkExtraButtonEnabled() {
        ArrayList<Integer> ids = new ArrayList<>();

        for(int i = 0; i < ids.size(); i++) {
            if(root.id(ids.get(i)).getView().getVisibility() != View.GONE) {
                break;
            }
        }
    }

    private void checkExtraButtonDelimiterView() {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(R.id.connectionSuccessLayout);
        ids.add(R.id.connectionErrorLayout);
        ids.add(R.id.appKillerLayout);
        ids.add(R.id.wrongTimeLayout);
        ids.add(R.id.vpnServiceOverridenLayout);

        for(int i = 0; i < ids.size(); i++) {
            if(root.id(ids.get(i)).getView().getVisibility() != View.GONE) {
                break;
            }
        }
    }

    /**
     * Counts quick taps on the device ID view and runs captureScreenshot on the fifth. Its
     * counters are fields of the anonymous class, so they last across touches for this fragment
     * instance.
     */
    private View.OnTouchListener hiddenActionTouchListener = new View.OnTouchListener() {

        int numberOfTaps = 0;
        long lastTapTimeMs = 0;
        long touchDownMs = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The press time is recorded on ACTION_DOWN so that ACTION_UP can measure how
                    // long the finger stayed down.
                    touchDownMs = System.currentTimeMillis();
                    break;

                case MotionEvent.ACTION_UP:

                    // A press longer than the system tap timeout is not a tap and resets the
                    // sequence to zero.
                    if (System.currentTimeMillis() - touchDownMs > ViewConfiguration.getTapTimeout()) {
                        //it was not a tap

                        numberOfTaps = 0;
                        lastTapTimeMs = 0;
                        break;
                    }

                    // A tap extends the sequence only if it comes within the double-tap timeout of
                    // the previous tap; otherwise it becomes tap 1. For example, with a 300 ms
                    // timeout, five taps 200 ms apart reach 5, while a 500 ms gap after the third
                    // tap resets the count to 1.
                    if (numberOfTaps > 0
                            && (System.currentTimeMillis() - lastTapTimeMs) < ViewConfiguration.getDoubleTapTimeout()) {
                        numberOfTaps += 1;
                    } else {
                        numberOfTaps = 1;
                    }

                    lastTapTimeMs = System.currentTimeMillis();

                    // The counter is cleared before the capture, so a sixth tap starts a new
                    // sequence instead of capturing again.
                    if (numberOfTaps == 5) {
                        /*
                         * Handling of 5 taps
                         */
                        numberOfTaps = 0;

                        captureScreenshot();
                    }
                    break;
            }
            // Returning true consumes every touch event, so these touches reach no other click or
            // long-click handling on the view.
            return true;
        }
    };

}
