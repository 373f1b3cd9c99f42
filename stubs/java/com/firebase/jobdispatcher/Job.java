// Stand-in for com.firebase.jobdispatcher.Job (firebase-jobdispatcher): a job description, made with
// FirebaseJobDispatcher.newJobBuilder(). Also the JobParameters a JobService gets when it runs.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public final class Job implements JobParameters {

    private final String service;
    private final String tag;
    private final JobTrigger trigger;
    private final boolean recurring;
    private final boolean replaceCurrent;
    private final RetryStrategy retryStrategy;
    private final Bundle extras;

    Job(String service, String tag, JobTrigger trigger, boolean recurring,
            boolean replaceCurrent, RetryStrategy retryStrategy, Bundle extras) {
        this.service = service;
        this.tag = tag;
        this.trigger = trigger;
        this.recurring = recurring;
        this.replaceCurrent = replaceCurrent;
        this.retryStrategy = retryStrategy;
        this.extras = extras;
    }

    /** Class name of the JobService that runs the job. */
    public String getService() {
        return service;
    }

    @Override
    public String getTag() {
        return tag;
    }

    public JobTrigger getTrigger() {
        return trigger;
    }

    public boolean isRecurring() {
        return recurring;
    }

    public boolean shouldReplaceCurrent() {
        return replaceCurrent;
    }

    public RetryStrategy getRetryStrategy() {
        return retryStrategy;
    }

    @Override
    public Bundle getExtras() {
        return extras;
    }

    public static final class Builder {
        private String service;
        private String tag;
        private JobTrigger trigger = Trigger.executionWindow(0, 0); // now
        private boolean recurring;
        private boolean replaceCurrent;
        private RetryStrategy retryStrategy = RetryStrategy.DEFAULT_EXPONENTIAL;
        private Bundle extras = new Bundle();

        Builder() {
        }

        public Builder setService(Class<? extends JobService> serviceClass) {
            this.service = serviceClass.getName();
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** Accepted for the API; the alarms behind GooglePlayDriver end at the next boot either way. */
        public Builder setLifetime(int lifetime) {
            return this;
        }

        public Builder setRecurring(boolean recurring) {
            this.recurring = recurring;
            return this;
        }

        public Builder setTrigger(JobTrigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Builder setReplaceCurrent(boolean replaceCurrent) {
            this.replaceCurrent = replaceCurrent;
            return this;
        }

        public Builder setRetryStrategy(RetryStrategy retryStrategy) {
            this.retryStrategy = retryStrategy;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public Job build() {
            return new Job(service, tag, trigger, recurring, replaceCurrent, retryStrategy, extras);
        }
    }
}
