package jalvilia.roomdb.tables;

/**
 * A device's push token: Firestore only (device_tokens/<ownerId>_<userId>); osType 1 is Android,
 * dateTime is "yyyy-MM-dd HH:mm:ss".
 */
public class FCMToken {

    private String regId;
    private int osType;
    private String userId;
    private String ownerId;
    private String dateTime;

    public String getRegId() {
        return regId;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }

    public int getOsType() {
        return osType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }
}
