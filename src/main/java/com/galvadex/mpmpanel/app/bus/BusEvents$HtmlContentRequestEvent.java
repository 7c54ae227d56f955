package com.galvadex.mpmpanel.app.bus;

import java.util.HashMap;

public class BusEvents$HtmlContentRequestEvent {

    public final String title;
    public final String url;
    /**
     * The map is kept by reference, so later changes to it show through.
     */
    public final HashMap<String, String> map;

    public BusEvents$HtmlContentRequestEvent(String title, String url, HashMap<String, String> map) {

        this.title = title;
        this.url = url;
        this.map = map;
    }
}
