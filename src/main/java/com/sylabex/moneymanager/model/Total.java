package com.sylabex.moneymanager.model;

/**
 * One chart row: a category (id -1 for the expense/income overview), its amount, its share in
 * percent and its colour (ARGB).
 */
public class Total {

    private long id;
    private String title;
    private double amount;
    private int color;
    private double percent;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public double getPercent() {
        return percent;
    }

    public void setPercent(double percent) {
        this.percent = percent;
    }
}
