package com.galvadex.mpmpanel.app.bus;

/**
 * Событие - окончание расчёта статистики использования приложений
 */
public class BusEvents$AppReportGenerationEndEvent {

}
