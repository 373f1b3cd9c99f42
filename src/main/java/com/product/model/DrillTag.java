package com.product.model;

/**
 * The employee a hierarchy row stands for, set as the tag of the row and its controls: id, name
 * (the label) and the number of employees below.
 */
public class DrillTag {

    private String empId;
    private String label;
    private int childCount;

    public DrillTag(String empId, String label, int childCount) {
        this.empId = empId;
        this.label = label;
        this.childCount = childCount;
    }

    public String getEmpId() {
        return empId;
    }

    public String getLabel() {
        return label;
    }

    public int getChildCount() {
        return childCount;
    }
}
