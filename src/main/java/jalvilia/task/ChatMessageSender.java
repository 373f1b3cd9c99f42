/*
 * Builds an outgoing chat row from the session and the given ids and text, then queues it in the
 * local notification repository; nothing goes over the network here. If a file path is given, the
 * row becomes a media message whose type code comes from ContentType checks on that path.
 */
package jalvilia.task;

import android.content.Context;

import jalvilia.roomdb.store.ChatNotificationRepository;
import jalvilia.roomdb.tables.ChatNT;

import common.utils.ContentType;
import common.utils.MyUtilities;
import common.utils.Singleton;

import java.io.File;
import java.util.ArrayList;

public class ChatMessageSender {
    private ChatNotificationRepository chatNtDao;
    public Context context;


    public ChatMessageSender(Context context) {
        this.context = context;
        chatNtDao = new ChatNotificationRepository(context);
    }


    public void sendMessage(final String chatId, String receiverName, String receiverId, String message, String filePath, String senderName) {
        Singleton session = Singleton.getInstance(context);


        ChatNT chatNT = new ChatNT();
        chatNT.setMssg(message);
        chatNT.setSenderId(session.getUserId());

        // One clock reading fills both fields, so a new row starts with equal created and update
        // times.
        long millis = System.currentTimeMillis();
        chatNT.setCreatedDate(millis);
        chatNT.setLastUpdateTime(millis);

        // When MyUtilities.hasValue rejects senderName, the row is labelled "Admin".
        if (MyUtilities.hasValue(senderName)) {
            chatNT.setSenderName(senderName);
        } else {
            chatNT.setSenderName("Admin");
        }

        chatNT.setOwnerId(""+session.getOwnerId());
        chatNT.setToId(receiverId);
        chatNT.setIsSync("1");
        chatNT.setIsRead(0);
        chatNT.setChatId(chatId);
        chatNT.setMssg(message);

        // Only the sender's id goes into the users list. The receiver is recorded separately
        // through setToId.
        ArrayList<String> usersList = new ArrayList<>();
        usersList.add(session.getUserId());

        // Type 0 stands for a text-only message. With a file, the checks run in order: images give
        // 1, videos 3, audio 2 and anything else 4. The first match wins.
        int type = 0;
        try {
            if(MyUtilities.hasValue(filePath)){
                if (ContentType.isThatFile(filePath, ContentType.images))
                    type = 1;
                else if (ContentType.isThatFile(filePath, ContentType.videos))
                    type = 3;
                else if (ContentType.isThatFile(filePath, ContentType.audio)){
                    type = 2;
                }else {
                    type = 4;
                }

                File fileToUpload = new File(filePath);

                // The local path is stored as the remote file, and the text is replaced with
                // "media file".
                chatNT.setRemoteFile(filePath);
                chatNT.setFileName(fileToUpload.getName());
                chatNT.setMssg("media file");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        chatNT.setChatType(type);
        chatNT.setUsers(usersList);
        chatNT.setToName(receiverName);
        chatNT.setIsGrp(2);
        chatNT.setCreatedBy("admin_"+session.getUserId());
        chatNT.setStId(1);
        chatNtDao.insertNotification(chatNT);



    }
}
