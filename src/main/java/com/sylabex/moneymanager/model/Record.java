package com.sylabex.moneymanager.model;

import java.util.Date;

/**
 * One week, month or year row: label (note), number (count), expense sum (title) and income sum
 * (code) as text, and the period's bounds.
 */
public class Record {

    private String note;
    private int count;
    private String title;
    private String code;
    private Date startDate;
    private Date endDate;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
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
