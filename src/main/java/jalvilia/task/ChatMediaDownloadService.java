/*
 * Downloads chat media files into local storage on an IntentService worker thread. The int "type"
 * passed by startDownload picks the source: 0 or below reads notification rows, 1 reads live
 * message rows and 2 reads chat report rows. Any other value does nothing. For each row, the
 * remote URL is streamed into the folder MediaStoragePaths picks for that file name, and the row
 * goes back to its repository with the local path set. The three branches repeat the same download
 * steps and differ only in the repository and its final call.
 */
package jalvilia.task;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import jalvilia.roomdb.store.ChatLiveMssgRepository;
import jalvilia.roomdb.store.ChatNotificationRepository;
import jalvilia.roomdb.store.ChatReportRepository;
import jalvilia.roomdb.tables.ChatLiveMssgT;
import jalvilia.roomdb.tables.ChatNT;
import jalvilia.roomdb.tables.ChatReportT;

import common.utils.MediaStoragePaths;
import common.utils.Singleton;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class ChatMediaDownloadService extends IntentService {
    /**
     * These fields are created afresh in each onHandleIntent call, and downloadMedia relies on
     * them being set first.
     */
    private ChatNotificationRepository chatNtDao;
    private Singleton session;
    private MediaStoragePaths storagePaths;

    public ChatMediaDownloadService(){
        super("ChatMediaDownloadService");
    }

    /**
     * A type above 2 still starts the service, but downloadMedia matches no branch and downloads
     * nothing.
     */
    public static void startDownload(Context context,int type){
        context.startService(new Intent(context,ChatMediaDownloadService.class).putExtra("type",type));
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        try{
            chatNtDao = new ChatNotificationRepository(getApplicationContext());
            storagePaths = new MediaStoragePaths(getApplicationContext());

            // If the intent has no extras, data is null and the exception is caught below, so
            // nothing downloads. A missing "type" key reads as 0 and selects the notification
            // branch.
            Bundle data =intent.getExtras();
            int type = data.getInt("type");

            session = Singleton.getInstance(getApplicationContext());
            downloadMedia(session.getUserId(),type);

        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Items are processed one at a time. A connect failure throws out of the loop and skips the
     * remaining items. A failure while copying is logged, and the item keeps no local path, so a
     * later run fetches it again.
     */
    private void downloadMedia(String userId,int type) throws IOException {
        String url,filename, path;
        URL downUrl;
        File outputFile;
        InputStream input;
        OutputStream output ;
        if(type<=0){
            // A blocking read fits here because onHandleIntent runs off the main thread.
            List<ChatNT> ntList = chatNtDao.getAllNotificationsSync();
            Log.v("MYTAG","media service="+ntList.size());

            Singleton session = Singleton.getInstance(getApplicationContext());

            for (int i = 0; i < ntList.size(); i++) {
                ChatNT chatNT = ntList.get(i);
                url = chatNT.getRemoteFile();

                // The target folder is chosen from the URL itself. It is used as returned and is
                // not created in this method.
                path = storagePaths.getFolderByFileName(url);

                Uri profileUri = Uri.parse(url);

                // A malformed address throws MalformedURLException, which is an IOException. Like
                // a connect failure, it leaves the loop and ends the whole run.
                downUrl = new URL(url);
                URLConnection connection = downUrl.openConnection();
                connection.connect();
                int fileLength = connection.getContentLength();

                filename = new File(url).getName();

                outputFile = new File(path+ File.separator+filename);
                // createNewFile does nothing if the file already exists. The FileOutputStream
                // below then truncates it and writes the new bytes over it.
                outputFile.createNewFile();
                try {
                    // download the file
                    input = new BufferedInputStream(downUrl.openStream());
                    output = new FileOutputStream(outputFile.getAbsolutePath());

                    // Data is copied in 4096-byte chunks, writing only the count each read
                    // returned, until read signals end of stream with -1.
                    byte data[] = new byte[4096];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                } catch (Exception e) {
                    Log.e("File Creating Error", "" + e.getMessage());
                    continue;
                }


                // This is reached only when the copy finished without an exception. The absolute
                // path of the written file is stored on the row before the repository call.
                chatNT.setLocalFile(outputFile.getAbsolutePath());
                // The row is written back with its local path, so a later run does not fetch it
                // again.
                chatNtDao.deleteNotification(chatNT);

            }

        }else if(type==1){

            // Live message rows go back through updateMessage once their local path is set.
            ChatLiveMssgRepository chatLiveMssgRepository = new ChatLiveMssgRepository(getApplicationContext());

            List<ChatLiveMssgT> ntList = chatLiveMssgRepository.getAllMessagesSync();
            Log.v("MYTAG","media cnter service="+ntList.size());

            for (int i = 0; i < ntList.size(); i++) {
                ChatLiveMssgT chatNT = ntList.get(i);
                url = chatNT.getRemoteFile();
                path = storagePaths.getFolderByFileName(url);
                Log.v("MYTAG","path="+path);
                Uri profileUri = Uri.parse(url);

                downUrl = new URL(url);
                URLConnection connection = downUrl.openConnection();
                connection.connect();
                int fileLength = connection.getContentLength();
                filename = new File(url).getName();

                // Every branch builds the target as folder, separator, then file name. So two URLs
                // with the same last segment that map to the same folder write to the same local
                // file.
                outputFile = new File(path+File.separator+filename);
                outputFile.createNewFile();
                try {
                    // download the file
                    input = new BufferedInputStream(downUrl.openStream());
                    output = new FileOutputStream(outputFile.getAbsolutePath());

                    byte data[] = new byte[4096];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                } catch (Exception e) {
                    Log.e("File Creating Error", "" + e.getMessage());
                    continue;
                }

                chatNT.setLocalFile(outputFile.getAbsolutePath());
                chatLiveMssgRepository.updateMessage(chatNT);
            }

        }else if(type==2){

            // Report rows are handed to insertChatReport, not an update call, once their local
            // path is set.
            ChatReportRepository chatReportRepository = new ChatReportRepository(getApplicationContext());

            List<ChatReportT> ntList = chatReportRepository.getAllChatReportsSync();
            Log.v("MYTAG","media cnter service="+ntList.size());

            for (int i = 0; i < ntList.size(); i++) {
                ChatReportT chatNT = ntList.get(i);
                url = chatNT.getRemoteFile();
                path = storagePaths.getFolderByFileName(url);
                Log.v("MYTAG","path="+path);
                Uri profileUri = Uri.parse(url);

                downUrl = new URL(url);
                URLConnection connection = downUrl.openConnection();
                connection.connect();
                int fileLength = connection.getContentLength();
                filename = new File(url).getName();

                outputFile = new File(path+File.separator+filename);
                outputFile.createNewFile();
                try {
                    // download the file
                    input = new BufferedInputStream(downUrl.openStream());
                    output = new FileOutputStream(outputFile.getAbsolutePath());

                    byte data[] = new byte[4096];
                    int count;
                    while ((count = input.read(data)) != -1) {
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                } catch (Exception e) {
                    Log.e("File Creating Error", "" + e.getMessage());
                    continue;
                }

                chatNT.setLocalFile(outputFile.getAbsolutePath());
                chatReportRepository.insertChatReport(chatNT);
            }

        }


    }
}
