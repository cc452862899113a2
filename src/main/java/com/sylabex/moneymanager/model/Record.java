/*
 * Carries one period's row to the list. The totals are kept as strings, which MonthlyFragment
 * parses with Double.parseDouble when it sums them, so each one must be a valid number.
 */
package com.sylabex.moneymanager.model;

import java.util.Date;

/**
 * One week, month or year row: label, number, expense and income totals as text, and the period's
 * bounds.
 */
public class Record {

    private String label;
    /**
     * For monthly rows, MonthlyFragment treats this as the 0-based month index, matching
     * Calendar.MONTH.
     */
    private int number;
    private String expenseTotal;
    private String incomeTotal;
    /**
     * The bounds are held as Date objects, and the setters store the reference they are given.
     */
    private Date startDate;
    private Date endDate;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getExpenseTotal() {
        return expenseTotal;
    }

    public void setExpenseTotal(String expenseTotal) {
        this.expenseTotal = expenseTotal;
    }

    public String getIncomeTotal() {
        return incomeTotal;
    }

    public void setIncomeTotal(String incomeTotal) {
        this.incomeTotal = incomeTotal;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
