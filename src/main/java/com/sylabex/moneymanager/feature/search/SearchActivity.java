/*
 * Runs the transaction search screen. The filter (text, date range, category ids, min and max
 * amount, filterType) lives in fields, and each user action changes one part and calls
 * presenter.search with all of them. Results return through showTransactions, which refills the
 * list and the income, expense and balance summary. onCreate sets the range to the current month
 * and loads categories; hideEmpty binds views and creates selectedCategories, showProgress wires
 * listeners, and both must run before the handlers that read those fields. Export picks a format,
 * builds a period label and hands off to presenter.exportTransactions; openExportedFile then
 * offers send or open.
 */
package com.sylabex.moneymanager.feature.search;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.mymoneydiary.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.maltaisn.calcdialog.CalcDialog;
import com.maltaisn.calcdialog.CalcNumpadLayout;
import com.maltaisn.calcdialog.CalcSettings;
import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.base.BaseActivity;
import com.sylabex.moneymanager.feature.search.category.CategorySelectAdapter;
import com.sylabex.moneymanager.feature.input.InputActivity;
import com.sylabex.moneymanager.model.Category;
import com.sylabex.moneymanager.model.Transaction;
import com.sylabex.moneymanager.util.DateFormatter;
import com.sylabex.moneymanager.util.NumberFormatter;
import com.sylabex.moneymanager.util.TextStyles;
import com.sylabex.moneymanager.util.ThousandSeparatorWatcher;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the SearchView the presenter reports to and as the calculator dialog callback that
 * delivers the min and max amounts through onValueEntered.
 */
public class SearchActivity extends BaseActivity implements SearchView, CalcDialog.CalcDialogCallback {

    /**
     * Created and attached in onCreate before anything calls search or loadCategories.
     */
    SearchPresenter presenter ;
    private SearchResultAdapter transactionAdapter;


    /**
     * Last submitted query; it is refreshed from searchInput only on the search button, the
     * keyboard search action and amount entry, not on every keystroke.
     */
    String searchText = "";
    /**
     * Ids of checked categories as strings, income ids first and then expense ids, rebuilt by the
     * category dialog's OK button; null until hideEmpty creates it.
     */
    List<String> selectedCategories;
    /**
     * Assigned in showCategories; the dialog toggles the checked flag on these same Category
     * objects, so they hold the selection state between dialog openings.
     */
    private List<Category> expenseCategories ;
    private List<Category> incomeCategories ;
    /**
     * Default to the first and last day of the current month in onCreate; showDatePicker replaces
     * them with the calendar it edited.
     */
    Calendar startDate ;
    Calendar endDate ;
    /**
     * Zero is the cleared value that ibClearAmount restores; onValueEntered shows the clear button
     * only when either bound is above zero.
     */
    double minAmount = 0 ;
    double maxAmount = 0 ;
    /**
     * Passed to every search and export; 0 makes the export period label today's date, any other
     * value labels it with the start and end dates.
     */
    int filterType = 0 ;
    private InterstitialAd interstitialAd;


    /**
     * Launches the screen with a plain intent and no extras.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, SearchActivity.class);
        context.startActivity(starter);
    }

    /**
     * Type 0 counts as expense and anything else as income. Amounts are read by parsing
     * getAmount as a double. Example: 1200 income and 500 expense give a balance of 700.
     */
    private void updateSummary(List<Transaction> trans) {
        totalRecordsText.setVisibility(View.VISIBLE);
        // Shows the record count, e.g. 3 transactions give "<result> : 3 <transaction>".
        totalRecordsText.setText(getString(R.string.result) +" : "+trans.size() + " "+getString(R.string.transaction));

        double expense = 0.0 ;
        double income = 0.0 ;
        for (int i = 0; i < trans.size(); i++) {

            if (trans.get(i).getType()==0)
                expense+=Double.parseDouble(trans.get(i).getAmount());
            else
                income+=Double.parseDouble(trans.get(i).getAmount());
        }
        // Both totals go to NumberFormatter as the text of a double, e.g. 700.0 becomes "700.0"
        // before formatting.
        String incomeGet = NumberFormatter.formatAmount(income+"");
        String expenseGet = NumberFormatter.formatAmount(expense+"");
        double totalValue = income - expense;
        String totalGet = NumberFormatter.formatAmount(totalValue+"");
        // A formatted amount longer than 12 characters is shown through the small centered style
        // so it fits the summary card; the same rule applies to expense and balance.
        if (incomeGet.length() > 12)
            incomeText.setText(TextStyles.createSmallCenteredText(incomeGet));
        else
            incomeText.setText(incomeGet);

        if (expenseGet.length() > 12)
            expenseText.setText(TextStyles.createSmallCenteredText(expenseGet));
        else
            expenseText.setText(expenseGet);


        if (totalGet.length() > 12)
            balanceText.setText(TextStyles.createSmallCenteredText(totalGet));
        else
            balanceText.setText(totalGet);

    }

    /**
     * Clears MainApplication.showAdOnBack before showing, so the next back press takes the normal path.
     * SearchAdListener.onAdClosed is empty, so closing the ad leaves this screen open.
     */
    public void showAdOrFinish() {

       if (interstitialAd.isLoaded() && interstitialAd != null) {
            MainApplication.showAdOnBack = false;
            // show here
            interstitialAd.show();
        } else {
            // if can not load ads yet or ads not available
           finish();
       }

    }
    /**
     * Builds the category filter dialog once; onClick keeps and reshows it afterwards. Needs
     * showCategories and hideEmpty to have run, since it reads both category lists and clears
     * selectedCategories.
     */
    void showCategoryDialog(){

        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.view_filter_category, null);
        CategorySelectAdapter categorySelectAdapter = new CategorySelectAdapter(this, this);
        RecyclerView recyclerView = dialogLayout.findViewById(R.id.rvCategory);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(categorySelectAdapter);


        // Opens on the expense tab, so the adapter starts with the expense list.
        categorySelectAdapter.addItems(expenseCategories);
        categorySelectAdapter.notifyDataSetChanged();

        AlertDialog.Builder categoryBuilder = new AlertDialog.Builder(this);
        categoryBuilder.setView(dialogLayout);
        categoryBuilder.setCancelable(true);
        categoryDialog = categoryBuilder.create();
        // Transparent window background so only the inflated layout's own shape shows.
        categoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Button btExpense = dialogLayout.findViewById(R.id.btExpense);
        Button btIncome = dialogLayout.findViewById(R.id.btIncone);

        // Switching tabs swaps the adapter contents and calls onTypeSelected so the select-all box
        // label and state follow the list now shown.
        btIncome.setOnClickListener(v -> {
            categorySelectAdapter.clearItems();
            categorySelectAdapter.addItems(incomeCategories);
            categorySelectAdapter.notifyDataSetChanged();
            btIncome.setBackgroundColor(getResources().getColor(R.color.dc_darkgray));
            btExpense.setBackgroundColor(getResources().getColor(R.color.dc_gray));
            onTypeSelected(1);
        });
        btExpense.setOnClickListener(v -> {
            categorySelectAdapter.clearItems();
            categorySelectAdapter.addItems(expenseCategories);
            categorySelectAdapter.notifyDataSetChanged();
            btIncome.setBackgroundColor(getResources().getColor(R.color.dc_gray));
            btExpense.setBackgroundColor(getResources().getColor(R.color.dc_darkgray));
            onTypeSelected(0);

        });
        Button btCancel = dialogLayout.findViewById(R.id.btCancel);
        Button btOk = dialogLayout.findViewById(R.id.btOk);

        btCancel.setOnClickListener(v -> {
            categoryDialog.dismiss();
        });

        // OK rebuilds the selection from the checked flags of both lists rather than from what the
        // adapter shows, so checks on the hidden tab count too.
        btOk.setOnClickListener(v -> {

            selectedCategories.clear();
            int incomeCount = 0  ;
            int expenseCount = 0 ;
            String incomeSelected = "" ;
            // Names are joined with ", " and each checked id is added; the empty-string test
            // decides whether a separator is needed.
            for (int i = 0; i < incomeCategories.size(); i++) {
                if (incomeSelected.equalsIgnoreCase("") && incomeCategories.get(i).getChecked() == 1){
                    incomeSelected+=incomeCategories.get(i).getName();
                    selectedCategories.add(""+incomeCategories.get(i).getId());
                    incomeCount++;
                }else if (incomeCategories.get(i).getChecked() == 1){
                    incomeSelected+=", "+incomeCategories.get(i).getName();
                    selectedCategories.add(""+incomeCategories.get(i).getId());
                    incomeCount++;
                }
            }

            String expenseSelected = "" ;
            for (int i = 0; i < expenseCategories.size(); i++) {
                if (expenseSelected.equalsIgnoreCase("") && expenseCategories.get(i).getChecked() == 1){
                    expenseSelected+=expenseCategories.get(i).getName();
                    selectedCategories.add(""+expenseCategories.get(i).getId());
                    expenseCount++;
                }else if (expenseCategories.get(i).getChecked() == 1){
                    expenseSelected+=", "+expenseCategories.get(i).getName();
                    selectedCategories.add(""+expenseCategories.get(i).getId());
                    expenseCount++;
                }
            }


            String finalResult = "";

            // Example: income Salary and Bonus with only Salary checked, and all three expense
            // categories checked, gives "Salary" and the all-expense text, joined as "Salary,<all
            // expense>". If nothing is checked on either tab, finalResult stays empty.
            if(incomeCount==incomeCategories.size() && expenseCount==expenseCategories.size()){
                finalResult = getString(R.string.all_category);
            }else {
                if(incomeCount==incomeCategories.size())
                    incomeSelected = getString(R.string.all_income);
                if(expenseCount==expenseCategories.size())
                    expenseSelected = getString(R.string.all_expense);
                if(incomeSelected.equalsIgnoreCase(""))
                    finalResult = expenseSelected;
                else if(expenseSelected.equalsIgnoreCase(""))
                    finalResult = incomeSelected;
                else
                    finalResult = incomeSelected+","+expenseSelected ;
            }

            // The clear button is shown only when the label has text.
            if (finalResult.length() > 0)
                findViewById(R.id.ibClearCategory).setVisibility(View.VISIBLE);
            else
                findViewById(R.id.ibClearCategory).setVisibility(View.GONE);

            categoryButton.setText(""+finalResult);
            categoryDialog.dismiss();
            // Runs the search right away with the new id list.
            presenter.search(filterType, searchText, startDate, endDate, selectedCategories, minAmount, maxAmount);

        });

        selectAllCheckBox = dialogLayout.findViewById(R.id.chkAll) ;

        // The shown list must have at least one item, because getItem(0) picks which list to
        // change. Checking only marks every item when the label is still the prompt text. A check
        // coming from onTypeSelected after single picks just adds the star to the tab.
        selectAllCheckBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // An empty list has nothing to select or clear.
            if (categorySelectAdapter.getItemCount() == 0)
                return;
            // setChecked(true) on an already checked CompoundButton fires no listener, so the
            // onTypeSelected call inside this branch does not loop back into it.
            if (isChecked){
                // Only the prompt label means nothing is selected yet; then every category of the
                // shown type is checked and onTypeSelected relabels the box with the all text.
                if(selectAllCheckBox.getText().toString().equalsIgnoreCase(getString(R.string.select_items_want_to_filter))){
                    if (categorySelectAdapter.getItem(0).getType() == 0)
                    {
                        for (int i = 0; i < expenseCategories.size(); i++) {
                            expenseCategories.get(i).setChecked(1);
                        }
                        categorySelectAdapter.updateItems(expenseCategories);
                    }else{
                        for (int i = 0; i < incomeCategories.size(); i++) {
                            incomeCategories.get(i).setChecked(1);
                        }
                        categorySelectAdapter.updateItems(incomeCategories);
                    }
                    onTypeSelected(categorySelectAdapter.getItem(0).getType());
                }
                // A star on the tab marks that the tab has a selection.
                if (categorySelectAdapter.getItem(0).getType() == 0)
                    btExpense.setText(getString(R.string.expense)+"*");
                else
                    btIncome.setText(getString(R.string.income)+"*");
            }else{
                // Unchecking clears every category of the shown type and restores the prompt
                // label; the other tab keeps its checks and its star.
                if (categorySelectAdapter.getItem(0).getType() == 0){
                    for (int i = 0; i < expenseCategories.size(); i++) {
                        expenseCategories.get(i).setChecked(0);
                    }
                    categorySelectAdapter.updateItems(expenseCategories);
                    btExpense.setText(getString(R.string.expense));
                }else{
                    for (int i = 0; i < incomeCategories.size(); i++) {
                        incomeCategories.get(i).setChecked(0);
                    }
                    categorySelectAdapter.updateItems(incomeCategories);
                    btIncome.setText(getString(R.string.income));
                }
                selectAllCheckBox.setText(getString(R.string.select_items_want_to_filter));
            }
            categorySelectAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Opens the tapped transaction in InputActivity by id and type; onResume reruns the search so
     * edits made there show on return.
     */
    void setItemClickListener() {


        transactionAdapter.setOnItemClickListener((view, position) -> {
            Transaction transaction = transactionAdapter.getItem(position);
            InputActivity.start(SearchActivity.this, transaction.getId(), transaction.getType(), false);
        });

    }
    /**
     * Tracks whether the llFormFilter panel is expanded; btMore flips it and the arrow icon.
     */
    private boolean filterVisible = true ;

    /**
     * Dispatches every control by view id; each filter change ends in presenter.search with the
     * full current filter.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.btDatePeriodicOne)
            showDatePicker(startDate, 0);
        else if (view.getId() == R.id.btDatePeriodicTwo)
            showDatePicker(endDate, 1);
        else if (view.getId() == R.id.btMore){
            if (!filterVisible){
                filterVisible = true;
                moreIcon.setImageResource(R.drawable.ic_arrow_top_gray);
                findViewById(R.id.llFormFilter).setVisibility(View.VISIBLE);
            }else{
                filterVisible = false;
                moreIcon.setImageResource(R.drawable.ic_arrow_bottom_gray);
                findViewById(R.id.llFormFilter).setVisibility(View.GONE);
            }
        }else if (view.getId() == R.id.btSelectCategory) {
            // The dialog is built on first use and reused, so its tab and check state persist.
            if (categoryDialog == null){
                showCategoryDialog();
            }
            categoryDialog.show();
        }
        else if (view.getId() == R.id.ibClearCategory){
            // Unchecking the select-all box clears the flags of the tab currently shown. The clear
            // button is made visible by the dialog's OK handler, so the checkbox exists by then.
            categoryButton.setText("");
            selectedCategories.clear();
            selectAllCheckBox.setChecked(false);
            // hide the clear button itself
            view.setVisibility(View.GONE);
            presenter.search(filterType, searchText, startDate, endDate, selectedCategories, minAmount, maxAmount);
        }else if (view.getId() == R.id.ibClearAmount){
            minAmountInput.setText("");
            maxAmountInput.setText("");
            // Resets both bounds to the cleared value and searches again without an amount filter.
            minAmount = 0;
            maxAmount = 0;

            findViewById(R.id.ibClearAmount).setVisibility(View.GONE);
            presenter.search(filterType, searchText, startDate, endDate, selectedCategories, minAmount, maxAmount);
        }else if (view.getId() == R.id.etMin){
            // The calculator opens with request code 0 for the minimum; onValueEntered uses that
            // code to pick the field. Input is limited to 0 through 99999999999, and the shared
            // "calc_dialog" tag stops a second dialog opening while one is showing.
            try{
                CalcDialog calc = new CalcDialog();
                CalcSettings settings = calc.getSettings();
                // Starts from the current bound, e.g. 0.0 gives "0.0".
                settings.setInitialValue(new BigDecimal(""+minAmount));
                settings.setRequestCode(0);
                settings.setExpressionShown(true);
                settings.setExpressionEditable(true);
                settings.setAnswerBtnShown(true);
                settings.setSignBtnShown(true);
                settings.setOrderOfOperationsApplied(true);
                settings.setShouldEvaluateOnOperation(true);
                settings.setZeroShownWhenNoValue(true);
                settings.setNumpadLayout(CalcNumpadLayout.CALCULATOR);
                settings.setMinValue(new BigDecimal("0"));
                settings.setMaxValue((new BigDecimal("99999999999")));
                final FragmentManager fm = getSupportFragmentManager();
                if (fm.findFragmentByTag("calc_dialog") == null) {
                    calc.show(fm, "calc_dialog");

                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }else if (view.getId() == R.id.etMax){
            try{
                CalcDialog calc = new CalcDialog();
                CalcSettings settings = calc.getSettings();
                settings.setInitialValue(new BigDecimal(""+maxAmount));
                // Request code 1 routes the result to the maximum field.
                settings.setRequestCode(1);
                settings.setExpressionShown(true);
                settings.setExpressionEditable(true);
                settings.setAnswerBtnShown(true);
                settings.setSignBtnShown(true);
                settings.setOrderOfOperationsApplied(true);
                settings.setShouldEvaluateOnOperation(true);
                settings.setZeroShownWhenNoValue(true);
                settings.setNumpadLayout(CalcNumpadLayout.CALCULATOR);
                settings.setMinValue(new BigDecimal("0"));
                settings.setMaxValue((new BigDecimal("99999999999")));
                final FragmentManager fm = getSupportFragmentManager();
                if (fm.findFragmentByTag("calc_dialog") == null) {
                    calc.show(fm, "calc_dialog");

                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }else if (view.getId() == R.id.ibSearch){
            searchText = searchInput.getText().toString();
            presenter.search(filterType, searchText, startDate, endDate, selectedCategories, minAmount, maxAmount);
        }else if (view.getId() == R.id.ibExport){
            // Export is offered only when the result list has items.
            if (transactionAdapter.getItems().size() == 0){
                showMessage(getString(R.string.no_data_available));
            }else{
                // The picked index is stored in exportFormat and passed to the presenter, so 0 is
                // PDF, 1 XLS and 2 CSV; the field keeps the last choice between openings, starting
                // at 0.
                final String[] types = new String[] {"PDF", "XLS", "CSV"};
                AlertDialog.Builder downloadDialog = new AlertDialog.Builder(SearchActivity.this);
                downloadDialog.setTitle(getString(R.string.download_data));
                downloadDialog.setSingleChoiceItems(types, exportFormat, (dialogInterface, which) ->{
                    exportFormat = which;
                });
                downloadDialog.setPositiveButton(getString(R.string.ok), (dialogInterface, which) -> {
                    String period = "";
                    // filterType 0 labels the report with today's date; otherwise the label is
                    // "start-end" from the chosen range.
                    if (filterType == 0){
                        period = DateFormatter.formatDayMonthYear(new Date());
                    }else{
                        period = DateFormatter.formatDayMonthYear(startDate.getTime())+"-"+DateFormatter.formatDayMonthYear(endDate.getTime());
                    }
                    exportPeriod = period;
                    presenter.exportTransactions(getString(R.string.financial_report), transactionAdapter.getItems(), exportFormat,exportPeriod, filterType);
                });
                downloadDialog.setNegativeButton(getString(R.string.cancel), null);
                downloadDialog.create().show();
            }

        }else if(view.getId() == R.id.btnTipe){
            // The type popup is built once and reshown anchored under the button.
            if (typePopup == null){
                typePopup = new PopupWindow(getContentLayout(), WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true); // content, width and height
                LayoutInflater inflater = (LayoutInflater) getContentLayout().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View popupView = inflater.inflate(R.layout.view_dropdown_type_search,null);
                typePopup.setContentView(popupView);
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    typePopup.setElevation(8.0f);
                }

                // The total mode icon starts visible and the custom one hidden; the two click
                // listeners receive both icons.
                ImageView totalIcon = popupView.findViewById(R.id.ivTotal);
                totalIcon.setVisibility(View.VISIBLE);
                ImageView customIcon = popupView.findViewById(R.id.ivCustom);
                customIcon.setVisibility(View.INVISIBLE);

                // btnTotal gets the all-mode listener and btnCustom the custom one.
                LinearLayout totalFilter = popupView.findViewById(R.id.btnTotal);
                totalFilter.setOnClickListener(new AllModeClickListener(this, totalIcon, customIcon));

                LinearLayout customFilter = popupView.findViewById(R.id.btnCustom);
                customFilter.setOnClickListener(new CustomModeClickListener(this, totalIcon, customIcon));

            }

            typePopup.showAsDropDown(view); // anchor

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setToolbarTitle(getString(R.string.search));
        setHomeAsUp(true);

        // Adapter and presenter must exist before the view callbacks that bind the list and run
        // searches.
        transactionAdapter = new SearchResultAdapter(this);
        presenter = new SearchPresenter(this);
        startDate = Calendar.getInstance();
        endDate = Calendar.getInstance();

        // Narrows both calendars to the current month through the presenter; hideEmpty later
        // formats these dates into the date buttons, so this must come first.
        startDate.setTime(presenter.startOfMonth(startDate));
        endDate.setTime(presenter.endOfMonth(endDate));


        // Attaches before loadCategories so the categories reach showCategories.
        presenter.attach(this);
        presenter.loadCategories();


        // Starts loading the interstitial now so it may be ready when back is pressed; if it is
        // not loaded then, showAdOrFinish just finishes.
        final AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admobInterstitialId));
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new SearchAdListener(this));
    }

    /**
     * While MainApplication.showAdOnBack is true, back shows the interstitial instead of leaving.
     */
    @Override
    public void onBackPressed() {
        if (MainApplication.showAdOnBack){
            showAdOrFinish();
        }else{
            super.onBackPressed();
        }
    }

    /**
     * Index into the PDF, XLS, CSV choices; exportPeriod holds the label last sent with an export.
     */
    private int exportFormat;
    private String exportPeriod;

    /**
     * Wires the list click, keyboard search and text watcher; reads searchInput and
     * clearSearchButton, so hideEmpty must have bound them.
     */
    @Override
    public void showProgress() {
        setItemClickListener();
        // Only the IME search action runs a search and consumes the event; other actions return
        // false so default handling continues.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchText = searchInput.getText().toString();
                presenter.search(filterType, searchText, startDate, endDate, selectedCategories, minAmount, maxAmount);
                return true;
            }else
                return false;
        });
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        clearSearchButton.setOnClickListener(v -> {
            // Clears just the field; searchText keeps its value until the next search.
            searchInput.setText("");
        });
    }

    private CheckBox selectAllCheckBox;

    /**
     * Relabels the select-all box for one type from the checked flags. Example: expense Food,
     * Rent, Fuel with Food and Fuel checked gives "Food, Fuel" and a checked box; all three give
     * the all-expense text; none gives the prompt and an unchecked box.
     */
    @Override
    public void onTypeSelected(int type) {
        int selectedCount = 0 ;

        String selectedSearch = "";
        if (type == 1){
            for (int i = 0; i < incomeCategories.size(); i++) {
                if (incomeCategories.get(i).getChecked() == 1){
                    selectedCount ++ ;
                    if (selectedCount <= 1){
                        selectedSearch+=incomeCategories.get(i).getName();
                    }else{
                        selectedSearch+=", "+incomeCategories.get(i).getName();
                    }
                }
            }

        }else{
            for (int i = 0; i < expenseCategories.size(); i++) {
                if (expenseCategories.get(i).getChecked() == 1){
                    selectedCount ++ ;
                    if (selectedCount <= 1){
                        selectedSearch+=expenseCategories.get(i).getName();
                    }else{
                        selectedSearch+=", "+expenseCategories.get(i).getName();
                    }
                }
            }
        }

        // setChecked(false) runs the listener's uncheck branch, which clears the shown type's
        // flags, here already all clear.
        if (selectedCount < 1){
            selectAllCheckBox.setText(getString(R.string.select_items_want_to_filter));
            selectAllCheckBox.setChecked(false);
        }else{
            if (type == 1){
                if(selectedCount == incomeCategories.size()){
                    selectAllCheckBox.setText(""+getString(R.string.all_income));
                }else{
                    selectAllCheckBox.setText(""+selectedSearch);
                }
            }else if (type == 0){
                if(selectedCount == expenseCategories.size()){
                    selectAllCheckBox.setText(""+getString(R.string.all_expense));
                }else{
                    selectAllCheckBox.setText(""+selectedSearch);
                }
            }

            // When the box was unchecked, this fires the listener; the label is no longer the
            // prompt, so it only adds the star to the tab.
            selectAllCheckBox.setChecked(true);

        }
    }

    private EditText maxAmountInput ;
    private  EditText minAmountInput ;
    private AlertDialog categoryDialog ;

    /**
     * The id is the calculator request code: 0 sets the minimum, 1 the maximum.
     */
    @Override
    public void onValueEntered(int id, BigDecimal value) {
        if (id == 0){
            // The integer part is set alone so ThousandSeparatorWatcher can format it, then the
            // fraction is appended after the dot, e.g. 1234.5 becomes "1234" and then gets ".5".
            if (value.toPlainString().contains(".")){
                String[] splited = value.toPlainString().split("\\.");

                minAmountInput.setText(""+splited[0]);
                minAmountInput.setText(minAmountInput.getText()+"."+splited[1]);
            }else
                minAmountInput.setText(""+value.toPlainString());
            // Commas the watcher may add are stripped before parsing back to a double.
            minAmount = Double.parseDouble(minAmountInput.getText().toString().replaceAll(",", ""));
        }else if (id == 1){
            if (value.toPlainString().contains(".")){
                String[] splited = value.toPlainString().split("\\.");

                maxAmountInput.setText(""+splited[0]);
                maxAmountInput.setText(maxAmountInput.getText()+"."+splited[1]);
            }else
                maxAmountInput.setText(""+value.toPlainString());
            maxAmount = Double.parseDouble(maxAmountInput.getText().toString().replaceAll(",", ""));
        }

        // Searches only when a bound is above zero; entering zero for both just hides the clear
        // button.
        if (minAmount > 0 || maxAmount > 0) {
            findViewById(R.id.ibClearAmount).setVisibility(View.VISIBLE);
            searchText = searchInput.getText().toString();
            presenter.search(filterType, searchText, startDate, endDate, selectedCategories, minAmount, maxAmount);
        }
        else {
            findViewById(R.id.ibClearAmount).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first resume the adapter is empty, so no search runs; after returning from
        // InputActivity the existing results are refreshed with the same filter.
        if (transactionAdapter.getItemCount() > 0){
            presenter.search(filterType, searchText, startDate, endDate, selectedCategories, minAmount, maxAmount);
        }
    }

    /**
     * Shows the saved path and offers two actions that share one FileProvider authority: the
     * package name plus ".fileprovider".
     */
    @Override
    public void openExportedFile(File exportedFile) {
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_success, null);
        AlertDialog.Builder downloadDialog = new AlertDialog.Builder(SearchActivity.this);
        downloadDialog.setTitle(getString(R.string.successfully));
        downloadDialog.setPositiveButton(R.string.send, (dialog, which) -> {
            Context context = getApplicationContext();
            Uri contentUri = FileProvider.getUriForFile(SearchActivity.this, context.getPackageName() + ".fileprovider", exportedFile);


            // Sends the file as a stream attachment through a share chooser.
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("text/plain");

            // the mail subject
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)+" "+getString(R.string.download_data));
            emailIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            startActivity(Intent.createChooser(emailIntent , "Send via"));

        });
        downloadDialog.setNegativeButton(R.string.open, (dialog, which) -> {
            try {
                Context context = getApplicationContext();
                Uri contentUri = FileProvider.getUriForFile(SearchActivity.this, context.getPackageName() + ".fileprovider", exportedFile);

                // Opens the file with a read grant on the content URI; if no app handles it, the
                // exception message is toasted.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                intent.setData(contentUri);

                startActivity(intent);
            }
            catch (Exception ex) {
                Toast.makeText(getApplicationContext(),""+ex.getMessage(),Toast.LENGTH_SHORT).show();
            }

        });
        downloadDialog.setView(dialogLayout);
        TextView textView = dialogLayout.findViewById(R.id.tvTitle);
        textView.setText(getString(R.string.successful_download));
        TextView textDetail = dialogLayout.findViewById(R.id.tvMessage);
        textDetail.setText(getString(R.string.export_file_stored_in)+" "+exportedFile.getAbsolutePath());
        downloadDialog.create().show();
    }
    /**
     * Built on first btnTipe click and reused.
     */
    PopupWindow typePopup ;
    TextView typeLabel ;


    /**
     * Edits the passed calendar in place, then stores it as the start date (dateType 0) or end
     * date (otherwise), refreshes that button and searches again. Dates before 1 January 2000
     * cannot be picked.
     */
    void showDatePicker(final Calendar dateCalendar, int dateType) {
        Calendar minCalendar = Calendar.getInstance();
        minCalendar.set(2000, 0, 1);
        int year = dateCalendar.get(Calendar.YEAR);
        int month = dateCalendar.get(Calendar.MONTH);
        int dayOfMonth = dateCalendar.get(Calendar.DAY_OF_MONTH);
        final DatePickerDialog dialog = new DatePickerDialog(this, (view, pickedYear, pickedMonth, pickedDay) -> {
            // Set calendar
            dateCalendar.set(pickedYear, pickedMonth, pickedDay);
            dateCalendar.add(Calendar.MONTH, 0);
            if (dateType == 0){
                startDate = dateCalendar;
                startDateButton.setText(DateFormatter.formatDateWithPattern(startDate.getTime(), "dd/MM/yyyy"));
            }else{
                endDate = dateCalendar;
                endDateButton.setText(DateFormatter.formatDateWithPattern(endDate.getTime(), "dd/MM/yyyy"));
            }
            presenter.search(filterType, searchText, startDate, endDate, selectedCategories, minAmount, maxAmount);

        }, year, month, dayOfMonth);// date
        // The dialog is its own button listener, so OK runs the date set callback above.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, this.getString(R.string.ok), dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.getString(R.string.cancel), dialog);
        dialog.getDatePicker().setMinDate(minCalendar.getTime().getTime());
        dialog.show();
    }

    private ImageView moreIcon ;
    private TextView totalRecordsText ;
    private Button startDateButton ;
    private Button endDateButton ;
    EditText searchInput ;
    ImageButton clearSearchButton ;
    private TextView incomeText ;
    private TextView expenseText ;
    private TextView balanceText ;
    private Button categoryButton ;
    private RecyclerView resultRecycler ;

    @Override
    public void showTransactions(List<Transaction> records) {

        // An empty result hides both the summary card and the list.
        if (records.size()>0){
            findViewById(R.id.cvAmount).setVisibility(View.VISIBLE);
            resultRecycler.setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.cvAmount).setVisibility(View.GONE);
            resultRecycler.setVisibility(View.GONE);
        }
        // The summary is computed from the same records the adapter then receives.
        updateSummary(records);

        transactionAdapter.clearItems();
        transactionAdapter.addItems(records);
        transactionAdapter.notifyDataSetChanged();


    }

    @Override
    public void showCategories(List<Category> incomes, List<Category> expenses) {
        // Keeps references to the given lists; checks made in the dialog change these objects.
        incomeCategories = incomes ;
        expenseCategories = expenses ;
    }

    /**
     * Binds every view field used by the other handlers and creates selectedCategories; startDate
     * and endDate must already be set, since both are formatted as dd/MM/yyyy here.
     */
    @Override
    public void hideEmpty() {

        findViewById(R.id.llNav).setVisibility(View.GONE);

        typeLabel = findViewById(R.id.tvType) ;

        // for filter
        selectedCategories = new ArrayList<>();
        // Both amount fields get thousand separators as text is set, which is why onValueEntered
        // removes commas before parsing.
        maxAmountInput = findViewById(R.id.etMax) ;
        maxAmountInput.addTextChangedListener(new ThousandSeparatorWatcher(maxAmountInput));
        minAmountInput = findViewById(R.id.etMin) ;
        minAmountInput.addTextChangedListener(new ThousandSeparatorWatcher(minAmountInput));
        moreIcon = findViewById(R.id.ivMore);
        totalRecordsText = findViewById(R.id.tvTotalRecords) ;
        startDateButton = findViewById(R.id.btDatePeriodicOne) ;
        startDateButton.setText(DateFormatter.formatDateWithPattern(startDate.getTime(), "dd/MM/yyyy"));

        endDateButton = findViewById(R.id.btDatePeriodicTwo) ;
        endDateButton.setText(DateFormatter.formatDateWithPattern(endDate.getTime(), "dd/MM/yyyy"));
        searchInput = findViewById(R.id.etSearch) ;
        clearSearchButton = findViewById(R.id.ibClear) ;
        incomeText = findViewById(R.id.tvIncome) ;
        expenseText = findViewById(R.id.tvExpense) ;
        balanceText = findViewById(R.id.tvBalance) ;
        categoryButton = findViewById(R.id.btSelectCategory) ;
        // The result list uses a vertical layout with dividers and the adapter created in
        // onCreate.
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        resultRecycler = findViewById(R.id.rvSearch);
        resultRecycler.setHasFixedSize(true);
        resultRecycler.setLayoutManager(linearLayoutManager);
        resultRecycler.setAdapter(transactionAdapter);
        resultRecycler.addItemDecoration(decoration);

    }

    @Override
    public void showExportError() {
        // Reports a failed export as a message.
        showMessage(getString(R.string.download_failed));
    }
}
