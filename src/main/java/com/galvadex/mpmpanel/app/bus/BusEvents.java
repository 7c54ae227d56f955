package com.galvadex.mpmpanel.app.bus;

import com.galvadex.mpmpanel.models.LoginDataModel;
import java.util.HashMap;

/**
 * The events posted on the app's EventBus.
 */
public class BusEvents {

    /**
     * Has no fields; the type itself is the whole message.
     */
    public static class AccessGrantComplete {

    }

    /**
     * storageId is a boxed Long, so null is stored and returned unchanged.
     */
    public static class AccessibilityStatEvent {

        private final Long storageId;

        public AccessibilityStatEvent(Long storageId){
            this.storageId = storageId;
        }

        public Long getStorageId() {
            return storageId;
        }
    }

    /**
     * Событие - окончание расчёта статистики использования приложений
     */
    public static class AppReportGenerationEndEvent {

    }

    /**
     * Событие - невозможно посчитать использование приложений, так как лимит исчерпан
     */
    public static class AppReportGenerationFailedLimitExceededEvent {

    }

    /**
     * Событие - начало расчёта статистики использования приложений
     */
    public static class AppReportGenerationStartEvent {

    }

    /**
     * Событие ошибки соединения
     */
    public static class ConnectionErrorEvent {

        /**
         * Takes no arguments; the event carries no error details or cause.
         */
        public ConnectionErrorEvent(){
        }
    }

    /**
     * The message is stored exactly as given, so it may be null.
     */
    public static class FilesUploadErrorEvent {

        private final String message;

        public FilesUploadErrorEvent(String message) {

            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * The message passes through unchanged; nothing here checks it for null or emptiness.
     */
    public static class FilesUploadedEvent {

        private final String message;

        public FilesUploadedEvent(String message) {

            this.message = message;
        }

        public String getMessage() {

            return message;
        }
    }

    public static class HtmlContentRequestEvent {

        public final String title;
        public final String url;
        /**
         * The map is kept by reference, so later changes to it show through.
         */
        public final HashMap<String, String> map;

        public HtmlContentRequestEvent(String title, String url, HashMap<String, String> map) {

            this.title = title;
            this.url = url;
            this.map = map;
        }
    }

    /**
     * Holds no state; receiving an instance is the entire signal.
     */
    public static class LibraryInitialised {

        public LibraryInitialised() {
        }
    }

    /**
     * Событие для холодного старта демона координат
     */
    public static class LocationTrackerColdStartUpdateEvent {
        /**
         * Carries no parameters; the event's type alone requests the cold start.
         */
        public LocationTrackerColdStartUpdateEvent() {
        }
    }

    /**
     * Событие - разрешение на вход получено
     */
    public static class LoginSuccessEvent {
        public final String login;
        public final String householdId;
        /**
         * The fields are final, but loginData is shared by reference, so its public fields stay
         * mutable.
         */
        public final LoginDataModel loginData;

        public LoginSuccessEvent(String login, String householdId, LoginDataModel loginData) {
            this.login = login;
            this.householdId = householdId;
            this.loginData = loginData;
        }
    }

    /**
     * Событие - получено новое системное сообщение
     */
    public static class NewSystemMessage {

        /**
         * Boxed Long, so a null message type can be passed and returned.
         */
        private final Long messageType;

        public NewSystemMessage(Long messageType) {
            this.messageType = messageType;
        }

        public Long getMessageType() {
            return messageType;
        }
    }

    /**
     * Событие - запрошена регистрация
     */
    public static class RegistrationRequestedEvent {

    }

    /**
     * Сообщает о привязке к сервису
     */
    public static class ServiceBoundEvent {

        /**
         * The empty constructor means the event carries no service reference.
         */
        public ServiceBoundEvent(){
        }
    }

    /**
     * Событие - сервис остановлен
     */
    public static class ServiceStoppedEvent {

    }

    /**
     * Carries no data; receivers must reread the settings themselves.
     */
    public static class SettingsUpdateEvent {

        public SettingsUpdateEvent() {
        }
    }

    public static class UpdateErrorEvent {

        private final String message;

        /**
         * No validation is done; a null or empty message is kept as is.
         */
        public UpdateErrorEvent(String message) {

            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Событие - паузу сняли вручную
     */
    public static class UserPauseRemovedEvent {

        /**
         * No fields; the event says only that the pause was removed.
         */
        public UserPauseRemovedEvent() {
        }
    }

    /**
     * Событие - браузеру yandex установлен плагин
     */
    public static class YandexBrowserPluginInstalled {

    }
}
