/*
 * Runs the home screen: a four-page pager with custom tabs, a header with the selected period and
 * the income, expense and balance totals, a right-side settings drawer, a category filter bar and
 * a sort popup. One Calendar field holds the selected period. The arrow buttons, the month-year
 * popup and date results change it, and each change ends in refreshPages, which rebuilds the
 * adapter and fragments and relabels the header for the current page. onCreate creates the
 * Calendar before it starts MainPresenter, then routes the launch by the requestCode extra and
 * refreshes home-screen widgets. Sort mode, filters and category lists are kept here and exposed
 * through getters, setters and package fields.
 */
package com.sylabex.moneymanager.feature.main;

import android.Manifest;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.chad.mymoneydiary.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.sylabex.moneymanager.base.BaseActivity;
import com.sylabex.moneymanager.util.DatePickerPopup;
import com.sylabex.moneymanager.util.GlobalState;
import com.sylabex.moneymanager.util.LocaleHelper;
import com.sylabex.moneymanager.util.NumberFormatter;
import com.sylabex.moneymanager.util.TextStyles;
import com.sylabex.moneymanager.feature.category.CategoryActivity;
import com.sylabex.moneymanager.feature.chart.ChartActivity;
import com.sylabex.moneymanager.feature.input.InputActivity;
import com.sylabex.moneymanager.feature.main.export.ReportExportDialog;
import com.sylabex.moneymanager.feature.main.filter.CategoryFilterDialog;
import com.sylabex.moneymanager.feature.search.SearchActivity;
import com.sylabex.moneymanager.feature.setting.carryover.CarryOverActivity;
import com.sylabex.moneymanager.feature.setting.databackup.googledrive.GoogleDriveActivity;
import com.sylabex.moneymanager.feature.setting.newest.SettingActivity;
import com.sylabex.moneymanager.feature.splash.SplashActivity;
import com.sylabex.moneymanager.feature.widget.one.OneProvider;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Category;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class MainActivity extends BaseActivity implements MainView, View.OnClickListener {

    private TabLayout tabLayout;
    private MainPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private DrawerLayout drawerLayout;
    private NavigationView navView;
    /**
     * Page shown before a rebuild. refreshPages saves it and restores it, because a pager that
     * gets a new adapter starts again at page 0.
     */
    private int currentPage = 0;
    private TextView dateText;
    private TextView balanceText;
    private TextView incomeText;
    private TextView expenseText;
    /**
     * Both formats use the device default locale from the moment the field is created. monthFormat
     * gives a short month and a four-digit year, and yearFormat gives the year alone.
     */
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMM yyyy");
    private SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
    private DatePickerPopup datePopup;
    /**
     * Launch route read from the requestCode extra in onCreate. Values 2 to 5 open another screen
     * at once. Any other value, including the default 0, leads to the carry-over notice check.
     */
    private int requestCode = 0;
    private TextView filterText;

    /**
     * Filter keys handed in by applyFilters. The list passed in is stored as the same reference,
     * and an empty list means no filter.
     */
    private List<String> selectedFilters = new ArrayList<>();
    private List<Category> incomeCategories = new ArrayList<>();
    private List<Category> expenseCategories = new ArrayList<>();

    private MainPresenter presenter;
    /**
     * Selected period shared with the pages. It is package-private so MonthYearPopup can replace
     * it. The header text, the arrow buttons and date results all read or change this one
     * instance.
     */
    Calendar calendar;

    /**
     * Works as a toggle for the date button: a second tap closes the popup, otherwise the popup
     * opens at anchorView preset to the calendar's year.
     */
    private void toggleDatePopup() {
        if (datePopup.isShowing()) {
            datePopup.dismiss();
        } else {
            datePopup.showWithYear(anchorView, calendar.get(Calendar.YEAR));
        }
    }

    public void openSettingDrawer() {
        drawerLayout.openDrawer(navView);
    }

    public void closeSettingDrawer() {
        drawerLayout.closeDrawer(navView);
    }

    /**
     * Rebuilds every page so each fragment is created anew after the period, filter or sort mode
     * changes. The adapter is replaced, not notified. The offscreen limit equals the page count,
     * so all four fragments stay alive at once.
     */
    final void refreshPages() {
        currentPage = viewPager.getCurrentItem();
        updateDateLabel(currentPage);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(MainPagerAdapter.TITLES.length);
        // Tab labels come from resources, not from TITLES. This array must hold one entry for each
        // TITLES entry, or titles[i] runs past its end.
        String[] titles = {getString(R.string.daily), getString(R.string.weekly),
                getString(R.string.monthly), getString(R.string.yearly)};
        // A new adapter makes the linked TabLayout rebuild its tabs and drop their custom views,
        // so the views are inflated again on every refresh. getTabAt returns tabs here only
        // because initViews linked the tabs to the pager.
        for (int i = 0; i < MainPagerAdapter.TITLES.length; ++i) {
            View customTab = LayoutInflater.from(this)
                    .inflate(R.layout.view_custom_tabview, null);
            TextView tabTitle = customTab.findViewById(R.id.tvTitle);
            tabTitle.setText(titles[i]);
            tabLayout.getTabAt(i).setCustomView(customTab);
        }
        // Keeps the header label in step with swipes between pages.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // do nothing
                }

                @Override
                public void onPageSelected(int position) {
                    updateDateLabel(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // do nothing
                }
            });
        // Restores the page saved at the top of this method.
        viewPager.setCurrentItem(currentPage);
    }

    /**
     * Sets the header for page pos. Page 2 shows only the year with the arrows active. Page 3
     * shows the total label with the arrows hidden. Pages 0 and 1 show month and year. The date
     * button is enabled only on pages 0 and 1.
     */
    private void updateDateLabel(int pos) {
        if (pos == 2) {
            dateText.setText(yearFormat.format(calendar.getTime()));
            findViewById(R.id.ibDateMin).setVisibility(View.VISIBLE);
            findViewById(R.id.ibDatePlus).setVisibility(View.VISIBLE);
            findViewById(R.id.btDate).setEnabled(false);
        } else if (pos == 3) {
            dateText.setText(getString(R.string.total));
            findViewById(R.id.ibDateMin).setVisibility(View.INVISIBLE);
            findViewById(R.id.ibDatePlus).setVisibility(View.INVISIBLE);
            findViewById(R.id.btDate).setEnabled(false);
        } else {
            // Under a plain Spanish locale each period in the formatted month is replaced with "
            // de", the same rule initViews applies.
            if (LocaleHelper.getCurrentLocale().toString().equalsIgnoreCase("es")) {
                dateText.setText(monthFormat.format(calendar.getTime()).replace(".", " de"));
            } else {
                dateText.setText(monthFormat.format(calendar.getTime()));
            }
            findViewById(R.id.ibDateMin).setVisibility(View.VISIBLE);
            findViewById(R.id.ibDatePlus).setVisibility(View.VISIBLE);
            findViewById(R.id.btDate).setEnabled(true);
        }
    }

    /**
     * Opens the home screen with code stored as the requestCode extra, which onCreate uses to jump
     * straight to another screen.
     */
    public static void start(Context context, int code) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("requestCode", code);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setToolbarTitle(getString(R.string.app_name));
        setupToolbar();

        // The calendar is created before the presenter is set up, because initViews and the header
        // code read it.
        calendar = Calendar.getInstance();
        presenter = new MainPresenter(this);
        presenter.init(this);
        presenter.applySettings();

        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // Request code 1 is matched again in onRequestPermissionsResult. The launch routing below
        // runs only in the else branch, so a launch that asks for permissions does not route.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            // Any failure while routing or building the notice is swallowed, and the home screen
            // stays as it is.
            try {
                requestCode = getIntent().getIntExtra("requestCode", 0);
                // Codes 2 and 3 open search and chart. Codes 4 and 5 open input in mode 0 or mode
                // 1.
                if (requestCode == 2) {
                    SearchActivity.start(this);
                } else if (requestCode == 3) {
                    ChartActivity.start(this);
                } else if (requestCode == 4) {
                    InputActivity.start(this, -1L, 0, false);
                } else if (requestCode == 5) {
                    InputActivity.start(this, -1L, 1, false);
                } else {
                    // Carry-over notice. Its Setting button opens CarryOverActivity, and Close
                    // only dismisses it.
                    if (presenter.shouldShowMonthlyPopup()) {
                        View view = LayoutInflater.from(this).inflate(R.layout.view_info_carry_over,
                                null);
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                        alertDialog.setView(view);
                        alertDialog.setCancelable(true);
                        alertDialog.setPositiveButton(getString(R.string.setting), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                CarryOverActivity.start(MainActivity.this);
                            }
                        });
                        alertDialog.setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        });
                        alertDialog.create().show();
                    }
                }
            } catch (Exception e) {
                // do nothing
            }
        }

        // Refreshes every placed OneProvider widget by calling its onUpdate directly with all of
        // their ids. Errors are printed and ignored.
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            ComponentName thisWidget = new ComponentName(this, OneProvider.class);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            new OneProvider().onUpdate(this, AppWidgetManager.getInstance(this), appWidgetIds );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showProgress() {
        /**
         * Nothing to handle.
         */
    }

    /**
     * Each amount is formatted from its plain double text. The balance is income minus expense,
     * worked out before formatting. Example: income 1500 and expense 200 pass "1500.0", "200.0"
     * and "1300.0" to formatAmount. Any formatted value longer than 12 characters is swapped for
     * the small centered style.
     */
    public void showTotals(double income, double expense) {
        String incomeValue = NumberFormatter.formatAmount("" + income);
        String expenseValue = NumberFormatter.formatAmount("" + expense);
        String balanceValue = NumberFormatter.formatAmount("" + (income - expense));

        CharSequence incomeDisplay = incomeValue;
        CharSequence expenseDisplay = expenseValue;
        CharSequence balanceDisplay = balanceValue;
        if (incomeValue.length() > 12) {
            incomeDisplay = TextStyles.createSmallCenteredText(incomeValue);
        }
        incomeText.setText(incomeDisplay);

        if (expenseValue.length() > 12) {
            expenseDisplay = TextStyles.createSmallCenteredText(expenseValue);
        }
        expenseText.setText(expenseDisplay);
        if (balanceValue.length() > 12) {
            balanceDisplay = TextStyles.createSmallCenteredText(balanceValue);
        }
        balanceText.setText(balanceDisplay);
    }

    /**
     * Looks up the header, pager and drawer views, sets up the month-year popup and builds the
     * pages once.
     */
    @Override
    public void initViews() {
        // Steps back one month while today's day of month is at most getFirstDayOfMonthIndex(). With 24 on
        // the 10th, 25 > 10 shows the previous month. With 0 it never steps, because the day is
        // always at least 1. This must run before the label is set and the pages are built.
        if (AppState.getFirstDayOfMonthIndex() + 1 > calendar.get(Calendar.DATE)) {
            calendar.add(Calendar.MONTH, -1);
        }

        filterText = findViewById(R.id.tvFilter);
        findViewById(R.id.llFilter).setVisibility(View.GONE);
        // The popup covers the years 2000 to 2080. It starts on the real current year, read from a
        // new Calendar, so the month step above does not affect it.
        datePopup = new MonthYearPopup(this, getContentLayout(), -1, -1, true);
        datePopup.setMaxYear(2080);
        datePopup.setMinYear(2000);
        datePopup.setCurrentYear(Calendar.getInstance().get(Calendar.YEAR));
        drawerLayout = findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.nav_view_right);
        dateText = findViewById(R.id.btDate);
        if (LocaleHelper.getCurrentLocale().toString().equalsIgnoreCase("es")) {
            dateText.setText(monthFormat.format(calendar.getTime()).replace(".", " de"));
        } else {
            dateText.setText(monthFormat.format(calendar.getTime()));
        }
        incomeText = findViewById(R.id.tvIncome);
        expenseText = findViewById(R.id.tvExpense);
        balanceText = findViewById(R.id.tvBalance);
        viewPager = findViewById(R.id.vPager);
        tabLayout = findViewById(R.id.tlHome);
        // Links the tabs to the pager so that refreshPages finds a tab at each index. It must run
        // before that call.
        tabLayout.setupWithViewPager(viewPager);
        refreshPages();
    }

    public List<String> getSelectedFilters() {
        return selectedFilters;
    }

    /**
     * An empty list resets everything, including both category lists. Otherwise the label lists
     * categories whose getChecked() is 1. Income and expense each collapse to an "all" label when
     * every entry is flagged, and an empty side counts as all. Example: income Salary(1) and
     * Bonus(0) with every expense flagged gives "Salary, " followed by the all-expense text.
     */
    public void applyFilters(List<String> filters) {
        selectedFilters = filters;
        // Empty input clears both category lists, so the next label build starts with none, and it
        // hides the filter bar.
        if (filters.size() == 0) {
            filters.clear();
            incomeCategories.clear();
            expenseCategories.clear();
            findViewById(R.id.llFilter).setVisibility(View.GONE);
            refreshPages();
        } else {
            String incomeNames = "";
            int incomeCount = 0;
            for (int i = 0; i < incomeCategories.size(); i++) {
                // The first checked name is added bare and later ones after a comma and a space.
                // Each checked name adds one to the count, which is later compared with the list
                // size to detect "all".
                if (incomeNames.equalsIgnoreCase("") && incomeCategories.get(i).getChecked() == 1) {
                    incomeNames = incomeNames + incomeCategories.get(i).getName();
                    incomeCount++;
                } else if (incomeCategories.get(i).getChecked() == 1) {
                    incomeNames = incomeNames + ", " + incomeCategories.get(i).getName();
                    incomeCount++;
                }
            }
            String expenseNames = "";
            int expenseCount = 0;
            for (int i = 0; i < expenseCategories.size(); i++) {
                if (expenseNames.equalsIgnoreCase("") && expenseCategories.get(i).getChecked() == 1) {
                    expenseNames = expenseNames + expenseCategories.get(i).getName();
                    expenseCount++;
                } else if (expenseCategories.get(i).getChecked() == 1) {
                    expenseNames = expenseNames + ", " + expenseCategories.get(i).getName();
                    expenseCount++;
                }
            }
            String stringFilter = "";
            if (incomeCount == incomeCategories.size() && expenseCount == expenseCategories.size()) {
                stringFilter = getString(R.string.all_category);
            } else {
                if (incomeCount == incomeCategories.size()) {
                    stringFilter = getString(R.string.all_income);
                } else {
                    stringFilter = incomeNames;
                }
                if (expenseCount == expenseCategories.size()) {
                    expenseNames = getString(R.string.all_expense);
                }
                if (stringFilter.equalsIgnoreCase("")) {
                    stringFilter = expenseNames;
                } else if (!expenseNames.equalsIgnoreCase("")) {
                    stringFilter = stringFilter + ", " + expenseNames;

                }
            }
            // Empty only when neither side has any checked entry and both sides have entries. The
            // label then reads all categories, but the bar stays hidden.
            if (stringFilter.equalsIgnoreCase("")) {
                filterText.setText(getString(R.string.all_category));
                findViewById(R.id.llFilter).setVisibility(View.GONE);
            } else {
                filterText.setText("" + stringFilter);
                findViewById(R.id.llFilter).setVisibility(View.VISIBLE);
            }
            refreshPages();
        }
    }

    public List<Category> getIncomeCategories() {
        return incomeCategories;
    }

    public void setIncomeCategories(List<Category> incomeCategories) {
        this.incomeCategories = incomeCategories;
    }

    public List<Category> getExpenseCategories() {
        return expenseCategories;
    }

    public void setExpenseCategories(List<Category> expenseCategories) {
        this.expenseCategories = expenseCategories;
    }

    public Calendar getCalendar() {
        return calendar;
    }

    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public void selectPage(int page) {
        viewPager.setCurrentItem(page);
    }

    /**
     * Handles only code 1 with RESULT_OK, a date pick that returns year, month and day extras. A
     * missing extra reads as 0. The month goes straight into Calendar.MONTH, so it is taken as
     * zero-based.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            int year = data.getIntExtra("year", 0);
            int month = data.getIntExtra("month", 0);
            int day = data.getIntExtra("day", 0);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DATE, day);
            // The day is also stored as two-digit text in GlobalState. For example, 7 becomes
            // "07", while 10 to 31 stay as they are.
            GlobalState.selectedDay = "" + day;
            if (GlobalState.selectedDay.length() == 1) {
                GlobalState.selectedDay = "0" + GlobalState.selectedDay;
            }
            refreshPages();
        }
    }

    @Override
    public void onBackPressed() {
        // The drawer sits at the end edge, so back first closes it before the default back
        // handling runs.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            closeSettingDrawer();
        } else {
            handleBackPressed();
        }
    }

    /**
     * A single handler for the clickable views on this screen, dispatched by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ibExport) {
            ReportExportDialog.newInstance().show(getSupportFragmentManager(), "export");
        } else if (v.getId() == R.id.ibFilter || v.getId() == R.id.btFilter) {
            CategoryFilterDialog.newInstance().show(getSupportFragmentManager(), "filter");
        } else if (v.getId() == R.id.ibSetting) {
            if(drawerLayout.isDrawerOpen(navView)){
                closeSettingDrawer();
            } else{
                openSettingDrawer();
            }
        } else if (v.getId() == R.id.llChart) {
            ChartActivity.start(this);
        } else if (v.getId() == R.id.llAbout) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(getString(R.string.app_name));
            alertDialog.setMessage("Version Name : 0.2.4\n"
                    + "Version Code : 24");
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton(getString(R.string.ok),
                    (dialog, which) -> dialog.cancel());

            // The share text goes through a chooser with request code 2. onActivityResult ignores
            // that result because it handles only code 1.
            alertDialog.setNeutralButton(getString(R.string.share),
                    (dialog, which) -> {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.free_download)
                                + " " + getString(R.string.app_name) + " android.\n" + "https://play" +
                                ".google.com/store/apps/details?id=com.example.moneydiary&hl=id");
                        startActivityForResult(Intent.createChooser(shareIntent, getString(R.string.share_via)), 2);
                    });
            alertDialog.create().show();
        } else if (v.getId() == R.id.llCategory) {
            CategoryActivity.start(this);
        } else if (v.getId() == R.id.llSetting) {
            SettingActivity.start(this);
        } else if (v.getId() == R.id.ibSearch || v.getId() == R.id.llSearch) {
            SearchActivity.start(this);
        } else if (v.getId() == R.id.ibDatePlus) {
            if (viewPager.getCurrentItem() == 2) {
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) + 1);
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            } else {
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
            }
            calendar.set(Calendar.DATE, 1);
            refreshPages();
        } else if (v.getId() == R.id.ibDateMin) {
            if (viewPager.getCurrentItem() == 2) {
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 1);
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
            } else {
                calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
            }
            calendar.set(Calendar.DATE, 1);
            refreshPages();
        } else if (v.getId() == R.id.btDate) {
            toggleDatePopup();
        } else if (v.getId() == R.id.fabMenu) {
            InputActivity.start(this, -1L, 0, false);
        } else if (v.getId() == R.id.llRateUs) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.moneydiary&hl=en")));
        } else if (v.getId() == R.id.ibSort) {
            // The sort popup is built once and reused, so its check marks keep the last choice
            // between openings. It starts with Newest checked, which matches the default sortMode
            // 0. Both listeners share the same two icons.
            if (sortPopup == null) {
                sortPopup = new PopupWindow(getContentLayout(), ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, true);
                LayoutInflater layoutInflater = (LayoutInflater)
                        getContentLayout().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.view_dropdown_sort_main, null);
                sortPopup.setContentView(popupView);
                // setElevation exists only from API 21, so older devices get a popup without
                // elevation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    sortPopup.setElevation(8.0f);
                }
                ImageView checkNewest = popupView.findViewById(R.id.ivCheckNewest);
                checkNewest.setVisibility(View.VISIBLE);
                ImageView checkLongest = popupView.findViewById(R.id.ivCheckLongest);
                checkLongest.setVisibility(View.INVISIBLE);
                LinearLayout sortNewest = popupView.findViewById(R.id.btnNewest);
                sortNewest.setOnClickListener(new NewestSortListener(this, checkNewest, checkLongest));
                LinearLayout sortLongest = popupView.findViewById(R.id.btnLongest);
                sortLongest.setOnClickListener(new LongestSortListener(this, checkNewest, checkLongest));
            }

            sortPopup.showAsDropDown(v);
        }
    }

    /**
     * Created the first time the sort button is tapped. The sort listeners dismiss it through this
     * field.
     */
    PopupWindow sortPopup;
    /**
     * 0 means newest first and 1 means longest. Set by NewestSortListener and LongestSortListener,
     * read through getSortMode.
     */
    int sortMode = 0;

    public int getSortMode() {
        return this.sortMode;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Matches request code 1 from onCreate and checks only the first result, the read
        // permission. When granted, it offers a dialog whose Backup button opens
        // GoogleDriveActivity.
        if (requestCode == 1 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            View view = LayoutInflater.from(this).inflate(
                    R.layout.view_info_google_drive, null);
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setView(view);
            alertDialog.setCancelable(true);
            alertDialog.setPositiveButton("Backup", (dialog, which) ->
                    GoogleDriveActivity.start(this));
            alertDialog.setNegativeButton(getString(R.string.close), (dialog, which) -> {
                // do nothing
            });
            alertDialog.create().show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        Locale locale = LocaleHelper.getCurrentLocale();
        if (locale != null && locale.toString().length() > 2) {
            // a locale with a region part goes through the splash screen again
            SplashActivity.start(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs the presenter's first-open check on every resume, not only when the activity is
        // created.
        presenter.checkFirstOpen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
