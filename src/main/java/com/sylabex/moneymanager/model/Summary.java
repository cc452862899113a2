/*
 * Holds one row's text values. memo and amount start as empty strings, while name stays null until
 * setName is called.
 */
package com.sylabex.moneymanager.model;

/**
 * An account row: name, memo and amount.
 */
public class Summary {

    private String name;
    private String memo = "";
    private String amount = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMemo() {
        return memo;
    }

    public String getAmount() {
        return amount;
    }
}
