/*
 * Holds one OperatorApi, fixed at construction, and returns that same instance from client().
 */
package com.galvadex.net.mpm;

/**
 * Holds the operator portal client.
 */
public class OperatorApiWrapper {
    private final OperatorApi operatorApi;

    public OperatorApiWrapper(OperatorApi operatorApi) {
        this.operatorApi = operatorApi;
    }

    public OperatorApi client() {
        return operatorApi;
    }
}
