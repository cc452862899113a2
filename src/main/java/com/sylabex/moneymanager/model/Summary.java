package com.sylabex.moneymanager.model;

/**
 * An account row: name (code), memo (type) and amount (name).
 */
public class Summary {

    private String code;
    private String type = "";
    private String name = "";

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
