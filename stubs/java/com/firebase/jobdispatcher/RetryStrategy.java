// Stand-in for com.firebase.jobdispatcher.RetryStrategy (firebase-jobdispatcher): the wait before a
// job that asked to be rescheduled (jobFinished(job, true)) runs again: DEFAULT_EXPONENTIAL starts at
// 30 s and doubles each retry, up to an hour.
package com.firebase.jobdispatcher;

public final class RetryStrategy {

    public static final RetryStrategy DEFAULT_EXPONENTIAL = new RetryStrategy(30, 3600);

    final int initialBackoff;
    final int maximumBackoff;

    RetryStrategy(int initialBackoff, int maximumBackoff) {
        this.initialBackoff = initialBackoff;
        this.maximumBackoff = maximumBackoff;
    }
}
