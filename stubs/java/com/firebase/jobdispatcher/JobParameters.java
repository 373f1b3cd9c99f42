// Stand-in for com.firebase.jobdispatcher.JobParameters (firebase-jobdispatcher): what a running job
// knows about itself.
package com.firebase.jobdispatcher;

import android.os.Bundle;

public interface JobParameters {
    String getTag();

    Bundle getExtras();
}
