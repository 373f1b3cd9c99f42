// Stand-in for com.firebase.jobdispatcher.Lifetime (firebase-jobdispatcher): how long a job stays
// scheduled. Alarms do not outlive a reboot, so with this stand-in both end at the next boot.
package com.firebase.jobdispatcher;

public final class Lifetime {
    public static final int UNTIL_NEXT_BOOT = 1;
    public static final int FOREVER = 2;

    private Lifetime() {
    }
}
