// Stand-in for the mediation SDK's public AdRequest enums (com.google.ads, part of play-services-ads-lite, not served by Maven).
package com.google.ads;

public final class AdRequest {
    private AdRequest() {
    }

    public enum ErrorCode {
        INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
    }

    public enum Gender {
        UNKNOWN, MALE, FEMALE
    }
}
