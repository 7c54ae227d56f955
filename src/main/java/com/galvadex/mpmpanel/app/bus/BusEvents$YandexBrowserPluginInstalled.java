package com.galvadex.mpmpanel.app.bus;

/**
 * Событие - браузеру yandex установлен плагин
 */
public class BusEvents$YandexBrowserPluginInstalled {

}
