/*
 * Holds two groups of int codes: message states 0 to 5, and member routing and selection modes 1
 * to 4, whose values overlap the states.
 */
package common.utils;

public class MssgStatus {
    public static final int PENDING = 0;
    public static final int SENT = 1;
    public static final int DELIVERED = 2;
    public static final int ACCEPTED = 3;
    public static final int REJECTED = 4;
    public static final int COMPLETED = 5;

    public static final int MEMBERS_APP_TO_TELECOM =1;
    public static final int MEMBERS_APP_TO_APP = 2;
    public static final int SELECTION_SINGLE = 3 ;
    public static final int SELECTION_MULITPLE = 4;

}
