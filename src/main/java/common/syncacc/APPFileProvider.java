package common.syncacc;

/**
 * Declares no members of its own; all behaviour is inherited from b_2.
 */
public class APPFileProvider extends android.support.v4.a.b_2 { }
