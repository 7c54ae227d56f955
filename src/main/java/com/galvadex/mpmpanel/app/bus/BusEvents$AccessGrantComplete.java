package com.galvadex.mpmpanel.app.bus;

/**
 * Has no fields; the type itself is the whole message.
 */
public class BusEvents$AccessGrantComplete {

}
