package common.model;

/**
 * One entry of a broadcast group's contentList (Gson): the file URL and its name.
 */
public class BGroupsContent {

    private String tUrl;
    private String tName;

    public String gettUrl() {
        return tUrl;
    }

    public String gettName() {
        return tName;
    }
}
