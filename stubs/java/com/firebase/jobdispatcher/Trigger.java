// Stand-in for com.firebase.jobdispatcher.Trigger (firebase-jobdispatcher): trigger factory.
package com.firebase.jobdispatcher;

public final class Trigger {

    private Trigger() {
    }

    public static JobTrigger.ExecutionWindowTrigger executionWindow(int windowStart, int windowEnd) {
        if (windowStart < 0) {
            throw new IllegalArgumentException("Window start can't be less than 0");
        }
        if (windowEnd < windowStart) {
            throw new IllegalArgumentException("Window end can't be less than window start");
        }
        return new JobTrigger.ExecutionWindowTrigger(windowStart, windowEnd);
    }
}
