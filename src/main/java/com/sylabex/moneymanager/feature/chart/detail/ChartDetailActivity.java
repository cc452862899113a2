/*
 * Shows the transactions of one category over a chosen week, month, year or custom range, with a
 * line chart of per-period totals above an expandable list. onCreate reads type, category id,
 * period and anchor dates from the intent that open builds. onResume, the arrow buttons, the date
 * pickers and MonthYearPickerPopup all end in reloadData, which sets the period label and asks the
 * presenter to load that range. showTransactions receives the loaded list and hands a non-empty
 * one to a background task. It then calls setupChart, whose loaders fill the shared xLabels,
 * entries and maxValue by asking presenter.getSumAmount for one total per bucket.
 */
package com.sylabex.moneymanager.feature.chart.detail;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import com.chad.mymoneydiary.R;
import com.github.mikephil.charting.charts.LineChart;
import com.sylabex.moneymanager.base.BaseActivity;
import com.sylabex.moneymanager.chart.ChartMarkerView;
import com.sylabex.moneymanager.util.DateFormatter;
import com.sylabex.moneymanager.util.DatePickerPopup;
import com.sylabex.moneymanager.util.NumberFormatter;
import com.sylabex.moneymanager.feature.input.InputActivity;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Transaction;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ChartDetailActivity extends BaseActivity implements ChartDetailView, OnChartValueSelectedListener {

    /**
     * Group titles, totals and the title-to-transactions map are replaced with fresh empty
     * containers in showTransactions whenever a non-empty list arrives, before the load task runs.
     */
    List<String> groupTitles = null;
    List<Double> groupTotals = null;
    HashMap<String, List<Transaction>> groupedItems = null;
    /**
     * Created and attached in onCreate; every load and every bucket sum goes through it, always
     * filtered by type and categoryId.
     */
    ChartDetailPresenter presenter;
    ChartDetailAdapter adapter;
    /**
     * Transaction type read from the intent extra "type" (0 when absent) and passed unchanged to
     * every presenter query and sum.
     */
    int type;
    /**
     * Anchor date for weekly, monthly and yearly views; the arrow buttons move it and
     * MonthYearPickerPopup replaces it with the first day of a picked month.
     */
    Calendar calendar;
    ExpandableListView listView;
    private TextView dateText;
    private LineChart chart;
    private TextView yearText;
    private TextView monthText;
    TextView totalLabel;
    private TextView currencyText;
    TextView totalText;
    TextView sortText;
    /**
     * Largest bucket total found by the last loader; setupChart uses it as the left axis ceiling,
     * and 0 means no bucket was above zero.
     */
    private double maxValue = 0;
    /**
     * One label per chart bucket, indexed like entries; the axis formatter reads it by x position,
     * so its length must cover every x value up to count - 1.
     */
    private String[] xLabels;
    /**
     * Shared point list that setupChart clears and a loader refills on every chart rebuild.
     */
    private List<Entry> entries = new ArrayList<>();
    private long categoryId;
    private String category;
    /**
     * Localized period name; every branch compares it case-insensitively with the weekly, monthly,
     * yearly and custom strings, so it must match one of them to take effect.
     */
    private String period;
    /**
     * Bounds of the custom range; dateTo also anchors the custom chart, which ignores dateFrom.
     */
    private Calendar dateFrom, dateTo;
    private Button periodicFromButton, periodicToButton;
    private DatePickerPopup monthPicker;
    PopupWindow sortPopup;
    /**
     * Set to the group of the child row last clicked, just before the transaction editor opens.
     */
    int selectedGroupIndex = -1;
    int sortOrder = 0;

    @Override
    public void onLoadComplete() {

    }

    /**
     * Entry point for every refresh, package-visible so MonthYearPickerPopup can call it after
     * replacing calendar; the chart itself is rebuilt later, in setupChart, once showTransactions
     * receives the list.
     */
    final void reloadData() {
        // 圖表
        chart.clear();
        chart.invalidate();
        chart.notifyDataSetChanged();
        if (chart.getData() != null) chart.getData().clearValues();

        // 下方列表資料
        if (period.equalsIgnoreCase(getString(R.string.weekly))) {
            Date dateStart, dateEnd;
            // Week bounds come from the presenter for the week containing calendar, and the same
            // two dates feed both the label and the query, so they cannot disagree.
            dateStart = presenter.startOfWeek(calendar);
            dateEnd = presenter.endOfWeek(calendar);

            dateText.setText(DateFormatter.formatDate(dateStart) + " ~ " + DateFormatter.formatDate(dateEnd));

            presenter.loadDateRange(type, categoryId, dateStart, dateEnd);

        } else if (period.equalsIgnoreCase(getString(R.string.monthly))) {
            // Monthly and yearly labels use fixed patterns ("MMM yyyy", "yyyy") while the
            // presenter works out the range from calendar itself.
            dateText.setText(DateFormatter.formatDateWithPattern(calendar.getTime(), "MMM yyyy"));
            presenter.loadMonth(type, categoryId, calendar);

        } else if (period.equalsIgnoreCase(getString(R.string.yearly))) {
            dateText.setText(DateFormatter.formatDateWithPattern(calendar.getTime(), "yyyy"));
            presenter.loadYear(type, categoryId, calendar);

        } else {
            // Any period that is not weekly, monthly or yearly swaps the arrow navigation row for
            // the two from/to buttons and loads dateFrom..dateTo.
            findViewById(R.id.llNav1).setVisibility(View.GONE);
            findViewById(R.id.llNav2).setVisibility(View.VISIBLE);

            periodicFromButton.setText(DateFormatter.formatDateWithPattern(dateFrom.getTime(), "dd/MM/yyyy"));
            periodicToButton.setText(DateFormatter.formatDateWithPattern(dateTo.getTime(), "dd/MM/yyyy"));

            presenter.loadRange(type, categoryId, dateFrom, dateTo);
        }
    }

    /**
     * Rebuilds the chart from scratch after each load: axis styling, one loader chosen by period,
     * axis formatters, the Y ceiling from maxValue, then either refilling the existing dataset or
     * creating a new filled, dashed black one.
     */
    private void setupChart() {
        // Chart Style
        chart.setBackgroundColor(Color.WHITE);

        //The chart has no description
        chart.getDescription().setEnabled(false);

        // enable touch gestures
        chart.setTouchEnabled(true);

        chart.setOnChartValueSelectedListener(this);
        chart.setDrawGridBackground(true);
        chart.setDrawBorders(true);

        // create a custom MarkerView (extend MarkerView) and specify the layout
        // to use for it
        com.github.mikephil.charting.components.MarkerView mv = new ChartMarkerView(this, R.layout.marker);

        // set the marker to the chart
        mv.setChartView(chart);
        chart.setMarker(mv);

        // enable dragging
        chart.setDragEnabled(true);
        // Dragging stays on but scaling is off, so the fixed number of buckets always fits the
        // view.
        chart.setScaleEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(false);

        com.github.mikephil.charting.components.XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
        xAxis.enableGridDashedLine(10f, 10f, 0f);
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(true);

        // disable right y axis
        com.github.mikephil.charting.components.YAxis rightAxis = chart.getAxisRight();
        rightAxis.enableGridDashedLine(10f, 10f, 0f);
        rightAxis.setDrawGridLines(false);
        // Both Y axes start at 0, so negative bucket totals would fall below the visible area.
        rightAxis.setAxisMinimum(0f);
        rightAxis.setDrawLabels(true);
        rightAxis.setEnabled(true);
        rightAxis.setDrawAxisLine(false);

        // horizontal grid lines
        com.github.mikephil.charting.components.YAxis leftYAxis = chart.getAxisLeft();
        leftYAxis.enableGridDashedLine(10f, 10f, 0f);
        leftYAxis.setDrawAxisLine(true);
        leftYAxis.setLabelCount(5, false);
        leftYAxis.setAxisMinimum(0f);
        leftYAxis.setDrawZeroLine(true);

        // animate calls invalidate()...
        chart.animateX(1000);

        // get the legend
        Legend legend = chart.getLegend();

        // modify the legend ...
        legend.setForm(Legend.LegendForm.LINE);

        // add data
        entries.clear();

        // Bucket count per period: 8 weeks, 8 months, 12 months of the year, or 8 months for
        // custom; if period matches none, count stays 0, no loader runs and the X maximum becomes
        // -1.
        int count = 0;

        if (period.equalsIgnoreCase(getString(R.string.weekly))) {
            xLabels = new String[8];
            count = 8;
            loadWeeklyEntries(count);
        } else if (period.equalsIgnoreCase(getString(R.string.monthly))) {
            xLabels = new String[8];
            count = 8;
            loadMonthlyEntries(count);
        } else if (period.equalsIgnoreCase(getString(R.string.yearly))) {
            xLabels = new String[12];
            count = 12;
            loadYearlyEntries(count);
        } else if (period.equalsIgnoreCase(getString(R.string.custom))) {
            xLabels = new String[8];
            count = 8;
            loadCustomEntries(count);
        }

        // X values run from 0 to count - 1, matching the indices the loaders give their entries.
        xAxis.setAxisMaximum(count - 1);

        // The axis shows only the text before the first "/", so the "/year" a month loader appends
        // to bucket 0 is hidden on the axis but still travels in that entry's data.
        xAxis.setValueFormatter((value, axis) -> xLabels[(int) value].split("/")[0]);

        // Chooses a suffix and a number of trailing characters to cut from the formatted value by
        // magnitude: below 1000 cut 3, thousands cut 7 plus the k string, millions 11 plus m,
        // billions 15 plus b, above 999999999999 cut 19 plus t.
        leftYAxis.setValueFormatter((value, axis) -> {

            String suffix = "";
            int cutLength = 0;
            // abbreviate large values with a k, m, b or t suffix
            if (value >= 1000 && value <= 999999) {
                suffix = getString(R.string.k);
                cutLength = 7;
            } else if (value >= 1000000
                    && Double.parseDouble(value + "") <= Double
                    .parseDouble("999999999")) {
                suffix = getString(R.string.m);
                cutLength = 11;
            } else if (Double.parseDouble(value + "") >= Double
                    .parseDouble("1000000000")
                    && Double.parseDouble(value + "") <= Double
                    .parseDouble("999999999999")) {
                suffix = getString(R.string.b);
                cutLength = 15;
            } else if (Double.parseDouble(value + "") > Double
                    .parseDouble("999999999999")) {
                suffix = getString(R.string.t);
                cutLength = 19;
            } else {
                cutLength = 3;
            }

            // For a value of 2500, the thousands branch applies, so the last 7 characters of this
            // formatted text are dropped and the k suffix is appended.
            String formatted = NumberFormatter.formatDecimal(value + "");

            return formatted.substring(0, formatted.length() - cutLength) + suffix;
        });

        // With every bucket at or below zero the ceiling falls back to a fixed 500000; otherwise
        // the largest bucket becomes the maximum exactly.
        if (maxValue == 0) {
            maxValue = 500000;
            leftYAxis.setAxisMaxValue(Float.parseFloat(maxValue + ""));
            leftYAxis.setAxisMinValue(0);
            leftYAxis.setDrawZeroLine(true);
        } else {
            leftYAxis.setAxisMaximum(Float.parseFloat(maxValue + ""));
            leftYAxis.setStartAtZero(true);
        }

        chart.getAxisRight().setDrawZeroLine(false);

        // Reuses the first dataset when the chart still holds data, swapping in the new entries
        // and recomputing min/max so the chart picks up the new range.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            com.github.mikephil.charting.data.LineDataSet set = (com.github.mikephil.charting.data.LineDataSet) chart.getData().getDataSetByIndex(0);
            set.setValues(entries);
            set.setDrawValues(false);
            set.calcMinMax();
            chart.notifyDataSetChanged();
        } else {
            // create a dataset and give it a type
            com.github.mikephil.charting.data.LineDataSet set = new com.github.mikephil.charting.data.LineDataSet(entries, null);
            set.setDrawIcons(false);
            set.setDrawValues(false);
            set.enableDashedLine(10f, 5f, 0f);
            set.setColor(Color.BLACK);
            set.setCircleColor(Color.BLACK);
            set.setLineWidth(1f);
            set.setCircleRadius(3f);
            set.setDrawCircleHole(false);
            set.setFormLineWidth(1f);
            set.setFormLineDashEffect(new DashPathEffect(new float[]{10f, 5f}, 0f));
            set.setFormSize(3f);
            set.setValueTextSize(2f);
            set.enableDashedHighlightLine(0f, 0f, 0f);
            set.setDrawFilled(true);

            // Fill reaches down to the left axis minimum, which setupChart sets to 0 above.
            set.setFillFormatter((dataSet, viewPortHandler) -> leftYAxis.getAxisMinimum());
            set.setFillColor(com.github.mikephil.charting.utils.Utils.getSDKInt() >= 18 ? Color.GREEN : Color.BLACK);

            ArrayList<com.github.mikephil.charting.interfaces.datasets.ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);
            com.github.mikephil.charting.data.LineData data = new com.github.mikephil.charting.data.LineData(dataSets);

            chart.setData(data);
            chart.highlightValues(null);
        }

        chart.invalidate();
    }

    /**
     * Starts this screen; the extra keys here must match the ones onCreate reads, and the three
     * dates are passed as Serializable extras that onCreate casts back to Date.
     */
    public static void open(Context context, int type, long categoryId, String category, String period, Date chosenDate, Date dateFrom, Date dateTo) {
        Intent intent = new Intent(context, ChartDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id_category", categoryId);
        intent.putExtra("category", category);
        intent.putExtra("period", period);
        intent.putExtra("date", chosenDate);
        intent.putExtra("date_from", dateFrom);
        intent.putExtra("date_to", dateTo);
        context.startActivity(intent);
    }

    /**
     * Month: load by 8 months
     *
     * @param count How many months need to load
     */
    private void loadMonthlyEntries(int count) {
        // Walks backwards from calendar's month: index count - 1 is that month and each step goes
        // one month earlier, wrapping December into the previous year.
        maxValue = 0;
        int m = calendar.get(Calendar.MONTH);
        int y = calendar.get(Calendar.YEAR);

        String[] yValues = new String[count];
        String[] monthNames = getResources().getStringArray(R.array.month_name);

        xLabels = new String[count];

        for (int i = count - 1; i >= 0; i--) {
            xLabels[i] = "" + monthNames[m];

            // Month buckets start at the configured first-day-of-month index plus one, so both
            // bounds follow that setting rather than calendar day 1.
            Date dateStart = presenter.createDate(AppState.getFirstDayOfMonthIndex() + 1, y, m);
            Date dateEnd = presenter.endOfMonth(AppState.getFirstDayOfMonthIndex() + 1, y, m);
            yValues[i] = presenter.getSumAmount(type, categoryId, dateStart, dateEnd);

            // Only the oldest bucket gets the year, e.g. starting from March of year Y with count
            // 8, indices 7, 6, 5 are March, February, January, index 4 is December of Y-1, and
            // index 0 is August labelled with Y-1.
            if (i == 0) {
                xLabels[i] = "" + monthNames[m] + "/" + y;
            }

            // At January (m 0), m becomes 12 and the year drops, so the m-- below lands on
            // December (11) of the previous year.
            if (m == 0) {
                m = 12;
                y--;
            }
            m--;
        }

        // Sums arrive as strings and are parsed twice: to float for the chart point and to double
        // for the running maximum; each entry also carries its label as data.
        for (int i = 0; i < yValues.length; i++) {
            entries.add(new Entry(i, Float.parseFloat(String.valueOf(yValues[i])),
                    getResources().getDrawable(R.mipmap.ic_launcher), "" + xLabels[i]));

            if (Double.parseDouble(yValues[i]) > maxValue) {
                maxValue = Double.parseDouble(yValues[i]);
            }
        }
    }

    /**
     * Custom: dateFrom, dateTo
     *
     * @param count How many months need to load
     */
    private void loadCustomEntries(int count) {
        // Same backward month walk as the monthly loader, but anchored on dateTo's month and using
        // day 1 as each month's start instead of the configured first day.
        maxValue = 0;
        int m = dateTo.get(Calendar.MONTH);
        int y = dateTo.get(Calendar.YEAR);

        String[] yValues = new String[count];
        String[] monthNames = getResources().getStringArray(R.array.month_name);

        xLabels = new String[count];

        for (int i = count - 1; i >= 0; i--) {
            xLabels[i] = "" + monthNames[m];

            Date dateStart = presenter.createDate(1, y, m);
            Date dateEnd = presenter.endOfMonth(1, y, m);
            yValues[i] = presenter.getSumAmount(type, categoryId, dateStart, dateEnd);

            if (i == 0) {
                xLabels[i] = "" + monthNames[m] + "/" + y;
            }

            if (m == 0) {
                m = 12;
                y--;
            }
            m--;
        }

        for (int i = 0; i < yValues.length; i++) {
            entries.add(new Entry(i, Float.parseFloat(String.valueOf(yValues[i])),
                    getResources().getDrawable(R.mipmap.ic_launcher), "" + xLabels[i]));

            if (Double.parseDouble(yValues[i]) > maxValue) {
                maxValue = Double.parseDouble(yValues[i]);
            }
        }
    }

    /**
     * Weekly: load by 8 weeks
     *
     * @param count How many weeks need to load
     */
    private void loadWeeklyEntries(int count) {
        // Collects count weekly totals, newest week last, walking a copy of calendar backwards so
        // the anchor field is left unchanged.
        String[] yValues = new String[count];

        Date dateStart, dateEnd;

        maxValue = 0;
        xLabels = new String[count];

        Calendar c = Calendar.getInstance();
        // Works on a copy so the backward walk never moves the screen's anchor date.
        c.setTime(calendar.getTime());

        for (int i = count - 1; i >= 0; i--) {
            dateStart = presenter.startOfWeek(c);
            dateEnd = presenter.endOfWeek(c);

            yValues[i] = presenter.getSumAmount(type, categoryId, dateStart, dateEnd);
            // Each label is the start day of its week, formatted by DateFormatter.formatDayMonth.
            xLabels[i] = "" + DateFormatter.formatDayMonth(dateStart);

            c.setTime(dateEnd);
            // The net shift is (w + 7) - 2(w + 7) = -(w + 7) days, where w is AppState.weekDays at
            // the first-day index; with w = 2 that is 9 days back from the week end, then the next
            // line snaps to day w of the week reached.
            c.add(Calendar.DAY_OF_YEAR,
                    (AppState.weekDays[AppState.getFirstDayOfWeekIndex()] + 7)
                            - ((AppState.weekDays[(AppState.getFirstDayOfWeekIndex())] + 7) * 2));
            c.set(Calendar.DAY_OF_WEEK, AppState.weekDays[(AppState.getFirstDayOfWeekIndex())]);
        }

        for (int i = 0; i < yValues.length; i++) {
            entries.add(new Entry(i, Float.parseFloat(String.valueOf(yValues[i])),
                    getResources().getDrawable(R.mipmap.ic_launcher), "" + xLabels[i]));

            if (Double.parseDouble(yValues[i]) > maxValue) {
                maxValue = Double.parseDouble(yValues[i]);
            }
        }
    }

    /**
     * Year: load by 12 months
     *
     * @param count How many months need to load
     */
    private void loadYearlyEntries(int count) {
        // Always the twelve months of calendar's year, filled from December at index 11 down to
        // January at index 0; count must not exceed 12 because m only counts down from 11 and
        // never wraps.
        maxValue = 0;
        int y = calendar.get(Calendar.YEAR);
        int m = 11;

        String[] yValues = new String[count];
        String[] monthNames = getResources().getStringArray(R.array.month_name);

        xLabels = new String[count];

        for (int i = count - 1; i >= 0; i--) {
            xLabels[i] = "" + monthNames[m];

            Date dateStart = presenter.createDate(AppState.getFirstDayOfMonthIndex() + 1, y, m);
            Date dateEnd = presenter.endOfMonth(AppState.getFirstDayOfMonthIndex() + 1, y, m);

            yValues[i] = presenter.getSumAmount(type, categoryId, dateStart, dateEnd);

            m--;
        }

        for (int i = 0; i < yValues.length; i++) {
            entries.add(new Entry(i, Float.parseFloat(String.valueOf(yValues[i])),
                    getResources().getDrawable(R.mipmap.ic_launcher), "" + xLabels[i]));

            if (Double.parseDouble(yValues[i]) > maxValue) {
                maxValue = Double.parseDouble(yValues[i]);
            }
        }
    }

    /**
     * Despite the name, this only wires list clicks: group headers swallow clicks so groups cannot
     * collapse, and a child click opens that transaction in InputActivity for editing.
     */
    @Override
    public void showProgress() {
        listView.setOnGroupClickListener((parent, v, groupPosition, id) -> true);

        listView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            selectedGroupIndex = groupPosition;
            Transaction t = (Transaction) adapter.getChild(groupPosition, childPosition);
            // Returning to this screen triggers onResume, which reloads the data so edits made in
            // InputActivity show up.
            InputActivity.start(this, t.getId().longValue(), t.getType(), false);
            return false;
        });
    }

    @Override
    public void onValueSelected(Entry entry, Highlight highlight) {

    }

    @Override
    public void onNothingSelected() {

    }

    /**
     * Minus and plus move calendar by one unit of the current period and fall through to
     * reloadData; every other handled button returns early; in custom mode the arrows do nothing.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.ibDateMin) {
            if (period.equalsIgnoreCase(getString(R.string.monthly))) {
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                // Month - 1 relies on Calendar's lenient rollover, so January steps back to
                // December of the previous year; setting the day to 1 keeps the month from
                // overflowing.
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
                calendar.set(Calendar.DATE, 1);

            } else if (period.equalsIgnoreCase(getString(R.string.yearly))) {
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
            } else if (period.equalsIgnoreCase(getString(R.string.weekly))) {
                // Weekly back steps 7 days and then snaps to the configured first weekday, so
                // calendar lands on the start of the previous week.
                calendar.add(Calendar.DAY_OF_YEAR, -7);

                calendar.set(Calendar.DAY_OF_WEEK, AppState.weekDays[(AppState.getFirstDayOfWeekIndex())]);
            } else return;
        } else if (v.getId() == R.id.ibDatePlus) {
            if (period.equalsIgnoreCase(getString(R.string.monthly))) {
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
                calendar.set(Calendar.DATE, 1);

            } else if (period.equalsIgnoreCase(getString(R.string.yearly))) {
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
            } else if (period.equalsIgnoreCase(getString(R.string.weekly))) {
                // Weekly forward adds 7 to the day of month and lets Calendar roll into the next
                // month or year, with no snap to the first weekday.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 7);
            } else return;
        } else if (v.getId() == R.id.btDate) { // year month picker
            // The month-year picker applies only to monthly and custom periods; yearly and weekly
            // label taps are ignored.
            if (period.equalsIgnoreCase(getString(R.string.yearly))) {
                return;
            }
            if (period.equalsIgnoreCase(getString(R.string.weekly))) {
                return;
            }
            if (monthPicker.isShowing()) {
                monthPicker.dismiss();
            } else {
                monthPicker.showWithYear(anchorView, calendar.get(Calendar.YEAR));
            }
            return;
        } else if (v.getId() == R.id.btDatePeriodicOne) {
            showDatePicker(dateFrom, 0);
            return;
        } else if (v.getId() == R.id.btDatePeriodicTwo) {
            showDatePicker(dateTo, 1);
            return;
        } else if (v.getId() == R.id.btnShort) {
            // The sort dropdown is built once on first tap and reused; it starts with the Newest
            // check shown, and each of the four row listeners gets all four check marks.
            if (sortPopup == null) {
                sortPopup = new PopupWindow(getContentLayout(), ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                LayoutInflater inflater = (LayoutInflater) getContentLayout().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View mainView = inflater.inflate(R.layout.view_dropdown_sort_chartdetail, null);
                sortPopup.setContentView(mainView);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    sortPopup.setElevation(8);

                ImageView ivCheckNewest = mainView.findViewById(R.id.ivCheckNewest);
                ivCheckNewest.setVisibility(View.VISIBLE);
                ImageView ivCheckLongest = mainView.findViewById(R.id.ivCheckLongest);
                ivCheckLongest.setVisibility(View.INVISIBLE);
                ImageView ivCheckMost = mainView.findViewById(R.id.ivCheckMost);
                ivCheckMost.setVisibility(View.INVISIBLE);
                ImageView ivCheckLeast = mainView.findViewById(R.id.ivCheckLeast);
                ivCheckLeast.setVisibility(View.INVISIBLE);

                LinearLayout btnNewest = mainView.findViewById(R.id.btnNewest);
                btnNewest.setOnClickListener(new NewestSortListener(this, ivCheckNewest, ivCheckLongest, ivCheckMost, ivCheckLeast));

                LinearLayout btnLongest = mainView.findViewById(R.id.btnLongest);
                btnLongest.setOnClickListener(new LongestSortListener(this, ivCheckNewest, ivCheckLongest, ivCheckMost, ivCheckLeast));

                LinearLayout btnMost = mainView.findViewById(R.id.btnMost);
                btnMost.setOnClickListener(new MostSortListener(this, ivCheckNewest, ivCheckLongest, ivCheckMost, ivCheckLeast));

                LinearLayout btnLeast = mainView.findViewById(R.id.btnLeast);
                btnLeast.setOnClickListener(new LeastSortListener(this, ivCheckNewest, ivCheckLongest, ivCheckMost, ivCheckLeast));
            }
            sortPopup.showAsDropDown(v);
            return;
        }

        calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE));

        // first and last moment of the selected year
        Calendar yearStart = Calendar.getInstance();
        yearStart.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        yearStart.set(Calendar.MONTH, Calendar.JANUARY);
        yearStart.set(Calendar.DATE, 1);
        yearStart.set(Calendar.HOUR, 0);
        yearStart.set(Calendar.MINUTE, 0);
        yearStart.set(Calendar.SECOND, 0);
        yearStart.set(Calendar.MILLISECOND, 0);
        yearStart.set(Calendar.AM_PM, Calendar.AM);
        Calendar yearEnd = Calendar.getInstance();
        yearEnd.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        yearEnd.set(Calendar.MONTH, Calendar.DECEMBER);
        yearEnd.set(Calendar.DATE, yearEnd.getActualMaximum(Calendar.DATE));
        yearEnd.set(Calendar.HOUR, 23);
        yearEnd.set(Calendar.MINUTE, 59);
        yearEnd.set(Calendar.SECOND, 59);
        yearEnd.set(Calendar.AM_PM, Calendar.AM);

        // Only the arrow branches reach this point; each ends here with a reload for the moved
        // anchor.
        reloadData();
    }

    /**
     * The parameter shadows the calendar field and is the very dateFrom or dateTo instance passed
     * in, so the picked date is written into it in place before being reassigned.
     */
    void showDatePicker(Calendar calendar, int index) {
        Calendar minDate = Calendar.getInstance();
        // Earliest selectable day is January 1 of the year 2000; the time of day comes from now.
        minDate.set(2000, Calendar.JANUARY, 1);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, selectedYear, selectedMonth, selectedDay) -> {
            calendar.set(selectedYear, selectedMonth, selectedDay);
            calendar.add(Calendar.MONTH, 0);

            // Index 0 updates the from button, any other index updates the to button, and either
            // way the screen reloads with the new range.
            if (index == 0) {
                dateFrom = calendar;
                periodicFromButton.setText(DateFormatter.formatDateWithPattern(dateFrom.getTime(), "dd/MM/yyyy"));
            } else {
                dateTo = calendar;
                periodicToButton.setText(DateFormatter.formatDateWithPattern(dateTo.getTime(), "dd/MM/yyyy"));
            }

            reloadData();
        }, year, month, day);
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), datePickerDialog);
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), datePickerDialog);
        datePickerDialog.getDatePicker().setMinDate(minDate.getTime().getTime());
        datePickerDialog.show();
    }

    /**
     * Callback with the list loaded for the current range; the chart is rebuilt for both empty and
     * non-empty results, and the empty case clears the list and shows a zero total.
     */
    @Override
    public void showTransactions(List<Transaction> transactions) {
        if (transactions.size() > 0) {
            // 獲取集合group
            groupedItems = new HashMap<>();
            groupTitles = new ArrayList<>();
            groupTotals = new ArrayList<>();

            findViewById(R.id.no_data).setVisibility(View.GONE);

            // Grouping and totals for a non-empty list are left to ChartDataLoadTask, which gets
            // this activity and the transactions.
            new ChartDataLoadTask(this, transactions).execute();

        } else {
            listView.setAdapter((ExpandableListAdapter) null);
            findViewById(R.id.no_data).setVisibility(View.VISIBLE);
            totalLabel.setText(getString(R.string.total));
            totalText.setText(NumberFormatter.formatAmount("0"));
        }

        setupChart();

        if (period.equalsIgnoreCase(getString(R.string.yearly))) {
            monthText.setText("12");
            yearText.setText("" + calendar.get(Calendar.YEAR));
        } else if (period.equalsIgnoreCase(getString(R.string.monthly)) || period.equalsIgnoreCase(getString(R.string.weekly))) {
            // Pads single-digit months with a zero, e.g. month index 2 becomes "03" while 10
            // becomes "11"; yearly views always show "12".
            if (("" + (calendar.get(Calendar.MONTH) + 1)).length() == 1)
                monthText.setText("0" + (calendar.get(Calendar.MONTH) + 1));
            else monthText.setText("" + (calendar.get(Calendar.MONTH) + 1));
            yearText.setText("" + calendar.get(Calendar.YEAR));
        } else if(period.equalsIgnoreCase(getString(R.string.custom))) {
            // Custom ranges display dateTo's month and year, matching the chart's anchor month.
            if (("" + (dateTo.get(Calendar.MONTH) + 1)).length() == 1)
                monthText.setText("0" + (dateTo.get(Calendar.MONTH) + 1));
            else monthText.setText("" + (dateTo.get(Calendar.MONTH) + 1));
            yearText.setText("" + dateTo.get(Calendar.YEAR));
        }
    }

    /**
     * Builds the month-year picker limited to years 2000 to 2080 and binds the views; the chart
     * and totals live in a header inflated here and added to the list, so they scroll with the
     * transactions.
     */
    @Override
    public void initViews() {
        // init
        monthPicker = new MonthYearPickerPopup(ChartDetailActivity.this, getContentLayout(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        monthPicker.setMaxYear(2080);
        monthPicker.setMinYear(2000);
        monthPicker.setCurrentYear(Calendar.getInstance().get(Calendar.YEAR));

        // 绑定View
        periodicFromButton = findViewById(R.id.btDatePeriodicOne);
        periodicToButton = findViewById(R.id.btDatePeriodicTwo);
        dateText = findViewById(R.id.btDate);

        View v = getLayoutInflater().inflate(R.layout.header_chart_detail, null);

        sortText = v.findViewById(R.id.tvSort);
        chart = v.findViewById(R.id.lChart);

        yearText = v.findViewById(R.id.tvYear);
        monthText = v.findViewById(R.id.tvMonth);
        totalLabel = v.findViewById(R.id.tvLabelTotal);
        currencyText = v.findViewById(R.id.tvCurrency);
        currencyText.setText("" + AppState.getCurrencySymbolIfShown());
        totalText = v.findViewById(R.id.tvTotal);

        listView = findViewById(R.id.elTransaction);

        // A null indicator removes the default expand arrow from group rows.
        listView.setGroupIndicator(null); // hide drop down drawable
        listView.addHeaderView(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_detail);
        setHomeAsUp(true);

        // data
        type = getIntent().getIntExtra("type", 0);
        categoryId = getIntent().getLongExtra("id_category", 0);
        category = getIntent().getStringExtra("category");
        period = getIntent().getStringExtra("period");

        calendar = Calendar.getInstance();
        calendar.setTime((Date) getIntent().getSerializableExtra("date"));

        dateFrom = Calendar.getInstance();
        dateFrom.setTime((Date) getIntent().getSerializableExtra("date_from"));

        dateTo = Calendar.getInstance();
        dateTo.setTime((Date) getIntent().getSerializableExtra("date_to"));

        setToolbarTitle(category);

        // bind data
        presenter = new ChartDetailPresenter(this);
        // The presenter is built and attached last, after the intent fields it reads through the
        // view are set.
        presenter.attach(this);
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, covering both first display and returning from the transaction
        // editor.
        super.onResume();

        // reload data
        reloadData();
    }
}
