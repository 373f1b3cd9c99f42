package common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.norrorex.login.ImageDetailsActivity;

import java.io.File;

/**
 * Opens chat attachments: local audio, video and documents in another app, remote images in the
 * app's image screen.
 */
public class FilesViewUtils {
    private Context context;

    public FilesViewUtils(Context context) {
        this.context = context;
    }

    public void filesViewer(String localPath) {
        try {
            File file = new File(localPath);
            if (!file.exists()) {
                MyUtilities.showToast(context, "File not found.");
                return;
            }
            String mimeType;
            if (ContentType.isThatFile(localPath, ContentType.audio)) {
                mimeType = "audio/*";
            } else if (ContentType.isThatFile(localPath, ContentType.videos)) {
                mimeType = "video/*";
            } else if (ContentType.isThatFile(localPath, ContentType.images)) {
                mimeType = "image/*";
            } else {
                String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
                mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
                if (mimeType == null) mimeType = "*/*";
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".com.norrorex.lanvotra.fileprovider", file);
                intent.setDataAndType(uri, mimeType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent.setDataAndType(Uri.fromFile(file), mimeType);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MyUtilities.showToast(context, "No app found to open this file.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void imageViewerCustom(String remoteUrl) {
        Intent intent = new Intent(context, ImageDetailsActivity.class);
        intent.putExtra("url", remoteUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
