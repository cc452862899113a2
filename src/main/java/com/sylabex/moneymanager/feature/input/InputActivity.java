/*
 * Screen for adding, editing, copying and deleting one transaction, driven by InputPresenter
 * through the InputView callbacks. onCreate reads the intent extras and attaches the presenter,
 * which makes the screen bind its views in hideEmpty. onResume then styles the type buttons and
 * requests that type's categories, and each load lands in onCategoriesLoaded. That method picks
 * the selection and, in edit mode, pulls the stored transaction into the fields. After a save or
 * delete the home-screen widget is refreshed and the activity finishes, returning the date to show
 * for inserts and updates.
 */
package com.sylabex.moneymanager.feature.input;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.mymoneydiary.R;
import com.maltaisn.calcdialog.CalcDialog;
import com.maltaisn.calcdialog.CalcNumpadLayout;
import com.maltaisn.calcdialog.CalcSettings;
import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.base.BaseActivity;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Category;
import com.sylabex.moneymanager.model.Transaction;
import com.sylabex.moneymanager.feature.category.CategoryActivity;
import com.sylabex.moneymanager.feature.widget.one.OneProvider;
import com.sylabex.moneymanager.util.DateFormatter;
import com.sylabex.moneymanager.util.InputValidator;
import com.sylabex.moneymanager.util.ThousandSeparatorWatcher;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InputActivity extends BaseActivity implements InputView, View.OnClickListener, CalcDialog.CalcDialogCallback {

    /**
     * A transactionId above 0 means an existing row is being edited. categoryId stays -1 until a
     * category is remembered by showTransaction, the edit-category button or a save, and that
     * value decides which branch onCategoriesLoaded takes.
     */
    private long transactionId, categoryId = -1;
    private TextView dateText, incomeButton, expenseButton;
    private EditText amountEdit, noteEdit;
    private ImageButton deleteButton;
    private InputPresenter presenter;
    private Spinner categorySpinner;
    private Calendar calendar;
    private List<Category> categories;
    /**
     * 0 is expense and 1 is income, as set by the two type buttons; it also decides which
     * categories are loaded.
     */
    private int transactionType = 0;
    private String pendingText = "";
    /**
     * Set when the screen is opened from, or filled by, a copied transaction, so the next category
     * load reapplies the copied fields once.
     */
    private boolean fromCopy;

    /**
     * The context must be an Activity, because the result comes back to it with request code 1. A
     * positive id edits that row; any other id opens an empty form.
     */
    public static void start(Context context, long transactionId, int type, boolean fromCopy) {
        Intent intent = new Intent(context, InputActivity.class);
        intent.putExtra("id", transactionId);
        intent.putExtra("type", type);
        intent.putExtra("iscopy", fromCopy);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void onCategoriesLoaded(final List<Category> categories) {
        // Kept so the position lookups and the copy and paste handlers search the same list the
        // spinner now shows.
        InputActivity.this.categories = categories;
        // An empty list leaves the spinner and fields as they were.
        if (categories.size() > 0) {
            CategoryAdapter adapter = new CategoryAdapter(this, categories);
            categorySpinner.setAdapter(adapter);

            // In edit mode the stored transaction supplies the fields and the selection once;
            // later loads keep the user's edits and reselect the remembered category below.
            if (transactionId > 0 && categoryId == -1) presenter.loadTransaction(transactionId);
            else {
                // A remembered category is reselected by id. findCategoryPosition falls back to
                // the first row if that id is not in the new list, for example after switching
                // type.
                if (categoryId > -1)
                    categorySpinner.setSelection(findCategoryPosition(categoryId));
                else {
                    // With nothing remembered, expenses default to a category named "makanan",
                    // else "food", and income to "gaji", else "salary", matched ignoring case. The
                    // lookup returns 0 for no match, so a 0 moves on to the second name, and if
                    // that also misses the first row stays chosen.
                    if(transactionType == 0) {
                        int selIndex = findCategoryPositionByName("makanan");
                        if(selIndex != 0) categorySpinner.setSelection(selIndex);
                        else categorySpinner.setSelection(findCategoryPositionByName("food"));
                    }
                    else {
                        int selIndex = findCategoryPositionByName("gaji");
                        if(selIndex != 0) categorySpinner.setSelection(selIndex);
                        else categorySpinner.setSelection(findCategoryPositionByName("salary"));
                    }
                }

                // Runs after the default selection so the copied category, amount and note
                // override it. Clearing the flag keeps later reloads from reapplying them. Fields
                // are read by position, and trim drops the space after each colon: "0: 7: 12,500:
                // lunch" gives category 7, amount "12,500" and note "lunch".
                if(fromCopy) {
                    if(MainApplication.copiedTransaction != null && MainApplication.copiedTransaction.length() > 0) {
                        String[] data = MainApplication.copiedTransaction.split(":");
                        if(data[1] != null) categorySpinner.setSelection(findCategoryPosition(Long.parseLong("" + data[1].trim())));
                        if(data[2] != null) amountEdit.setText("" + data[2].trim());
                        if(data[3] != null) noteEdit.setText("" + data[3].trim());
                    }
                    fromCopy = false;
                }
            }
        }

    }

    /**
     * Linear search by category id over the last loaded list; returns 0, the first row, when
     * nothing matches.
     */
    private int findCategoryPosition(long categoryId) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getId() == categoryId) return i;
        }
        return 0;
    }

    /**
     * Name match that ignores case. A return of 0 serves both for a match at the first row and for
     * no match.
     */
    private int findCategoryPositionByName(String name) {
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).getName().equalsIgnoreCase(name)) return i;
        }
        return 0;
    }

    @Override
    public void hideEmpty() {
        // Called from presenter.attach, so every view is bound here before updateTypeButtons or
        // any presenter callback uses it. The date label starts at the calendar's current time.
        findViewById(R.id.ibCopy).setVisibility(View.VISIBLE);
        incomeButton = findViewById(R.id.btnIncome);
        expenseButton = findViewById(R.id.btnExpense);
        categorySpinner = findViewById(R.id.spCategory);
        dateText = findViewById(R.id.tvDate);
        dateText.setText(DateFormatter.formatDayMonthYear(calendar.getTime()));
        amountEdit = findViewById(R.id.etAmount);
        // The save branch of onClick strips commas from this field's text before passing the
        // amount on.
        amountEdit.addTextChangedListener(new ThousandSeparatorWatcher(amountEdit));
        noteEdit = findViewById(R.id.etNote);

        // Edit mode retitles the screen and reveals the delete button; deleteButton is bound only
        // here.
        if (transactionId > 0) {
            setToolbarTitle(getString(R.string.transaction_detail));
            deleteButton = findViewById(R.id.ibDelete);
            deleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showTransaction(Transaction transaction) {
        noteEdit.setText(transaction.getDescription() + "");
        amountEdit.setText(transaction.getAmount() + "");
        dateText.setText(DateFormatter.formatDayMonthYear(transaction.getDate()) + "");
        // The calendar follows the stored date, so the picker opens on it and a save keeps it.
        // Setting categoryId marks the transaction as loaded, so later category loads reselect by
        // id instead of reloading the row over the user's edits.
        calendar.setTime(transaction.getDate());
        categoryId = transaction.getCategoryId();
        categorySpinner.setSelection(findCategoryPosition(transaction.getCategoryId()));
    }

    @Override
    public void onDeleted() {
        // Refreshes every placed instance of the OneProvider widget by calling its onUpdate
        // directly with their ids. Any failure is only logged, so the screen still closes. No
        // result is set, so the caller gets RESULT_CANCELED.
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            ComponentName thisWidget = new ComponentName(this, OneProvider.class);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            new OneProvider().onUpdate(this, AppWidgetManager.getInstance(this), appWidgetIds);
        } catch (Exception e) {
            e.printStackTrace();
        }

        finish();
    }

    @Override
    public void onInserted() {

        // Same widget refresh as in onDeleted.
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            ComponentName thisWidget = new ComponentName(this, OneProvider.class);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            new OneProvider().onUpdate(this, AppWidgetManager.getInstance(this), appWidgetIds);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reports the transaction under the month its period belongs to. With
        // getFirstDayOfMonthIndex() at 24, any day before the 25th, such as 10 March, gives
        // February. 10 January rolls back to December of the year before. The caller gets the
        // year, the zero-based month and the day.
        if (calendar.get(Calendar.DAY_OF_MONTH) < AppState.getFirstDayOfMonthIndex() + 1) {
            calendar.add(Calendar.MONTH, -1);
        }

        Intent intent = new Intent();
        intent.putExtra("year", calendar.get(Calendar.YEAR));
        intent.putExtra("month", calendar.get(Calendar.MONTH));
        intent.putExtra("day", calendar.get(Calendar.DAY_OF_MONTH));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onUpdated() {

        // Same widget refresh as in onDeleted.
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
            ComponentName thisWidget = new ComponentName(this, OneProvider.class);
            int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
            new OneProvider().onUpdate(this, AppWidgetManager.getInstance(this), appWidgetIds);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Same month adjustment and result extras as in onInserted.
        if (calendar.get(Calendar.DAY_OF_MONTH) < AppState.getFirstDayOfMonthIndex() + 1) {
            calendar.add(Calendar.MONTH, -1);
        }

        Intent intent = new Intent();
        intent.putExtra("year", calendar.get(Calendar.YEAR));
        intent.putExtra("month", calendar.get(Calendar.MONTH));
        intent.putExtra("day", calendar.get(Calendar.DAY_OF_MONTH));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Switching type restyles the buttons and reloads the categories of that type.
        if (v.getId() == R.id.btnIncome) {
            transactionType = 1;
            updateTypeButtons();
        } else if (v.getId() == R.id.btnExpense) {
            transactionType = 0;
            updateTypeButtons();
        } else if (v.getId() == R.id.tvDate) {
            showDatePicker();
        } else if (v.getId() == R.id.ibDelete) {
            // The row is deleted only after the yes button. Because touches outside are ignored,
            // only the two buttons close the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.delete));
            builder.setMessage(getString(R.string.are_you_sure_want_to_delete));
            builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The delete runs on this thread; onDeleted then refreshes the widget and
                    // closes the screen.
                    presenter.deleteTransaction(transactionId);
                }
            });
            builder.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            AlertDialog alert = builder.create();
            alert.setCanceledOnTouchOutside(false);
            alert.show();
        } else if (v.getId() == R.id.btSave) {
            // Stops on an amount that InputValidator rejects as empty or zero, before anything is
            // read or saved.
            if(!InputValidator.validate(this, amountEdit, InputValidator.ValidationType.EMPTY)) return;
            if(!InputValidator.validate(this, amountEdit, InputValidator.ValidationType.ZERO)) return;
            if (categories.size() == 0)
                showMessage(getString(R.string.please_fill_in_the_data));
            else {
                // The spinner position is turned into an id through the presenter's list, which is
                // the same list the spinner shows. The id is also remembered in categoryId.
                categoryId = presenter.getCategoryId(categorySpinner.getSelectedItemPosition());

                // Commas are removed, so "12,500" is passed on as the text "12500".
                String amount = ("" + amountEdit.getText()).replaceAll(",", "");
                String note = "" + noteEdit.getText();
                Date date = calendar.getTime();
                // A positive transactionId updates that row; otherwise a new row is inserted.
                if (transactionId > 0)
                    presenter.updateTransaction(transactionId, categoryId, amount, transactionType, note, date);
                else
                    presenter.insertTransaction(categoryId, amount, transactionType, note, date);
            }
        } else if (v.getId() == R.id.ibCalc) {
            try {
                CalcDialog calc = new CalcDialog();
                // The calculator always starts from 0, not the current amount, and accepts 0 up to
                // 99999999999. The entered value comes back through onValueEntered.
                BigDecimal value = new BigDecimal("0");
                // Startup dialog params
                CalcSettings params = calc.getSettings();
                params.setInitialValue(value);
                params.setExpressionShown(true);
                params.setExpressionEditable(true);
                params.setAnswerBtnShown(true);
                params.setSignBtnShown(true);
                params.setOrderOfOperationsApplied(true);
                params.setShouldEvaluateOnOperation(true);
                params.setZeroShownWhenNoValue(true);
                params.setNumpadLayout(CalcNumpadLayout.CALCULATOR);
                params.setMinValue(new BigDecimal("0"));
                params.setMaxValue(new BigDecimal("99999999999"));

                // Show dialog
                androidx.fragment.app.FragmentManager fm = getSupportFragmentManager();
                // The tag check keeps a second tap from opening another calculator over one
                // already shown.
                if (fm.findFragmentByTag("calc_dialog") == null) {
                    calc.show(fm, "calc_dialog");
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        } else if (v.getId() == R.id.ibEditCategory) {
            // The selection is remembered before leaving, so the reload that onResume runs on
            // return from CategoryActivity reselects it by id.
            categoryId = presenter.getCategoryId(categorySpinner.getSelectedItemPosition());
            CategoryActivity.start(this);
        } else if(v.getId() == R.id.ibCopy) {


            LayoutInflater layoutInflater
                    = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

            // Popup with copy and paste buttons, shown under the copy icon.
            View popupView = layoutInflater.inflate(R.layout.view_copy_paste, null);
            final PopupWindow window = new PopupWindow(
                    popupView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background together with outside-touchable lets a tap outside close the popup.
            Drawable background = new BitmapDrawable();
            window.setBackgroundDrawable(background);
            window.setOutsideTouchable(true);
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            window.showAsDropDown(v);

            Button btCopy = popupView.findViewById(R.id.btCopy);
            btCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current type, selected category id, raw amount text and note go into the
                    // app-wide MainApplication.copiedTransaction, where a later InputActivity can
                    // paste them.
                    long categoryId = presenter.getCategoryId(categorySpinner.getSelectedItemPosition());
                    // Stored as "type: categoryId: amount: note"
                    MainApplication.copiedTransaction = transactionType + ": " + categoryId + ": " + amountEdit.getText().toString() + ": " + noteEdit.getText().toString();
                    Toast.makeText(getApplicationContext(),getString(R.string.content_copied),Toast.LENGTH_LONG).show();
                    window.dismiss();
                }
            });

            Button btPaste = popupView.findViewById(R.id.btPaste);
            btPaste.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(MainApplication.copiedTransaction != null && MainApplication.copiedTransaction.length() > 0) {
                        // The flag is set because updateTypeButtons reloads categories
                        // asynchronously for the pasted type. When that list arrives,
                        // onCategoriesLoaded applies the category, amount and note again against
                        // it. The selection made just below uses the list currently shown.
                        fromCopy = true;
                        String[] data = MainApplication.copiedTransaction.split(":");
                        if(data[0] != null) {
                            transactionType = Integer.parseInt(data[0].trim());
                            updateTypeButtons();
                        }
                        if(data[1] != null) categorySpinner.setSelection(findCategoryPosition(Long.parseLong("" + data[1].trim())));
                        if(data[2] != null) amountEdit.setText("" + data[2].trim());
                        if(data[3] != null) noteEdit.setText("" + data[3].trim());
                    }
                    window.dismiss();
                }
            });

            // Until something has been copied, only the copy button is offered.
            if(MainApplication.copiedTransaction == null) btPaste.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_input);
        setupToolbar();
        setToolbarTitle(getString(R.string.add_transaction));
        setHomeAsUp(true);

        // getExtras() must not be null, so the screen has to be opened with extras such as those
        // start() puts. A missing id gives -1, which means a new transaction.
        transactionId = getIntent().getExtras().getLong("id", -1L);
        transactionType = getIntent().getExtras().getInt("type", 0);

        fromCopy = getIntent().getExtras().getBoolean("iscopy",false);

        // Holds the transaction date, starting at now. The date picker and showTransaction change
        // it.
        calendar = Calendar.getInstance();

        // attach binds the views through hideEmpty, so it must come after setContentView.
        // Categories are first requested in onResume.
        presenter = new InputPresenter(this);
        presenter.attach(this);
    }

    /**
     * Opens on the current calendar date. Days before 1 January 2000 cannot be picked; minDate
     * holds that lower bound.
     */
    void showDatePicker() {
        Calendar minDate = Calendar.getInstance();
        minDate.set(2000, Calendar.JANUARY, 1);
        int initialYear = calendar.get(Calendar.YEAR);
        int initialMonth = calendar.get(Calendar.MONTH);
        int initialDay = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Only the date changes; the calendar keeps the time of day it already had.
                calendar.set(year, month, dayOfMonth);
                calendar.add(Calendar.MONTH, 0);
                dateText.setText(DateFormatter.formatDayMonthYear(calendar.getTime()));
            }
        }, initialYear, initialMonth, initialDay);

        // The dialog itself is the listener, so OK delivers the date to onDateSet and cancel just
        // closes it.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), dialog);
        dialog.getDatePicker().setMinDate(minDate.getTime().getTime());
        dialog.show();
    }

    private void updateTypeButtons() {
        // Highlights expense for type 0 and income for any other value. It then always reloads
        // categories for the type, which is why each type switch, paste and resume ends in
        // onCategoriesLoaded.
        if (transactionType == 0) {

            incomeButton.setTextColor(getResources().getColor(R.color.dc_black));
            incomeButton.setBackgroundResource(R.drawable.round_lightes_gray);
            expenseButton.setTextColor(getResources().getColor(R.color.dc_white));
            expenseButton.setBackgroundResource(R.drawable.round_red_amber);
        } else {

            incomeButton.setTextColor(getResources().getColor(R.color.dc_white));
            incomeButton.setBackgroundResource(R.drawable.round_blue);
            expenseButton.setTextColor(getResources().getColor(R.color.dc_black));
            expenseButton.setBackgroundResource(R.drawable.round_lightes_gray);
        }
        presenter.loadCategories(transactionType);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on first show and on return from CategoryActivity, so category changes made there
        // appear in the spinner.
        updateTypeButtons();
    }

    @Override
    public void onValueEntered(int id, BigDecimal value) {
        // toPlainString avoids exponent notation. For 1234.50 the field is set to "1234", then
        // ".50" is appended. The second setText builds on whatever the field holds after the
        // first, including any change by the watcher added in hideEmpty. Whole values are set in
        // one step.
        if (value.toPlainString().contains(".")) {
            String[] parts = value.toPlainString().split("\\.");
            amountEdit.setText("" + parts[0]);
            amountEdit.setText(amountEdit.getText() + "." + parts[1]);
        } else {
            amountEdit.setText("" + value.toPlainString());
        }
    }
}
