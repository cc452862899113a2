/*
 * Bottom-sheet form that collects a report title, a date range, a category scope, a file format
 * and the host's sort mode, then asks ReportExporter to load the matching transactions and export
 * them. It is also the ExportListener for that exporter, so it receives the category lists and the
 * progress, success and failure callbacks. onCreateDialog inflates the layout, reads the sort
 * mode, creates the presenter and hands it the view, and bindView wires up the controls. A second
 * dialog for choosing categories is built on first use and reused. It records choices in the
 * checked flags of the Category objects and rebuilds an ID list that the OK button sends with the
 * export request.
 */
package com.sylabex.moneymanager.feature.main.export;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.mymoneydiary.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sylabex.moneymanager.feature.main.MainActivity;
import com.sylabex.moneymanager.model.Category;
import com.sylabex.moneymanager.util.DateFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReportExportDialog extends BottomSheetDialogFragment implements ExportListener {
    /**
     * Created in onCreateDialog, so it is null before the dialog is built.
     */
    private ReportExporter presenter;
    /**
     * Taken from the sheet container in onCreateDialog and used by onStart to expand the sheet.
     */
    private BottomSheetBehavior behavior;
    /**
     * Initialised in bindView to the first day of the current month at 00:00:00.000. The date
     * picker changes only its date fields.
     */
    private Calendar dateFrom;
    /**
     * Initialised in bindView to the last day of the current month at 23:59:59. The date picker
     * changes only its date fields.
     */
    private Calendar dateTo;

    /**
     * Built on the first tap of the category text and reused afterwards, so checked categories
     * survive closing and reopening it.
     */
    private AlertDialog categoryDialog;
    /**
     * Lives in the category dialog's view. onTypeSelected uses it directly, so showCategoryFilter
     * must have run before that method is called.
     */
    private CheckBox allCheckBox;

    /**
     * Both lists are replaced by onCreateDialog's category load through onCategoriesLoaded. The
     * checked flag on each Category holds the user's choice.
     */
    private List<Category> incomeCategories = new ArrayList<>();
    private List<Category> expenseCategories = new ArrayList<>();

    /**
     * Scope sent with the export: -1 all, 1 income, 0 expense, 2 the categories picked in the
     * filter dialog.
     */
    private int categoryType = 0;
    /**
     * Format spinner position read when OK is tapped.
     */
    private int fileFormat;
    private int sortMode;
    private String dateRange;

    private ProgressDialog progressDialog;

    private void pickStartDate(final TextView view) {
        int mYear = dateFrom.get(Calendar.YEAR);
        int mMonth = dateFrom.get(Calendar.MONTH);
        int mDay = dateFrom.get(Calendar.DAY_OF_MONTH);

        // Only day, month and year change, so the time of day set in bindView is kept.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (picker, year, monthOfYear, dayOfMonth) -> {
            dateFrom.set(Calendar.YEAR, year);
            dateFrom.set(Calendar.MONTH, monthOfYear);
            dateFrom.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            view.setText("" + DateFormatter.formatDayMonthYear(dateFrom.getTime()));
        }, mYear, mMonth, mDay);

        // DatePickerDialog is itself a click listener whose positive button delivers the picked
        // date, so passing it keeps that behaviour while using the app's button texts.
        datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.ok), datePickerDialog);
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.cancel), datePickerDialog);

        datePickerDialog.show();
    }

    /**
     * The dialog opens on the expense tab, and the income and expense buttons swap the same
     * adapter between the two lists.
     */
    private void showCategoryFilter(final TextView tv, final List<String> categoryIDs) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dView = inflater.inflate(R.layout.view_filter_category, null);

        final CategoryAdapter adapter = new CategoryAdapter(getActivity(), this);
        final RecyclerView rvCategory = dView.findViewById(R.id.rvCategory);
        final Button btExp = dView.findViewById(R.id.btExpense);
        final Button btInc = dView.findViewById(R.id.btIncone);

        rvCategory.setHasFixedSize(true);
        rvCategory.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvCategory.setAdapter(adapter);
        adapter.clearItems();
        adapter.addItems(expenseCategories);
        adapter.notifyDataSetChanged();

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setView(dView);
        alert.setCancelable(true);

        categoryDialog = alert.create();
        // A transparent window background lets the inflated layout's own background show alone.
        categoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        btInc.setOnClickListener(v -> {
            adapter.clearItems();
            adapter.addItems(incomeCategories);
            adapter.notifyDataSetChanged();
            btInc.setBackgroundColor(getResources().getColor(R.color.dc_darkgray));
            btExp.setBackgroundColor(getResources().getColor(R.color.dc_gray));
            // Refreshes the select-all checkbox text and state for the tab just opened.
            onTypeSelected(1);
        });

        btExp.setOnClickListener(v -> {
            adapter.clearItems();
            adapter.addItems(expenseCategories);
            adapter.notifyDataSetChanged();
            btInc.setBackgroundColor(getResources().getColor(R.color.dc_gray));
            btExp.setBackgroundColor(getResources().getColor(R.color.dc_darkgray));
            onTypeSelected(0);
        });

        Button btCancel = dView.findViewById(R.id.btCancel);
        Button btOk = dView.findViewById(R.id.btOk);

        btCancel.setOnClickListener(v -> categoryDialog.dismiss());

        btOk.setOnClickListener(v -> {
            // getChecked() == 1 marks a chosen category. categoryIDs is the same list bindView
            // passes to loadTransactions, so it is rebuilt in place: income IDs first, then
            // expense IDs, as strings.
            categoryIDs.clear();
            int incomeCount = 0;
            int expenseCount = 0;
            String incomeLabel = "";
            String expenseLabel = "";

            // Names are joined with ", " in list order. For example, with Salary and Bonus
            // checked, incomeLabel becomes "Salary, Bonus" and two IDs are added.
            for (int i = 0; i < incomeCategories.size(); i++) {
                if (incomeLabel.equalsIgnoreCase("") && incomeCategories.get(i).getChecked() == 1) {
                    incomeLabel = incomeLabel + "" + incomeCategories.get(i).getName();
                    categoryIDs.add(incomeCategories.get(i).getId() + "");
                    incomeCount++;
                } else if (incomeCategories.get(i).getChecked() == 1) {
                    incomeLabel = incomeLabel + ", " + incomeCategories.get(i).getName();

                    categoryIDs.add(incomeCategories.get(i).getId() + "");
                    incomeCount++;
                } else {
                    continue;
                }
            }

            for (int i = 0; i < expenseCategories.size(); i++) {
                if (expenseLabel.equalsIgnoreCase("") && expenseCategories.get(i).getChecked() == 1) {
                    expenseLabel = expenseLabel + "" + expenseCategories.get(i).getName();
                    categoryIDs.add(expenseCategories.get(i).getId() + "");
                    expenseCount++;
                } else if (expenseCategories.get(i).getChecked() == 1) {
                    expenseLabel = expenseLabel + ", " + expenseCategories.get(i).getName();

                    categoryIDs.add(expenseCategories.get(i).getId() + "");
                    expenseCount++;
                } else {
                    continue;
                }
            }

            String label = "";

            // Counts are compared with list sizes, so an empty list counts as fully chosen.
            // Example: all income checked plus only Food in expense gives the all_income text,
            // then "," and then Food, with no space after the comma.
            if (incomeCount == incomeCategories.size() && expenseCount == expenseCategories.size()) {
                label = getString(R.string.all_category);
            } else {
                if (incomeCount == incomeCategories.size()) {
                    label = getString(R.string.all_income);
                } else {
                    label = incomeLabel;
                }

                if (expenseCount == expenseCategories.size()) {
                    expenseLabel = getString(R.string.all_expense);
                }

                if (label.equalsIgnoreCase("")) {
                    label = expenseLabel;
                } else {
                    if (!expenseLabel.equalsIgnoreCase("")) {
                        label = label + "," + expenseLabel;
                    }
                }
            }

            // Nothing chosen reads as no category filter, as before the dialog was opened.
            if (label.equalsIgnoreCase("")) {
                label = getString(R.string.select_category);
            }

            tv.setText("" + label);
            categoryDialog.dismiss();
        });

        allCheckBox = dView.findViewById(R.id.chkAll);
        allCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // An empty tab has nothing to select or clear.
            if (adapter.getItemCount() == 0) {
                return;
            }
            if (isChecked) {
                // Checking selects every category in the open tab only while the checkbox still
                // shows the prompt text. onTypeSelected sets the text to the chosen names before
                // calling setChecked(true), so a check caused by it keeps the existing selection
                // instead of selecting all.
                if (allCheckBox.getText().toString().equalsIgnoreCase(getString(R.string.select_items_want_to_filter))) {
                    if (adapter.getItem(0).getType() == 0) {
                        for (int i = 0; i < expenseCategories.size(); i++) {
                            expenseCategories.get(i).setChecked(1);
                        }
                        adapter.updateItems(expenseCategories);
                    } else {
                        for (int i = 0; i < incomeCategories.size(); i++) {
                            incomeCategories.get(i).setChecked(1);
                        }
                        adapter.updateItems(incomeCategories);
                    }
                    onTypeSelected(adapter.getItem(0).getType());
                }

                // A star on the tab button marks a tab whose select-all box is checked.
                if (adapter.getItem(0).getType() == 0) {
                    btExp.setText(getString(R.string.expense) + "*");
                } else {
                    btInc.setText(getString(R.string.income) + "*");
                }

            } else {
                // Unchecking clears every category in the open tab, removes that tab's star and
                // restores the prompt text. The prompt text is what lets the next check select
                // all.
                if (adapter.getItem(0).getType() == 0) {
                    for (int i = 0; i < expenseCategories.size(); i++) {
                        expenseCategories.get(i).setChecked(0);
                    }
                    adapter.updateItems(expenseCategories);
                    btExp.setText(getString(R.string.expense));
                } else {
                    for (int i = 0; i < incomeCategories.size(); i++) {
                        incomeCategories.get(i).setChecked(0);
                    }
                    adapter.updateItems(incomeCategories);
                    btInc.setText(getString(R.string.income));
                }

                allCheckBox.setText(getString(R.string.select_items_want_to_filter));
            }
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Same as pickStartDate but for dateTo, keeping the 23:59:59 set in bindView.
     */
    private void pickEndDate(final TextView view) {
        int mYear = dateTo.get(Calendar.YEAR);
        int mMonth = dateTo.get(Calendar.MONTH);
        int mDay = dateTo.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), (picker, year, monthOfYear, dayOfMonth) -> {
            dateTo.set(Calendar.YEAR, year);
            dateTo.set(Calendar.MONTH, monthOfYear);
            dateTo.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            view.setText("" + DateFormatter.formatDayMonthYear(dateTo.getTime()));
        }, mYear, mMonth, mDay);

        datePickerDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, getString(R.string.ok), datePickerDialog);
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE, getString(R.string.cancel), datePickerDialog);

        datePickerDialog.show();
    }

    /**
     * The arguments bundle is empty; the fragment reads no arguments.
     */
    public static ReportExportDialog newInstance() {
        Bundle args = new Bundle();

        ReportExportDialog fragment = new ReportExportDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {}

    // type: 1 = income, 0 = expense
    @Override
    public void onTypeSelected(int type) {
        // Collects the names of checked categories of the given type, joined with ", ", and counts
        // them.
        String selectedNames = "";
        int count = 0;

        if (type == 1) {
            for (int i = 0; i < incomeCategories.size(); i++) {
                if (incomeCategories.get(i).getChecked() == 1) {
                    count++;

                    if (count <= 1) {
                        selectedNames = selectedNames + "" + incomeCategories.get(i).getName();
                    } else {
                        selectedNames = selectedNames + ", " + incomeCategories.get(i).getName();
                    }
                }
            }
        } else {
            for (int i = 0; i < expenseCategories.size(); i++) {
                if (expenseCategories.get(i).getChecked() == 1) {
                    count++;

                    if (count <= 1) {
                        selectedNames = selectedNames + "" + expenseCategories.get(i).getName();
                    } else {
                        selectedNames = selectedNames + ", " + expenseCategories.get(i).getName();
                    }
                }
            }
        }

        // None checked resets the prompt and unchecks the box. Some checked shows their names,
        // e.g. "Food, Rent" for 2 of 3. All checked shows the all_income or all_expense text.
        // setChecked(true) then fires the checkbox listener, which only adds the tab star because
        // the text is no longer the prompt.
        if (count < 1) {
            allCheckBox.setText(getString(R.string.select_items_want_to_filter));
            allCheckBox.setChecked(false);
        } else {
            if (type == 1) {
                if (count != incomeCategories.size()) {
                    allCheckBox.setText("" + selectedNames);
                } else {
                    allCheckBox.setText(getString(R.string.all_income));
                }
            } else if (type == 0) {
                if (count != expenseCategories.size()) {
                    allCheckBox.setText("" + selectedNames);
                } else {
                    allCheckBox.setText(getString(R.string.all_expense));
                }
            }

            allCheckBox.setChecked(true);
        }
    }

    @Override
    public void bindView(View view) {
        // Created here, so showProgress needs bindView to have run first. release checks it for
        // null.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.please_wait));

        String[] type = getResources().getStringArray(R.array.category_export);
        String[] format = getResources().getStringArray(R.array.file_format);

        ArrayAdapter<String> typeList = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner_four, type);
        ArrayAdapter<String> formatList = new ArrayAdapter<String>(getActivity(), R.layout.item_spinner_four, format);

        dateFrom = Calendar.getInstance();
        dateFrom.set(Calendar.DAY_OF_MONTH, 1);
        dateFrom.set(Calendar.HOUR, 0);
        dateFrom.set(Calendar.MINUTE, 0);
        dateFrom.set(Calendar.SECOND, 0);
        dateFrom.set(Calendar.MILLISECOND, 0);
        dateFrom.set(Calendar.AM_PM, Calendar.AM);

        dateTo = Calendar.getInstance();
        // Takes the current month's length from a fresh Calendar, e.g. 30 for a 30-day month, so
        // the default range ends on that month's last day.
        dateTo.set(Calendar.DAY_OF_MONTH, Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
        dateTo.set(Calendar.HOUR, 23);
        dateTo.set(Calendar.MINUTE, 59);
        dateTo.set(Calendar.SECOND, 59);
        dateTo.set(Calendar.AM_PM, Calendar.AM);

        final EditText etTitle = view.findViewById(R.id.etTitle);
        etTitle.setText(getString(R.string.financial_report));

        final TextView tvDateFrom = view.findViewById(R.id.tvDateFrom);
        tvDateFrom.setText("" + DateFormatter.formatDayMonthYear(dateFrom.getTime()));
        tvDateFrom.setOnClickListener(v -> pickStartDate(tvDateFrom));

        final TextView tvDateTo = view.findViewById(R.id.tvDateTo);
        tvDateTo.setText("" + DateFormatter.formatDayMonthYear(dateTo.getTime()));
        tvDateTo.setOnClickListener(v -> pickEndDate(tvDateTo));

        // One list for the lifetime of this view. The filter dialog's OK rebuilds it in place and
        // the export OK reads it, so both must keep this same instance.
        final List<String> categoryIDs = new ArrayList<>();
        final TextView tvFilterCat = view.findViewById(R.id.tvFilterCategory);
        tvFilterCat.setOnClickListener(v -> {
            // Builds the filter dialog only on the first tap; later taps reopen it with the
            // earlier selection.
            if (categoryDialog == null) {
                showCategoryFilter(tvFilterCat, categoryIDs);
            }

            categoryDialog.show();
        });

        final Spinner spType = view.findViewById(R.id.spCategory);
        spType.setOnItemSelectedListener(new SpinnerVisibilityListener(ReportExportDialog.this, tvFilterCat));
        spType.setAdapter(typeList);

        final Spinner spFormat = view.findViewById(R.id.spFormat);

        spFormat.setAdapter(formatList);
        // Format position 1 is the default choice.
        spFormat.setSelection(1);

        Button btOk = view.findViewById(R.id.btOk);
        btOk.setOnClickListener(v -> {
            fileFormat = spFormat.getSelectedItemPosition();
            categoryType = 0;
            // Spinner positions map as 0 to -1, 1 to 1 and 2 to 0. Any later position gives 2 only
            // if a filter label was set, otherwise -1. For example, position 3 with the label
            // still showing select_category exports everything.
            if (spType.getSelectedItemPosition() == 0) {
                categoryType = -1;
            } else if (spType.getSelectedItemPosition() == 1) {
                categoryType = 1;
            } else if (spType.getSelectedItemPosition() == 2) {
                categoryType = 0;
            } else {
                if (!tvFilterCat.getText().toString().equalsIgnoreCase(getString(R.string.select_category))) {
                    categoryType = 2;
                } else {
                    categoryType = -1;
                }
            }

            String fileName = etTitle.getText().toString().trim();
            // A blank title, after trimming, falls back to the default report name, which is also
            // used as the file name.
            if (fileName.equalsIgnoreCase("")) {
                fileName = getString(R.string.financial_report);
            }

            // Built from the displayed texts, e.g. "01/05 - 31/05" style, as formatted by
            // DateFormatter.
            dateRange = tvDateFrom.getText() + " - " + tvDateTo.getText().toString();

            String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

            // Permission is requested only when both are denied; if either is granted, the export
            // starts at once. When requested, this tap does not call loadTransactions, so the
            // export has not started.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(getActivity(), perms, 1);
            } else {
                // Dates are passed as Date snapshots of the two Calendars, together with the
                // shared category ID list.
                presenter.loadTransactions(fileName, categoryType, fileFormat, "" + dateRange, dateFrom.getTime(), dateTo.getTime(), categoryIDs, sortMode);
            }
        });

        Button btCancel = view.findViewById(R.id.btCancel);
        btCancel.setOnClickListener(v -> dismiss());
    }

    @Override
    public void openFile(final File file) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View dView = inflater.inflate(R.layout.dialog_success, null);

        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        alert.setTitle(getString(R.string.successfully));

        alert.setPositiveButton(R.string.send, (dialog, which) -> {
            // The authority must match a FileProvider declared for this package, or getUriForFile
            // throws.
            Uri fileUri = FileProvider.getUriForFile(
                    getActivity(),
                    getActivity().getPackageName() + ".fileprovider",
                    file);

            Intent intent = new Intent(Intent.ACTION_SEND);
            // The MIME type is text/plain whatever the format; the file travels as the
            // EXTRA_STREAM content URI.
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " " + getString(R.string.download_data));
            intent.putExtra(Intent.EXTRA_STREAM, fileUri);
            startActivity(Intent.createChooser(intent, "Send via"));
        });

        alert.setNegativeButton(R.string.open, (dialog, which) -> {
            try {
                Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file);

                Intent target = new Intent(Intent.ACTION_VIEW);
                // Grants the viewing app read access to the content URI; without it the target app
                // cannot open the file.
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                target.setData(uri);
                startActivity(target);
            } catch (Exception ex) {
                Toast.makeText(getActivity(), "" + ex.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        alert.setView(dView);

        TextView tvTitle = dView.findViewById(R.id.tvTitle);
        TextView tvMessage = dView.findViewById(R.id.tvMessage);

        tvTitle.setText(getString(R.string.successful_download));
        tvMessage.setText(getString(R.string.export_file_stored_in) + " " + file.getAbsolutePath());

        alert.create().show();
    }

    public void showMessage(String message) {}

    @Override
    public void onCategoriesLoaded(List<Category> incomeCategories, List<Category> expenseCategories) {
        this.incomeCategories = incomeCategories;
        this.expenseCategories = expenseCategories;
    }

    @Override
    public void release() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog.show();
    }

    @Override
    public void showExportError() {
        showMessage(getString(R.string.download_failed));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // BottomSheetDialogFragment builds a BottomSheetDialog, which makes this cast hold.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        View view = View.inflate(getContext(), R.layout.view_export, null);
        dialog.setContentView(view);

        // The host activity must be MainActivity. Its getSortMode() value is passed to the export
        // as the sort order.
        sortMode = ((MainActivity)getActivity()).getSortMode();

        // The sheet container exists only after setContentView, so this must follow it.
        behavior = BottomSheetBehavior.from((View) view.getParent());

        // Creates the presenter with this fragment as its listener. The context is attached before
        // the view is bound and the categories are loaded.
        presenter = new ReportExporter(this);
        presenter.attachContext(getActivity());
        presenter.bindView(view);
        presenter.loadCategories();

        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreateDialog has already run by now, so behavior is set. Expanding shows the whole
        // form at once rather than a partly opened sheet.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }
}
