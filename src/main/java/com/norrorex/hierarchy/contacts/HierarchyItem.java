package com.norrorex.hierarchy.contacts;

import com.product.fragments.RecyclerFragment;

/**
 * Holds a label, a detail and a selection flag on top of RecyclerFragment. selected starts false.
 * A hierarchy page also keeps the employee it lists, that employee's parent and whether stepping
 * back reaches the top level.
 */
public class HierarchyItem extends RecyclerFragment {
    public String label;
    public String detail;
    public boolean selected = false;
    public String employeeId;
    public String employeeName;
    public String parentId;
    public boolean ending = false;

    public HierarchyItem() {
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * True for the page built when stepping back onto the root user.
     */
    public boolean isTopLevel() {
        return ending;
    }

    public void setEnding(boolean ending) {
        this.ending = ending;
    }


}
