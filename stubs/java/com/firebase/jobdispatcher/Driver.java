// Stand-in for com.firebase.jobdispatcher.Driver (firebase-jobdispatcher): what FirebaseJobDispatcher
// hands jobs to. Results: 0 = success.
package com.firebase.jobdispatcher;

public interface Driver {
    int schedule(Job job);

    int cancel(String tag);
}
