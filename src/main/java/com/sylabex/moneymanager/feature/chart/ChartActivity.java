/*
 * Lets the user look at totals for a week, a month, a year or a custom range as a pie chart and a
 * list, step between periods, change type and sort, and open a row's detail screen. In this code
 * every call to the presenter's loadData starts in refreshByPeriod. That method turns periodMode
 * and the shared Calendars into a date range and sets which navigation bar is shown. The results
 * come back through showChartData, which rebuilds the chart, the centre total and the adapter
 * rows. The popup listener classes and the two pickers write the mode fields and Calendars
 * directly, then call refresh or refreshByPeriod, so those package-visible fields are state shared
 * with them.
 */
package com.sylabex.moneymanager.feature.chart;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.mymoneydiary.R;
import com.github.mikephil.charting.charts.PieChart;
import com.sylabex.moneymanager.base.BaseActivity;
import com.sylabex.moneymanager.util.DateFormatter;
import com.sylabex.moneymanager.util.DatePickerPopup;
import com.sylabex.moneymanager.util.NumberFormatter;
import com.sylabex.moneymanager.feature.chart.detail.ChartDetailActivity;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Total;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Chart screen: loads totals for the chosen period and type through the presenter, then shows them
 * as a pie chart and a list. Each reload reads periodMode, typeMode and sortMode.
 */
public class ChartActivity extends BaseActivity implements ChartView, com.github.mikephil.charting.listener.OnChartValueSelectedListener {
    /**
     * Label pattern for the date button in monthly mode; initViews also uses it for the button's
     * first text.
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yyyy");
    private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    /**
     * Anchor date for the weekly, monthly and yearly ranges. The plus and minus buttons move it,
     * MonthPickerPopup replaces it, and bindItemClicks passes it to the detail screen.
     */
    Calendar currentDate;
    /**
     * Bounds of the custom range. onCreate first sets them to the current month, and
     * DatePickedListener writes picked days into these same objects.
     */
    Calendar startDate, endDate;
    private TextView dateText, countText;
    private DatePickerPopup monthPicker;
    private PieChart pieChart;
    private ChartAdapter adapter;
    private RecyclerView recyclerView;
    private ChartPresenter presenter;
    /**
     * Sum shown in the chart's centre. showPieChart resets and refills it before building the
     * centre text, because buildCenterText reads this field to choose a text size.
     */
    private double total = 0;

    TextView sortText, periodText, typeText;
    /**
     * typePopup is built in initViews; sortPopup and periodPopup are built on their first click
     * and then reused, so their check marks persist between openings.
     */
    PopupWindow typePopup, sortPopup, periodPopup;
    Button startDateButton, endDateButton;

    /**
     * periodMode is 0 weekly, 1 monthly, 2 yearly or 3 custom; typeMode 0 is overview and 1
     * expense. sortMode is passed to loadData unchanged. The popups' initial check marks match
     * these defaults.
     */
    int sortMode = 2, periodMode = 1, typeMode = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        setToolbarTitle(getString(R.string.chart));
        setHomeAsUp(true);
        currentDate = Calendar.getInstance();
        endDate = Calendar.getInstance();
        startDate = Calendar.getInstance();

        adapter = new ChartAdapter(this);
        presenter = new ChartPresenter(this);

        // The default custom range is computed with the literal 1 as the first argument, not the
        // configured first-day index that monthly mode passes.
        startDate.setTime(presenter.getStartOfMonth(1, startDate));
        endDate.setTime(presenter.getEndOfMonth(1, endDate));

        presenter.attach(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen returns to the front, with whatever periodMode is current.
        refresh();
    }

    public void refresh() {
        refreshByPeriod(periodMode);
    }

    /**
     * Modes 0 to 3 match periodMode. Mode 4 only reloads the custom range and is used after a date
     * is picked; any other value does nothing. Cases 0 and 2 break to the shared tail below, while
     * cases 1 and 3 set the bars themselves and return.
     */
    void refreshByPeriod(int mode) {
        switch (mode) {
            case 0:
                Date startOfWeek = presenter.getStartOfWeek(currentDate);
                Date endOfWeek = presenter.getEndOfWeek(currentDate);

                presenter.loadData(typeMode, sortMode, startOfWeek, endOfWeek);
                dateText.setText(DateFormatter.formatDate(startOfWeek) + " ~ " + DateFormatter.formatDate(endOfWeek));
                break;

            case 1:
                // The stored first-day index is shifted by one before it is passed, the same form
                // as the literal 1 used in onCreate.
                Date startOfMonth = presenter.getStartOfMonth(AppState.getFirstDayOfMonthIndex() + 1, currentDate);
                Date endOfMonth = presenter.getEndOfMonth(AppState.getFirstDayOfMonthIndex() + 1, currentDate);
                presenter.loadData(typeMode, sortMode, startOfMonth, endOfMonth);
                dateText.setText(monthFormat.format(currentDate.getTime()));
                findViewById(R.id.llNav1).setVisibility(View.VISIBLE);
                findViewById(R.id.llNav2).setVisibility(View.GONE);
                // Only monthly mode enables the date button, which opens the month picker through
                // toggleMonthPicker.
                findViewById(R.id.btDate).setEnabled(true);
                return;

            case 2:
                Date startOfYear = presenter.getStartOfYear(currentDate);
                Date endOfYear = presenter.getEndOfYear(currentDate);
                presenter.loadData(typeMode, sortMode, startOfYear, endOfYear);
                dateText.setText(yearFormat.format(currentDate.getTime()));
                break;

            case 3:
                // Custom mode ignores currentDate and uses startDate and endDate as they stand. It
                // swaps the arrow bar for the two date buttons and refreshes their dd/MM/yyyy
                // text.
                presenter.loadData(typeMode, sortMode, startDate.getTime(), endDate.getTime());
                startDateButton.setText(DateFormatter.formatDateWithPattern(startDate.getTime(), "dd/MM/yyyy"));
                endDateButton.setText(DateFormatter.formatDateWithPattern(endDate.getTime(), "dd/MM/yyyy"));
                findViewById(R.id.llNav1).setVisibility(View.GONE);
                findViewById(R.id.llNav2).setVisibility(View.VISIBLE);
                return;
            case 4:
                // custom range changed from the date dialog; the navigation stays as it is
                presenter.loadData(typeMode, sortMode, startDate.getTime(), endDate.getTime());
                return;
            default:
                return;
        }

        // Reached only from weekly and yearly modes: it shows the arrow bar and disables the
        // month-picker button, because a month choice has no meaning there.
        findViewById(R.id.llNav1).setVisibility(View.VISIBLE);
        findViewById(R.id.llNav2).setVisibility(View.GONE);
        findViewById(R.id.btDate).setEnabled(false);
    }

    @Override
    public void initViews() {
        // Pop MonthPicker
        monthPicker = new MonthPickerPopup(this, getContentLayout(), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        monthPicker.setMaxYear(2080);
        monthPicker.setMinYear(2000);

        countText = findViewById(R.id.tvCount);
        sortText = findViewById(R.id.tvSort);
        periodText = findViewById(R.id.tvPeriod);
        typeText = findViewById(R.id.tvType);

        dateText = findViewById(R.id.btDate);
        // Matches the default monthly mode until the first refresh rewrites it.
        dateText.setText(monthFormat.format(currentDate.getTime()));

        startDateButton = findViewById(R.id.btDatePeriodicOne);
        endDateButton = findViewById(R.id.btDatePeriodicTwo);

        // PIE CHART

        pieChart = findViewById(R.id.chart);
        // Together with the PercentFormatter set in showPieChart, this makes the slice values read
        // as shares of the whole rather than raw amounts.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(false);
        pieChart.setDrawEntryLabels(false);

        pieChart.setDragDecelerationFrictionCoef(0.95f);

        pieChart.setExtraOffsets(20f, 0f, 20f, 0f);

        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);

        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        // A hole of 60% and a translucent ring of 61% of the radius leave a thin ring. The space
        // inside holds the total built by buildCenterText.
        pieChart.setHoleRadius(60f);
        pieChart.setTransparentCircleRadius(61f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0f);
        // enable rotation of the pieChart by touch
        pieChart.setRotationEnabled(true);
        // Tapping a slice highlights it; the selection callbacks below are this activity.
        pieChart.setHighlightPerTapEnabled(true);

        // add a selection listener
        pieChart.setOnChartValueSelectedListener(this);

        com.github.mikephil.charting.components.Legend legend = pieChart.getLegend();
        legend.setVerticalAlignment(com.github.mikephil.charting.components.Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment.RIGHT);
        legend.setOrientation(com.github.mikephil.charting.components.Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        legend.setEnabled(false);

        // CHART RECYCLERVIEW

        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView = findViewById(R.id.rvChart);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(llm);

        // OPEN POPUP

        typePopup = new PopupWindow(getContentLayout(), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        LayoutInflater layoutInflater = (LayoutInflater) getContentLayout().getContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.view_dropdown_type, null);
        typePopup.setContentView(popupView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            typePopup.setElevation(8.0f);
        }

        final ImageView overviewIcon = popupView.findViewById(R.id.ivOverview);
        overviewIcon.setVisibility(View.INVISIBLE);
        final ImageView expenseIcon = popupView.findViewById(R.id.ivExpense);
        expenseIcon.setVisibility(View.VISIBLE);
        final ImageView incomeIcon = popupView.findViewById(R.id.ivIncome);
        incomeIcon.setVisibility(View.INVISIBLE);

        LinearLayout overviewButton = popupView.findViewById(R.id.btnOverview);
        // Each type button gets all three check icons, so it can show its own icon and hide the
        // other two.
        overviewButton.setOnClickListener(new OverviewTypeClickListener(this, overviewIcon, expenseIcon, incomeIcon));

        LinearLayout expenseButton = popupView.findViewById(R.id.btnExpense);
        expenseButton.setOnClickListener(new ExpenseTypeClickListener(this, overviewIcon, expenseIcon, incomeIcon));

        LinearLayout incomeButton = popupView.findViewById(R.id.btnIncome);
        incomeButton.setOnClickListener(new IncomeTypeClickListener(this, overviewIcon, expenseIcon, incomeIcon));

        LinearLayout btOpenTypePopup = findViewById(R.id.btnTipe);
        btOpenTypePopup.setOnClickListener(new DropDownOpenListener(this));

        // END OPEN POPUP
    }


    public static void start(final Context context) {
        context.startActivity(new Intent(context, ChartActivity.class));
    }

    /**
     * Dispatches clicks by view id. The plus and minus arrows move currentDate by a week, a year
     * or a month depending on periodMode, then reload. The other ids open pickers or dropdowns.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.btDate) {
            toggleMonthPicker();
        } else if (view.getId() == R.id.ibDatePlus) {
            if (periodMode == 0) {
                // The lenient Calendar carries overflow into the next month, e.g. 28 January plus
                // 7 gives 4 February.
                currentDate.set(Calendar.DAY_OF_MONTH, currentDate.get(Calendar.DAY_OF_MONTH) + 7);
            } else if (periodMode == 2) {
                // Only the year moves; the month and day are written back as read.
                currentDate.set(Calendar.MONTH, currentDate.get(Calendar.MONTH));
                currentDate.set(Calendar.YEAR, currentDate.get(Calendar.YEAR) + 1);
                currentDate.set(Calendar.DAY_OF_MONTH, currentDate.get(Calendar.DAY_OF_MONTH));
            } else {
                // Month and day are set with no read between them, so a 31st cannot spill into the
                // month after. Month 11 plus one rolls into January of the next year (lenient).
                currentDate.set(Calendar.YEAR, currentDate.get(Calendar.YEAR));
                currentDate.set(Calendar.MONTH, currentDate.get(Calendar.MONTH) + 1);
                currentDate.set(Calendar.DAY_OF_MONTH, 1);
            }
            refresh();
        } else if (view.getId() == R.id.ibDateMin) {
            if (periodMode == 0) {
                // add carries correctly across a year boundary. The day then moves to the
                // configured first weekday, AppState.weekDays at getFirstDayOfWeekIndex, within
                // that calendar week.
                currentDate.add(Calendar.DAY_OF_YEAR, -7);
                currentDate.set(Calendar.DAY_OF_WEEK, AppState.weekDays[AppState.getFirstDayOfWeekIndex()]);
            } else if (periodMode == 2) {
                currentDate.set(Calendar.MONTH, currentDate.get(Calendar.MONTH));
                currentDate.set(Calendar.YEAR, currentDate.get(Calendar.YEAR) - 1);
                currentDate.set(Calendar.DAY_OF_MONTH, currentDate.get(Calendar.DAY_OF_MONTH));
            } else {
                currentDate.set(Calendar.YEAR, currentDate.get(Calendar.YEAR));
                // With the lenient Calendar, month 0 minus one becomes December of the previous
                // year. Resetting the day to 1 stops a 31st from spilling into the next month.
                currentDate.set(Calendar.MONTH, currentDate.get(Calendar.MONTH) - 1);
                currentDate.set(Calendar.DAY_OF_MONTH, 1);
            }
            refresh();
        } else if (view.getId() == R.id.btDatePeriodicOne) {
            // Target 0 makes DatePickedListener treat the Calendar as the start bound; 1 makes it
            // the end bound.
            showDatePicker(startDate, 0);
        } else if (view.getId() == R.id.btDatePeriodicTwo) {
            showDatePicker(endDate, 1);
        } else if (view.getId() == R.id.btnShort) {
            // The popup is built only on the first tap; later taps just show the same window
            // again.
            if (sortPopup == null) {
                sortPopup = new PopupWindow(getContentLayout(), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                LayoutInflater layoutInflater = (LayoutInflater) getContentLayout().getContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.view_dropdown_sort, null);
                sortPopup.setContentView(popupView);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    sortPopup.setElevation(8.0f);
                }

                final ImageView upIcon = popupView.findViewById(R.id.ivCheckUp);
                upIcon.setVisibility(View.INVISIBLE);
                final ImageView downIcon = popupView.findViewById(R.id.ivCheckDown);
                downIcon.setVisibility(View.INVISIBLE);
                final ImageView mostIcon = popupView.findViewById(R.id.ivCheckMost);
                mostIcon.setVisibility(View.VISIBLE);
                final ImageView leastIcon = popupView.findViewById(R.id.ivCheckLeast);
                leastIcon.setVisibility(View.INVISIBLE);

                LinearLayout upButton = popupView.findViewById(R.id.btnUp);
                upButton.setOnClickListener(new SortUpListener(this, upIcon, downIcon, mostIcon, leastIcon));

                LinearLayout downButton = popupView.findViewById(R.id.btnDown);
                downButton.setOnClickListener(new SortDownListener(this, upIcon, downIcon, mostIcon, leastIcon));

                LinearLayout mostButton = popupView.findViewById(R.id.btnMost);
                mostButton.setOnClickListener(new SortMostListener(this, upIcon, downIcon, mostIcon, leastIcon));

                LinearLayout leastButton = popupView.findViewById(R.id.btnLeast);
                leastButton.setOnClickListener(new SortLeastListener(this, upIcon, downIcon, mostIcon, leastIcon));
            }

            // The popup opens anchored below the tapped sort button.
            sortPopup.showAsDropDown(view);
        } else if (view.getId() == R.id.btnPeriod) {
            if (periodPopup == null) {
                periodPopup = new PopupWindow(getContentLayout(), LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
                LayoutInflater layoutInflater = (LayoutInflater) getContentLayout().getContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.view_dropdown_period, null);
                periodPopup.setContentView(popupView);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    periodPopup.setElevation(8.0f);
                }

                final ImageView weeklyIcon = popupView.findViewById(R.id.ivWeekly);
                weeklyIcon.setVisibility(View.INVISIBLE);
                final ImageView monthlyIcon = popupView.findViewById(R.id.ivMonthly);
                monthlyIcon.setVisibility(View.VISIBLE);
                final ImageView yearlyIcon = popupView.findViewById(R.id.ivYearly);
                yearlyIcon.setVisibility(View.INVISIBLE);
                final ImageView customIcon = popupView.findViewById(R.id.ivCustom);
                customIcon.setVisibility(View.INVISIBLE);

                LinearLayout weeklyButton = popupView.findViewById(R.id.btnWeekly);
                weeklyButton.setOnClickListener(new WeeklyPeriodClickListener(this, weeklyIcon, monthlyIcon, yearlyIcon, customIcon));

                LinearLayout monthlyButton = popupView.findViewById(R.id.btnMonthly);
                monthlyButton.setOnClickListener(new MonthlyPeriodClickListener(this, weeklyIcon, monthlyIcon, yearlyIcon, customIcon));

                LinearLayout yearlyButton = popupView.findViewById(R.id.btnYearly);
                yearlyButton.setOnClickListener(new YearlyPeriodClickListener(this, weeklyIcon, monthlyIcon, yearlyIcon, customIcon));

                LinearLayout customButton = popupView.findViewById(R.id.btnCustom);
                customButton.setOnClickListener(new CustomPeriodClickListener(this, weeklyIcon, monthlyIcon, yearlyIcon, customIcon));
            }
            // The period listeners dismiss this window through activity.periodPopup, which is set
            // by the time any of them can be tapped.
            periodPopup.showAsDropDown(view);
        }
    }

    @Override
    public void onValueSelected(com.github.mikephil.charting.data.Entry e, com.github.mikephil.charting.highlight.Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void bindItemClicks() {
        adapter.setOnItemClickListener((itemView, position) -> {
            // Maps the row to the detail screen's type, 0 for expense and 1 otherwise. In expense
            // mode, typeMode 1 minus 1 gives 0. In overview mode, a row titled like
            // R.string.expense, in any case, gives 0 and any other title gives 1.
            int type = (typeMode == 0 ? (!adapter
                .getItem(position).getTitle()
                .equalsIgnoreCase(getString(R.string.expense)) ? 1 : 0) : typeMode - 1);
            // The current period label, the anchor date and both custom bounds are all passed on,
            // whichever mode is active.
            ChartDetailActivity.open(ChartActivity.this, type, adapter
                        .getItem(position).getId(),
                adapter.getItem(position).getTitle(),
                periodText.getText().toString(), currentDate
                        .getTime(), startDate.getTime(),
                endDate.getTime());
        });
    }

    /**
     * A second tap on the date button closes the open picker instead of showing it again. The
     * picker opens on currentDate's year.
     */
    private void toggleMonthPicker() {
        if (monthPicker.isShowing())
            monthPicker.dismiss();
        else monthPicker.showWithYear(rootView, currentDate.get(Calendar.YEAR));
    }

    @Override
    public void onLoadComplete() {

    }

    /**
     * c is the live startDate or endDate object itself, so the picked day is written straight into
     * the activity's range.
     */
    void showDatePicker(Calendar c, int pickerTarget) {
        java.util.Calendar minDate = java.util.Calendar.getInstance();
        // The earliest pickable date is 1 January 2000, with the time of day taken from now.
        minDate.set(2000, Calendar.JANUARY, 1);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dp = new DatePickerDialog(this, new DatePickedListener(this, c, pickerTarget), year, month, day);
        // Passing the dialog as the click listener keeps its own OK and Cancel handling while it
        // shows the app's button labels.
        dp.setButton(android.app.AlertDialog.BUTTON_POSITIVE, getString(R.string.ok), dp);
        dp.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel), dp);
        // setMinDate takes epoch milliseconds, hence the double getTime.
        dp.getDatePicker().setMinDate(minDate.getTime().getTime());
        dp.show();
    }

    private void showPieChart(List<Total> data) {
        ArrayList<com.github.mikephil.charting.data.PieEntry> entries = new ArrayList<com.github.mikephil.charting.data.PieEntry>();
        // The field outlives this call, so without this reset totals would pile up across reloads.
        total = 0;
        if (typeMode == 0) {
            if (data.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    // Each double amount becomes a float through its string form.
                    entries.add(new com.github.mikephil.charting.data.PieEntry(Float.parseFloat(String.valueOf(data.get(i).getAmount())), data.get(i).getTitle()));
                }

                // Overview assumes at least two rows whenever the list is non-empty. The total is
                // income minus expense, whichever row comes first, e.g. 500 and 200 give 300.
                total = (data.get(0).getTitle().equals(getString(R.string.income)) ? -1 : 1) * (data.get(1).getAmount() - data.get(0).getAmount());
            }
        } else {
            // For types other than overview, total is the plain sum, e.g. rows of 120 and 80 give
            // 200.
            for (int i = 0; i < data.size(); i++) {
                entries.add(new com.github.mikephil.charting.data.PieEntry(Float.parseFloat(String.valueOf(data.get(i).getAmount())), data.get(i).getTitle()));
                total += data.get(i).getAmount();
            }
        }

        com.github.mikephil.charting.data.PieDataSet dataSet = new com.github.mikephil.charting.data.PieDataSet(entries, getString(R.string.app_name));
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Each row's getColor value is used as that slice's color, in row order.
        for (int i = 0; i < data.size(); i++)
            colors.add(data.get(i).getColor());
        // The colors list is parallel to entries, so slice i takes row i's color.
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        dataSet.setYValuePosition(com.github.mikephil.charting.data.PieDataSet.ValuePosition.OUTSIDE_SLICE);

        com.github.mikephil.charting.data.PieData chartData = new com.github.mikephil.charting.data.PieData(dataSet);
        // PercentFormatter adds a percent sign to the values setUsePercentValues has already
        // turned into shares.
        chartData.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter());
        chartData.setValueTextSize(11f);
        chartData.setValueTextColor(Color.BLACK);

        pieChart.setCenterText("" + buildCenterText(NumberFormatter.formatAmount(String.valueOf(total))));
        pieChart.setData(chartData);
        // Clears any slice that was highlighted in the previous data set.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    private SpannableString buildCenterText(String amount) {
        // Measures the raw double's string, not the formatted amount. For example, 1000000.25 has
        // 10 characters and gets 0.8, while 1234567.5 has 9 and keeps 1.
        float relativeSize = String.valueOf(total).length() > 9
                ? 0.8f
                : 1f;

        SpannableString s = new SpannableString("" + amount);
        s.setSpan(new RelativeSizeSpan(relativeSize), 0, s.length(), 0);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dc_black)), 0, amount.length(), 0);
        return s;
    }

    @Override
    public void showChartData(List<Total> data) {
        // The chart is rebuilt even for an empty list, with no entries and a zero total, and then
        // hidden below.
        showPieChart(data);

        if (data.size() > 0) {
            findViewById(R.id.no_data).setVisibility(View.GONE);
            findViewById(R.id.llTransact).setVisibility(View.VISIBLE);
            pieChart.setVisibility(View.VISIBLE);

        } else {
            findViewById(R.id.no_data).setVisibility(View.VISIBLE);
            findViewById(R.id.llTransact).setVisibility(View.GONE);
            pieChart.setVisibility(View.GONE);
        }

        // The adapter is reattached on every load, and nested scrolling and focus are turned off
        // each time.
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);

        // Rows are replaced as a whole, then the full data set change is reported.
        adapter.clearItems();
        adapter.addItems(data);
        adapter.notifyDataSetChanged();

        if (data.size() <= 0)
            findViewById(R.id.llCategoryCount).setVisibility(View.GONE);
        else {
            findViewById(R.id.llCategoryCount).setVisibility(View.VISIBLE);
            // The count shown is the number of rows returned, not a sum of amounts.
            countText.setText("" + data.size());
        }

    }

}
