/*
 * Mutable pair of a timestamp and a code, set through public fields or the two-argument
 * constructor.
 */
package com.galvadex.mpmlib.service;

public class SoundCodeRecord {
    public long ts;
    public long code;

    public SoundCodeRecord() {

    }

    public SoundCodeRecord(long ts, long code) {
        this.ts = ts;
        this.code = code;
    }
}
