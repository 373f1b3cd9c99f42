package com.norrorex.hierarchy.contacts;

import com.product.fragments.RecyclerFragment;

/**
 * Holds a label, a detail and a selection flag on top of RecyclerFragment. selected starts false.
 */
public class HierarchyItem extends RecyclerFragment {
    public String label;
    public String detail;
    public boolean selected = false;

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


}
