package com.sylabex.moneymanager.model;

/**
 * One chart row: a category (id -1 for the expense/income overview), its amount, its share in
 * percent (total) and its colour (count, ARGB).
 */
public class Total {

    private long id;
    private String title;
    private double amount;
    private int count;
    private double total;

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }
}
