package com.galvadex.mpmdagger.models;

/**
 * Connectivity state: state is true while a network is connected.
 */
public class InetModel {
    public boolean state;

    public InetModel(boolean state) {
        this.state = state;
    }
}
