package common.syncacc;

/**
 * Declares no members of its own; all behaviour is inherited from FileProvider.
 */
public class APPFileProvider extends android.support.v4.content.FileProvider { }
