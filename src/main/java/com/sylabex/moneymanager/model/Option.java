/*
 * Holds an id, a label and an enabled flag. Each field is filled through its setter, because no
 * constructor takes values.
 */
package com.sylabex.moneymanager.model;

/**
 * A selectable list entry.
 */
public class Option {

    private int id;
    private String label;
    private boolean enabled;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
