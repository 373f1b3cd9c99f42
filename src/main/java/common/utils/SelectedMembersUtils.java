/*
 * Holds five String lists in static fields shared by every caller in the process. Each list is
 * reachable directly or through a getter and setter. Getters replace a null list with an empty one
 * before returning it, and clear() swaps all five for fresh lists.
 */
package common.utils;

import java.util.ArrayList;

public class SelectedMembersUtils {

    public static ArrayList<String> hierarchySingleList = new ArrayList<>();
    public static ArrayList<String> hierarchyDrillList = new ArrayList<>();
    public static ArrayList<String> contactsList = new ArrayList<>();
    public static ArrayList<String> groupsList = new ArrayList<>();
    public static ArrayList<String> individualNumsList = new ArrayList<>();

    /**
     * Assigns new lists instead of emptying the old ones. A list a caller fetched earlier keeps
     * its entries and is no longer the stored one.
     */
    public static void clear() {
        hierarchyDrillList = new ArrayList<>();
        hierarchySingleList = new ArrayList<>();
        contactsList = new ArrayList<>();
        groupsList = new ArrayList<>();
        individualNumsList = new ArrayList<>();
    }

    /**
     * Returns the stored list itself, so additions by the caller change the shared state. A null
     * list, which a setter can store, is replaced by an empty one first; the other getters follow
     * the same rule.
     */
    public static ArrayList<String> getHierarchySingleList() {
        if (hierarchySingleList == null) {
            hierarchySingleList = new ArrayList<>();
        }
        return hierarchySingleList;
    }

    /**
     * Stores the caller's list by reference, null included, so later changes by the caller show
     * through every getter; the other setters work the same way.
     */
    public static void setHierarchySingleList(ArrayList<String> hierarchySingleList) {
        SelectedMembersUtils.hierarchySingleList = hierarchySingleList;
    }

    public static ArrayList<String> getContactsList() {
        if (contactsList == null) {
            contactsList = new ArrayList<>();
        }
        return contactsList;
    }

    public static void setContactsList(ArrayList<String> contactsList) {
        SelectedMembersUtils.contactsList = contactsList;
    }

    public static ArrayList<String> getGroupsList() {
        if (groupsList == null) {
            groupsList = new ArrayList<>();
        }
        return groupsList;
    }

    public static void setGroupsList(ArrayList<String> groupsList) {
        SelectedMembersUtils.groupsList = groupsList;
    }

    public static ArrayList<String> getIndividualNumsList() {

        if (individualNumsList == null) {
            individualNumsList = new ArrayList<>();
        }
        return individualNumsList;
    }

    public static void setIndividualNumsList(ArrayList<String> individualNumsList) {
        SelectedMembersUtils.individualNumsList = individualNumsList;
    }

    public static ArrayList<String> getHierarchyDrillList() {
        if (hierarchyDrillList == null) {
            hierarchyDrillList = new ArrayList<>();
        }
        return hierarchyDrillList;
    }

    public static void setHierarchyDrillList(ArrayList<String> hierarchyDrillList) {
        SelectedMembersUtils.hierarchyDrillList = hierarchyDrillList;
    }

}
