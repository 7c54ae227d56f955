package com.galvadex.mpmpanel.app.bus;

/**
 * Событие - невозможно посчитать использование приложений, так как лимит исчерпан
 */
public class BusEvents$AppReportGenerationFailedLimitExceededEvent {

}
