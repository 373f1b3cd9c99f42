package common.model;

/**
 * A broadcast group from the groups reply (Gson). Its JSON also carries the array contentList,
 * which the caller reads itself.
 */
public class BGroups {

    private String groupName;
    private String groupId;

    public String getGroupName() {
        return groupName;
    }

    public String getGroupId() {
        return groupId;
    }
}
