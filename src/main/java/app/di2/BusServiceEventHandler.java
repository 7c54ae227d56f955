/*
 * Bridges the library service's numeric event callbacks onto the app's EventBus. handleEvent maps
 * each known code to a BusEvents object and posts it, reading message text from the stored
 * context's string resources where an event carries one. The same object also serves as its own
 * ServiceEventHandlerProvider, so asking it for the handler returns this instance.
 */
package app.di2;

import com.galvadex.mpmpanel.app.bus.BusEvents;

import android.content.Context;

import com.galvadex.mpm.mediascope.mediameter.R;
import com.galvadex.mpmlib.service.ServiceEventHandler;

import app.di.ServiceEventHandlerProvider;

import org.greenrobot.eventbus.EventBus;

class BusServiceEventHandler extends ServiceEventHandler implements ServiceEventHandlerProvider {
    private final EventBus eventBus;
    private final Context context;

    public BusServiceEventHandler(Context context, EventBus eventBus) {
        this.eventBus = eventBus;
        this.context = context;
    }

    @Override
    public ServiceEventHandler getServiceEventHandler() {
        return this;
    }

    // Translates service event codes into bus events
    @Override
    public void handleEvent(int code, long param) {
        // Codes without a case post nothing, so a new library code needs its own case here to
        // reach any subscriber.
        switch (code) {
            case 0:
                this.eventBus.post(new BusEvents.ServiceBoundEvent());
                break;
            case 21:
                this.eventBus.post(new BusEvents.ConnectionErrorEvent());
                break;
            case 13:
                String fileUplopadErrorMessage;
                // A param of -1 selects error_upload_no_files, and any other value, for example 3,
                // selects files_upload_fail. The cast keeps only the low 32 bits, so 4294967295L
                // also counts as -1.
                if ((int) param != -1) {
                    fileUplopadErrorMessage = context.getString(R.string.files_upload_fail);
                } else {
                    fileUplopadErrorMessage = context.getString(R.string.error_upload_no_files);
                }

                this.eventBus.post(new BusEvents.FilesUploadErrorEvent(fileUplopadErrorMessage));
                break;

            case 22:
                this.eventBus.post(new BusEvents.SettingsUpdateEvent());
                break;

            case 27:
                this.eventBus.post(new BusEvents.LocationTrackerColdStartUpdateEvent());
                break;

            case 26:
                this.eventBus.post(new BusEvents.UserPauseRemovedEvent());
                break;

            case 24:
                this.eventBus.post(new BusEvents.AppReportGenerationStartEvent());
                break;

            case 25:
                // Only status 0 and 1 post an event; any other value, for example 2, ends the case
                // without posting. Only the low 32 bits of param count after the cast.
                int status = (int) param;
                if (status == 0) {
                    this.eventBus.post(new BusEvents.AppReportGenerationEndEvent());
                } else if (status == 1) {
                    this.eventBus.post(new BusEvents.AppReportGenerationFailedLimitExceededEvent());
                }
                break;

            case 2:
                this.eventBus.post(new BusEvents.ServiceStoppedEvent());
                break;

            case 8:
                this.eventBus.post(new BusEvents.FilesUploadedEvent(context.getString(R.string.files_upload_success)));
                break;

            case 28:
                // The raw long param is forwarded unchanged, without the int cast used by the
                // other cases.
                this.eventBus.post(new BusEvents.AccessibilityStatEvent(param));
                break;

            case 29:
                this.eventBus.post(new BusEvents.LibraryInitialised());
                break;

            case 33:
                this.eventBus.post(new BusEvents.YandexBrowserPluginInstalled());
                break;

            case 19:
                // The message is looked up from resources on each event rather than cached.
                String errorMessage = context.getString(R.string.error_update_failed);
                this.eventBus.post(new BusEvents.UpdateErrorEvent(errorMessage));
                break;

            default:

                break;
        }
    }
}
