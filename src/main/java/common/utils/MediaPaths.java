/*
 * Holds static storage paths under a folder at the external storage root, computed once at class
 * load, plus the base URL for call audio. VIDEOS is relative rather than built on ROOT, and
 * Folders leaves it out.
 */
package common.utils;

import android.os.Environment;

import java.io.File;

public class MediaPaths {
    public static String ROOT = Environment.getExternalStorageDirectory() + File.separator + "SpearON BPO";
    public static String AUDIO_RECORDS = ROOT + File.separator + "audio";
    public static String VIDEOS = "SpearON BPO" + File.separator + "Videos";
    public static String DOWNLOAD_TRACKER = ROOT + File.separator + "updates";

    public static String[] Folders = { ROOT, AUDIO_RECORDS, DOWNLOAD_TRACKER };

public static String AUDIO_URL_MAIN=common.services.ServerUrls.host("http://audio1.media-host.example/") + "audio/callcenter/calls/";

}
