/*
 * Mutable holder for one subject area entry in the popup. The selected flag is the only field that
 * can change after construction, so the chooser flips it to mark the current choice.
 */
package com.brimemex.subject_area_popup;

/**
 * One subject area of the chooser popup: its id, shown name, the value stored and sent when it is
 * chosen, and whether it is the selected one.
 */
public class SubjectAreaItem {

    private boolean selected;
    private int id;
    private String name;
    private int value;

    public SubjectAreaItem(boolean selected, int id, String name, int value) {
        this.selected = selected;
        this.id = id;
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Changes only this entry; clearing the flag on the other entries is left to the caller.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
