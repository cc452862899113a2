/*
 * Bottom-sheet dialog that picks the expense or income categories to filter by. onCreateDialog
 * builds the adapter and hands the view to CategoryLoader, which calls back bindView and then
 * queries in the background. onCategoriesLoaded fills both lists and shows expenses first. The tab
 * buttons swap the adapter's list, the all checkbox ticks or clears one side, and each change
 * calls onTypeSelected to rewrite the summary. OK gathers ticked ids from both sides and gives
 * them, with the lists, to MainActivity; Cancel applies an empty selection.
 */
package com.sylabex.moneymanager.feature.main.filter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.mymoneydiary.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.sylabex.moneymanager.feature.main.MainActivity;
import com.sylabex.moneymanager.model.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilterDialog extends BottomSheetDialogFragment implements CategoryFilterListener {

  /**
   * Null until onCategoriesLoaded runs. The checked flag on each item holds the current selection
   * for its side.
   */
  private List<Category> incomeCategories;
  private List<Category> expenseCategories;
  /**
   * Category ids as strings, rebuilt from scratch on each OK press.
   */
  private List<String> listSelected = new ArrayList<>();
  private CheckBox allCheckBox;
  private TextView filterText;
  private RecyclerView categoryList;
  private Button expenseButton, incomeButton;
  private BottomSheetBehavior behavior;
  private CategoryAdapter adapter;
  private CategoryLoader loader;

  public static CategoryFilterDialog newInstance() {
    Bundle bundle = new Bundle();
    CategoryFilterDialog fragment = new CategoryFilterDialog();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Left empty. Data arrives through onCategoriesLoaded instead.
   */
  @Override
  public void loadData() {

  }

  /**
   * Rebuilds the summary from one side's flags: type 1 reads income, any other value reads
   * expense. For example, expenses A (ticked), B and C (ticked) give count 2 and "A, C". With all
   * three ticked, count equals the size and the all-expense string is shown instead.
   */
  @Override
  public void onTypeSelected(int type) {
    String selectedListIncome = "";
    String selectedListExpense = "";
    int count = 0;

    if (type == 1) {
      allCheckBox.setText(getString(R.string.all_income));
      for (int i = 0; i < incomeCategories.size(); i++) {
        if (incomeCategories.get(i).getChecked() == 1) {
          count++;
          // The first ticked name is added without a leading comma.
          if (count <= 1) {
            selectedListIncome += incomeCategories.get(i).getName();
          } else {
            selectedListIncome = selectedListIncome + ", " + incomeCategories.get(i).getName();
          }
        }

      }
    } else {
      allCheckBox.setText(getString(R.string.all_expense));
      for (int i = 0; i < expenseCategories.size(); i++) {
        if (expenseCategories.get(i).getChecked() == 1) {
          count++;
          if (count <= 1) {
            selectedListExpense += expenseCategories.get(i).getName();
          } else {
            selectedListExpense = selectedListExpense + ", " + expenseCategories.get(i).getName();
          }
        }
      }
    }

    // With nothing ticked, the prompt string is shown. The all-button test relies on that string
    // to tell that the side is empty.
    if (count < 1) {
      filterText.setText(getString(R.string.select_items_want_to_filter));
      allCheckBox.setChecked(false);
    } else {
      // A type other than 0 or 1 counted expenses above but matches neither case, so the text
      // stays as it was.
      switch (type) {
        case 1: // income
          if (count == incomeCategories.size()) {
            filterText.setText(getString(R.string.all_income));
          } else {
            filterText.setText(selectedListIncome + "");
          }
          break;

        case 0: // expense
          if (count == expenseCategories.size()) {
            filterText.setText(getString(R.string.all_expense));
          } else {
            filterText.setText(selectedListExpense + "");
          }
      }
    }
  }

  @Override
  public void bindView(View view) {
    filterText = view.findViewById(R.id.tvFilter);
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
    categoryList = view.findViewById(R.id.rvCategory);
    categoryList.setHasFixedSize(true);
    categoryList.setLayoutManager(layoutManager);
    // The adapter already exists here, because onCreateDialog creates it before the loader calls
    // bindView.
    categoryList.setAdapter(adapter);
    expenseButton = view.findViewById(R.id.btExpense);
    expenseButton.setOnClickListener(v -> {
      // Swaps the shown list to expenses and refreshes the summary. The darker color marks the
      // active tab.
      adapter.clearItems();
      adapter.addItems(expenseCategories);
      adapter.notifyDataSetChanged();
      onTypeSelected(0);

      // incomeButton is assigned just below, before any click can run this.
      incomeButton.setBackgroundColor(getResources().getColor(R.color.gray));
      expenseButton.setBackgroundColor(getResources().getColor(R.color.dc_darkgray));
    });
    incomeButton = view.findViewById(R.id.btIncone);
    incomeButton.setOnClickListener(v -> {
      adapter.clearItems();
      adapter.addItems(incomeCategories);
      adapter.notifyDataSetChanged();
      onTypeSelected(1);

      incomeButton.setBackgroundColor(getResources().getColor(R.color.dc_darkgray));
      expenseButton.setBackgroundColor(getResources().getColor(R.color.gray));
    });
    allCheckBox = view.findViewById(R.id.chkAll);
    // The click handler reads the box's state after the user has toggled it.
    allCheckBox.setOnClickListener(v -> {
      // An empty list has nothing to select or clear.
      if (adapter.getItemCount() == 0) {
        return;
      }
      if (allCheckBox.isChecked()) {
        // Ticking selects every item only when the summary shows the prompt, meaning nothing on
        // this side was ticked. Otherwise the existing ticks stay and only the star is added.
        if (filterText.getText().toString().equalsIgnoreCase(getString(R.string.select_items_want_to_filter))) {
          // The first shown item's type tells which list is on screen.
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
        // A trailing star on the tab marks that side as having a selection.
        if (adapter.getItem(0).getType() == 0) {
          expenseButton.setText(getString(R.string.expense) + "*");
        } else {
          incomeButton.setText(getString(R.string.income) + "*");
        }
      } else {
        // Unticking clears every item on the shown side, drops the star and restores the prompt.
        if (adapter.getItem(0).getType() == 0) {
          for (int i = 0; i < expenseCategories.size(); i++) {
            expenseCategories.get(i).setChecked(0);
          }
          expenseButton.setText(getString(R.string.expense));
          adapter.updateItems(expenseCategories);
        } else {
          for (int i = 0; i < incomeCategories.size(); i++) {
            incomeCategories.get(i).setChecked(0);
          }
          incomeButton.setText(getString(R.string.income));
          adapter.updateItems(incomeCategories);
        }
        filterText.setText(getString(R.string.select_items_want_to_filter));
      }
      adapter.notifyDataSetChanged();
    });
    Button buttonOk = view.findViewById(R.id.btOk);
    buttonOk.setOnClickListener(v -> {
      // Both lists are scanned, so ticks on the hidden tab count too. For example, income id 3
      // ticked and expense ids 7 and 9 ticked give ["3","7","9"].
      listSelected.clear();
      for (int i = 0; i < incomeCategories.size(); i++) {
        if (incomeCategories.get(i).getChecked() == 1) {
          listSelected.add(incomeCategories.get(i).getId() + "");
        }
      }
      for (int i = 0; i < expenseCategories.size(); i++) {
        if (expenseCategories.get(i).getChecked() == 1) {
          listSelected.add(expenseCategories.get(i).getId() + "");
        }
      }
      FragmentActivity activity = getActivity();
      // The lists go back with their flags, so onCategoriesLoaded can reuse them and restore the
      // ticks on the next open.
      if (activity instanceof MainActivity) {
        ((MainActivity) activity).setIncomeCategories(incomeCategories);
        ((MainActivity) activity).setExpenseCategories(expenseCategories);
        ((MainActivity) activity).applyFilters(listSelected);
      }
      dismiss();
    });
    Button buttonCancel = view.findViewById(R.id.btCancel);
    // Cancel applies an empty filter but leaves the flags and MainActivity's lists as they were.
    buttonCancel.setOnClickListener(v -> {
      FragmentActivity activity = getActivity();
      if (activity instanceof MainActivity) {
        listSelected.clear();
        ((MainActivity) activity).applyFilters(listSelected);
      }
      dismiss();
    });
  }

  @Override
  public void onCategoriesLoaded(List<Category> incomes, List<Category> expenses) {
    // A dialog dismissed before the load ends has no screen left to fill.
    if (!isAdded()) {
      return;
    }
    this.incomeCategories = incomes;
    this.expenseCategories = expenses;

    FragmentActivity activity = getActivity();
    if (activity instanceof MainActivity) {
      MainActivity mainActivity = (MainActivity) activity;
      // Lists kept from an earlier OK replace the fresh query only when both are non-empty.
      if (mainActivity.getIncomeCategories().size() > 0 && mainActivity.getExpenseCategories().size() > 0) {
        this.incomeCategories = mainActivity.getIncomeCategories();
        this.expenseCategories = mainActivity.getExpenseCategories();
      }
    }

    // The expense side is shown first, matching the onTypeSelected(0) call.
    adapter.clearItems();
    adapter.addItems(this.expenseCategories);
    adapter.notifyDataSetChanged();
    this.onTypeSelected(0);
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
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
    final View view = View.inflate(getContext(), R.layout.view_main_filter_category, null);
    dialog.setContentView(view);
    // The sheet container is the content view's parent. Its behavior is kept so onStart can expand
    // it.
    behavior = BottomSheetBehavior.from((View) view.getParent());
    // Must exist before loader.bindView, which calls this dialog's bindView and attaches the
    // adapter to the RecyclerView.
    adapter = new CategoryAdapter(getActivity(), this);
    loader = new CategoryLoader(this);
    loader.attachContext(getActivity());
    loader.bindView(view);
    loader.loadCategories();
    return dialog;
  }

  @Override
  public void onStart() {
    super.onStart();

    // Opens the sheet fully expanded rather than at its peek height.
    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }
}
