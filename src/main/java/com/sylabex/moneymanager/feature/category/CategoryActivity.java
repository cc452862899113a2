/*
 * Screen for listing, adding, renaming and deleting transaction categories, split into expense and
 * income tabs. transactionType holds the selected tab: 0 for expense, 1 for income. Every tab
 * change and every successful add, edit or delete goes through updateTabs, which restyles both
 * buttons and asks the presenter to reload that type. Row buttons reach onItemAction through the
 * adapter. The dialogs hand their input to the presenter, which reports back through the success
 * callbacks.
 */
package com.sylabex.moneymanager.feature.category;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.BaseActivity;
import com.sylabex.moneymanager.util.InputValidator;
import com.sylabex.moneymanager.model.Category;

import java.util.List;

public class CategoryActivity extends BaseActivity implements CategoryView, CategoryAdapter.OnItemActionListener {
    private CategoryAdapter adapter;
    private TextView expenseButton;
    private TextView incomeButton;
    private RecyclerView recyclerView;
    private CategoryPresenter presenter;

    /**
     * Starts on the expense tab. Renaming also uses this value as the category's type.
     */
    private int transactionType = 0;

    /**
     * Tab 0 gives expense the red style and income the gray one; any other value styles income
     * blue. Needs presenter and both buttons already set.
     */
    private void updateTabs() {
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

    public static void start(Context context) {
        context.startActivity(new Intent(context, CategoryActivity.class));
    }

    /**
     * The adapter must exist before attach, because attach calls hideEmpty, which hands the
     * adapter to the RecyclerView. hideEmpty also runs the first load through updateTabs, so
     * presenter is assigned before attach for the same reason.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        setToolbarTitle(getString(R.string.category));
        setHomeAsUp(true);
        this.adapter = new CategoryAdapter(this);
        this.adapter.setOnItemActionListener(this);
        this.presenter = new CategoryPresenter(this);
        this.presenter.attach(this);
    }

    /**
     * The radio button is preselected from the current tab. On save with a non-empty name, the
     * type sent is the checked button's index among the group's children. So the order of the
     * radio buttons in the layout must match the 0 and 1 type values.
     */
    private void showAddDialog(int type) {
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_add_category, null);
        EditText name = dialogLayout.findViewById(R.id.etNama);
        RadioGroup rgType = dialogLayout.findViewById(R.id.rgType);
        rgType.check(type == 0 ? R.id.rExpense : R.id.rIncome);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.add_category));
        builder.setPositiveButton(R.string.save, (dialog, which) -> {
            if (InputValidator.validate(CategoryActivity.this, name, InputValidator.ValidationType.EMPTY)) {
                int radioButtonID = rgType.getCheckedRadioButtonId();
                View radioButton = rgType.findViewById(radioButtonID);
                int idx = rgType.indexOfChild(radioButton);
                presenter.addCategory(name.getText().toString(), idx);
            }
        });
        builder.setNegativeButton(R.string.cancel, (d, which) -> {
        });
        builder.setView(dialogLayout);
        builder.create().show();
    }

    /**
     * The row's Category is read when the dialog is built, so the id deleted is the one named in
     * the message. Tapping outside does not dismiss it; No cancels it.
     */
    private void showDeleteDialog(int position) {
        Category item = this.adapter.getItem(position);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.delete));
        builder.setMessage(getString(R.string.you_sure_delete) + " " + item.getName() + "?");
        builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
            dialog.dismiss();
            presenter.deleteCategory(item.getId());
        });
        builder.setNegativeButton(getString(R.string.no), (dialog, which) -> dialog.cancel());
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Prefills the current name. On save, the category keeps its id but takes its type from the
     * selected tab, not from the row.
     */
    private void showEditDialog(int position) {
        Category item = this.adapter.getItem(position);
        View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_edit_category, null);
        EditText name = dialogLayout.findViewById(R.id.etNama);
        name.setText(item.getName().toString());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.edit_category));
        builder.setPositiveButton(R.string.save, (dialog, which) -> {
            if (InputValidator.validate(CategoryActivity.this, name, InputValidator.ValidationType.EMPTY)) {
                presenter.saveCategory(item.getId(), name.getText().toString(), transactionType);
            }
        });
        builder.setNegativeButton(R.string.cancel, (d, which) -> {
        });
        builder.setView(dialogLayout);
        builder.create().show();
    }

    @Override
    public void showProgress() { }

    /**
     * Replaces the whole adapter contents with the new result, then redraws.
     */
    @Override
    public void showCategories(List<Category> result) {
        this.adapter.clearItems();
        this.adapter.addItems(result);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Runs from the presenter's attach: shows the add button, binds both tab buttons and sets up
     * the list before updateTabs runs the first load.
     */
    @Override
    public void hideEmpty() {
        findViewById(R.id.btAdd).setVisibility(View.VISIBLE);
        incomeButton = findViewById(R.id.btnIncome);
        expenseButton = findViewById(R.id.btnExpense);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        this.recyclerView = findViewById(R.id.rvList);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(this.adapter);

        updateTabs();
    }

    @Override
    public void onDeleteSucceeded() {
        updateTabs();
    }

    /**
     * Reloads the current tab, then reports success through showError.
     */
    @Override
    public void onAddSucceeded() {
        updateTabs();
        showError(getString(R.string.data_successfully_saved));
    }

    @Override
    public void onItemAction(View v, int position) {
        if (v.getId() == R.id.ibDelete) {
            showDeleteDialog(position);
        } else if (v.getId() == R.id.ibEdit) {
            showEditDialog(position);
        }
    }

    /**
     * btAdd opens the add dialog for the current tab; the tab buttons switch the type and reload.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btAdd) {
            showAddDialog(transactionType);
        } else if (v.getId() == R.id.btnIncome) {
            transactionType = 1;
            updateTabs();
        } else if (v.getId() == R.id.btnExpense) {
            transactionType = 0;
            updateTabs();
        }
    }

    @Override
    public void onEditSucceeded() {
        updateTabs();
        showError(getString(R.string.data_successfully_saved));
    }
}
