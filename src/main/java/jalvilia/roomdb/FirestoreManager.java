/*
 * Holds one shared FirebaseFirestore handle with offline persistence turned off, together with
 * string names for collections and support team ids. getInstance creates the manager on its first
 * call and returns that same manager afterwards. getDocument turns a name into a collection
 * reference, and getTeamName looks a team id up in a freshly built map.
 */
package jalvilia.roomdb;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import java.util.HashMap;

public class FirestoreManager {

    public static FirestoreManager instance = null;

    public FirebaseFirestore firestore;

    public static String ticketListTable = "ticket_list";
    public static String taskListTable = "task_list";
    public static String chatMessageTable = "chat_message";
    public static String deviceTokensTable = "device_tokens";
    public static String chatGroupsTable = "chat_groups";
    public static String broadcastGroupsTable = "broadcast_groups";
    public static String chatMessageAllTable = "chat_message_all";
    public static String suppTeamLiveTable = "supp_team_live";
    public static String suppTeamTrackingTable = "supp_team_tracking";

    public static String technicalSupportTeamId = "99";
    public static String liveSupportTeamId = "98";
    public static String processSupportTeamId = "97";

    /**
     * Lazy creation: the constructor, and so the settings call, first runs on the first
     * getInstance call.
     */
    public static FirestoreManager getInstance(){
        if(instance==null){
            instance = new FirestoreManager();
        }
        return instance;
    }

    public FirestoreManager(){

        // The settings are applied right after the instance is obtained, because Firestore rejects
        // settings changes once the instance has been used.
        firestore = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
            .setPersistenceEnabled(false)
            .build();
        firestore.setFirestoreSettings(settings);
    }

    public com.google.firebase.firestore.CollectionReference getDocument(String groupId){
        // Concatenating with an empty string turns a null name into the collection name null
        // instead of throwing.
        return firestore.collection(""+groupId);
    }


    public HashMap<String,String> getTeamNames(){
        HashMap<String, String> teamsNames = new HashMap<String,String>();
        teamsNames.put(FirestoreManager.technicalSupportTeamId,"Technical Support");
        teamsNames.put(FirestoreManager.processSupportTeamId,"Process Support");
        return teamsNames;
    }

    /**
     * Rebuilds the map on every call: getTeamName("99") returns Technical Support, while "98" is
     * not a key, so it returns null.
     */
    public String getTeamName(String teamId){
        HashMap<String,String> teamsNames = getTeamNames();
        return teamsNames.get(teamId);

    }

}
