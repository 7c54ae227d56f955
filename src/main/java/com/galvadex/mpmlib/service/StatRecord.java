/*
 * Holds one day's progress figures. Its getters turn net progress, the progress minus uploadDelta,
 * into a percentage clamped to 0..100.
 */
package com.galvadex.mpmlib.service;

public class StatRecord {
    private static final String TAG = "StatRecord";

    public long dailyTS;
    public int dailyProgress;
    public int dailyProgressAudio;
    public int uploadDelta;

    public StatRecord() {
    }

    public StatRecord(long ts, int progress, int progressAudio, int delta) {
        dailyTS = ts;
        dailyProgress = progress;
        dailyProgressAudio = progressAudio;
        uploadDelta = delta;
    }

    public int getBonusProgress(int minutes) {
        int curP = 0;
        // Scales net progress by minutes out of a 1440-minute day, e.g. progress 900, uploadDelta
        // 180 and minutes 60 give 720*60/1440 = 30.
        curP = (int)(((float)(dailyProgress - uploadDelta) * minutes)/1440);

        if (curP < 0) {
            curP = 0;
        }
        if (curP > 100) {
            curP = 100;
        }
        return curP;
    }


    public int getDailyProgress() {
        int curP = 0;
        // Net progress of 720 already gives 100 (720*200/1440) and more is capped; 360 gives 50.
        curP = (int)((dailyProgress - uploadDelta) * 200.0F / 1440.0F);

        if (curP < 0) {
            curP = 0;
        }
        if (curP > 100) {
            curP = 100;
        }
        return curP;
    }

    public int getDailyProgressAudio() {
        int curP = 0;
        // Same scale for the audio figure, minus the same uploadDelta.
        curP = (int)((dailyProgressAudio - uploadDelta) * 200.0F / 1440.0F);

        if (curP < 0) {
            curP = 0;
        }
        if (curP > 100) {
            curP = 100;
        }
        return curP;
    }
}
