package com.galvadex.mpmpanel.app.bus;

/**
 * Событие - начало расчёта статистики использования приложений
 */
public class BusEvents$AppReportGenerationStartEvent {

}
