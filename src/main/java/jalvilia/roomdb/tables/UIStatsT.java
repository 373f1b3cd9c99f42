/*
 * Carries the same ten fields, constructors and accessors as UIStatsReportT, as a separate type;
 * it is a plain mutable holder with no checks on any value.
 */
package jalvilia.roomdb.tables;

public class UIStatsT {

    /**
     * Reads 0 until set_id assigns a value, since the field is a primitive int.
     */
    private int _id;
    private String statsId;
    private long dateTimeIn;
    private long dateTimeOut;
    private String tagDate;
    private String userId;
    private String name;
    private String ownerId;
    private String uiTag;
    /**
     * Stored independently: no method derives it from the entry and exit times, so it stays 0
     * unless setDifferTime is called.
     */
    private long differTime;

    public UIStatsT() {
    }

    /**
     * Takes uiTag as the third argument, ahead of userId, ownerId and name; a caller passing them
     * in field order would swap values silently, as all are strings. dateTimeOut, tagDate,
     * differTime and _id are left unset.
     */
    public UIStatsT(String statsId, long dateTimeIn, String uiTag, String userId, String ownerId, String name) {
        this.statsId = statsId;
        this.dateTimeIn = dateTimeIn;
        this.userId = userId;
        this.name = name;
        this.ownerId = ownerId;
        this.uiTag = uiTag;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getStatsId() {
        return statsId;
    }

    public void setStatsId(String statsId) {
        this.statsId = statsId;
    }

    public String getTagDate() {
        return tagDate;
    }

    public void setTagDate(String tagDate) {
        this.tagDate = tagDate;
    }

    public long getDateTimeIn() {
        return dateTimeIn;
    }

    public void setDateTimeIn(long dateTimeIn) {
        this.dateTimeIn = dateTimeIn;
    }

    public long getDateTimeOut() {
        return dateTimeOut;
    }

    public void setDateTimeOut(long dateTimeOut) {
        this.dateTimeOut = dateTimeOut;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUiTag() {
        return uiTag;
    }

    public void setUiTag(String uiTag) {
        this.uiTag = uiTag;
    }

    public long getDifferTime() {
        return differTime;
    }

    public void setDifferTime(long differTime) {
        this.differTime = differTime;
    }
}
