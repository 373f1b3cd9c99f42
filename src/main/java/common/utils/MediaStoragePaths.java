/*
 * Derives an app-named folder tree under external storage from the app_name resource. The
 * constructor creates it through MyUtilities.createDirs, so every new instance repeats that step.
 * getFolderByFileName maps a file to the audio, video, image or documents folder by its content
 * type.
 */
package common.utils;

import android.content.Context;
import android.os.Environment;

import com.norrorex.bpo.R;

import java.io.File;

public class MediaStoragePaths {
    String appName ="";

    public String ROOT ="", FOLDER_AUDIO ="", FOLDER_VIDEO ="", FOLDER_IMAGE ="", FOLDER_DOCUMENTS ="", FOLDER_CACHE ="";

    public MediaStoragePaths(Context context) {
        appName = context.getString(R.string.app_name);
    ROOT = Environment.getExternalStorageDirectory() + File.separator + appName;
   FOLDER_AUDIO = ROOT + File.separator + "Audios";
   FOLDER_VIDEO = ROOT + File.separator + "Videos";
    FOLDER_IMAGE = ROOT + File.separator + "Images";
    FOLDER_DOCUMENTS = ROOT + File.separator + "Documents";
    FOLDER_CACHE = ROOT + File.separator + ".cache";

        // The Folders initializer below runs before this constructor body, so this array replaces
        // its null.
        Folders = new String[]{ROOT,FOLDER_AUDIO,FOLDER_VIDEO,FOLDER_IMAGE,FOLDER_DOCUMENTS,FOLDER_CACHE};
        MyUtilities.createDirs(Folders);
    }

    public String[] Folders =  null ;

    public String getFolderByFileName(String fileName)
    {
        // Audio is checked first, then video, then image; a name matching none of them goes to
        // Documents.
        if(ContentType.isThatFile(fileName,ContentType.audio)) return FOLDER_AUDIO ;
        else if(ContentType.isThatFile(fileName,ContentType.videos)) return FOLDER_VIDEO;
        else if(ContentType.isThatFile(fileName,ContentType.images)) return FOLDER_IMAGE;
        else return FOLDER_DOCUMENTS ;
    }

}
