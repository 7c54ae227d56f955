package com.galvadex.net.mpm;

/**
 * Holds the panel API client.
 */
public class MPMApiWrapper {
    private final MPMApi mpmApi;

    public MPMApiWrapper(MPMApi mpmApi) {
        this.mpmApi = mpmApi;
    }

    public MPMApi client() {
        return mpmApi;
    }
}
