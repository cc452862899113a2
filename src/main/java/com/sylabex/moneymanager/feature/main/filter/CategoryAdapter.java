/*
 * Shows categories as a list of checkboxes. Ticking or unticking one writes 1 or 0 into that
 * category's checked flag, then reports the category's type to the filter listener so the dialog
 * can rewrite its summary for that side.
 */
package com.sylabex.moneymanager.feature.main.filter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.BaseRecyclerAdapter;
import com.sylabex.moneymanager.base.BaseViewHolder;
import com.sylabex.moneymanager.model.Category;

public class CategoryAdapter extends BaseRecyclerAdapter<Category, CategoryAdapter.CategoryViewHolder> {
  /**
   * Called on every check change. In this package it is the filter dialog.
   */
  private CategoryFilterListener filterListener;

  public CategoryAdapter(Context context, CategoryFilterListener filterListener) {
    super(context);
    this.filterListener = filterListener;
  }

  @Override
  protected int getLayoutId(int viewType) {
    return R.layout.item_select_category;
  }

  @Override
  public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new CategoryViewHolder(inflateView(parent, viewType), listener);
  }

  public class CategoryViewHolder extends BaseViewHolder<Category> {
    private CheckBox checkBox;

    public CategoryViewHolder(View view, OnItemClickListener listener) {
      super(view, listener);
      checkBox = view.findViewById(R.id.chkItem);
    }

    @Override
    public void bind(final Category item) {
      checkBox.setText("" + item.getName());
      // The previous item's listener is dropped first, so binding toggles nothing.
      checkBox.setOnCheckedChangeListener(null);
      // A checked value of 1 shows as ticked; any other value shows as unticked.
      checkBox.setChecked(item.getChecked() == 1);
      checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
        if (isChecked) {
          // The item is looked up by the holder's current position at click time, not by the
          // object captured when the row was bound.
          getItem(getAdapterPosition()).setChecked(1);
        } else {
          getItem(getAdapterPosition()).setChecked(0);
        }

        // Only the type is passed on; the listener rereads every flag of that type itself.
        filterListener.onTypeSelected(getItem(getAdapterPosition()).getType());
      });
    }
  }
}
