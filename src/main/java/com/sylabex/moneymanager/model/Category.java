package com.sylabex.moneymanager.model;

/**
 * greenDAO entity of table CATEGORY (see dao.CategoryDao). Type 0 is expense, 1 income.
 */
public class Category {

    private Long id;
    private String name;
    private int type;
    /** Not a column: the filter lists' check mark, 1 checked, 0 not. */
    private int checked;

    public Category() {
    }

    public Category(Long id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getChecked() {
        return checked;
    }

    public void setChecked(int checked) {
        this.checked = checked;
    }
}
