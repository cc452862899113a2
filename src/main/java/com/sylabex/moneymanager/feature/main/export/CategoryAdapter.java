/*
 * Shows each Category as a check box. Toggling a box writes 1 or 0 into that Category's checked
 * field and reports the category's type to the ExportListener, which is kept separate from the
 * inherited click listener passed to each holder.
 */
package com.sylabex.moneymanager.feature.main.export;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.BaseRecyclerAdapter;
import com.sylabex.moneymanager.base.BaseViewHolder;
import com.sylabex.moneymanager.model.Category;

/**
 * Recycler view adapter for selecting categories with check boxes
 */

public class CategoryAdapter extends BaseRecyclerAdapter<Category, CategoryAdapter.CategoryViewHolder> {

    private ExportListener exportListener;

    public CategoryAdapter(Context context, ExportListener listener) {
        super(context);
        exportListener = listener;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_select_category;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // listener is the item-click listener inherited from BaseRecyclerAdapter, not
        // exportListener.
        return new CategoryViewHolder(inflateView(parent, viewType), listener);
    }

    public class CategoryViewHolder extends BaseViewHolder<Category> {

        private CheckBox checkBox;

        public CategoryViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);

            checkBox = itemView.findViewById(R.id.chkItem);
        }

        @Override
        public void bind(Category item) {
            checkBox.setText(item.getName() + "");
            // position is used as the selection flag: 1 means checked, and any other value means
            // unchecked. The previous item's listener is dropped first, so binding toggles nothing.
            checkBox.setOnCheckedChangeListener(null);
            // The checked state actually comes from item.getChecked().
            checkBox.setChecked(item.getChecked() == 1);

            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // getAdapterPosition is read when the box is toggled, so a recycled holder
                    // updates the item it currently shows.
                    getItem(getAdapterPosition()).setChecked(1);
                } else {
                    getItem(getAdapterPosition()).setChecked(0);
                }

                // Called on both check and uncheck with the item's type, which MainPresenter seeds
                // as 1 for income and 0 for expense.
                exportListener.onTypeSelected(getItem(getAdapterPosition()).getType());
            });

        }
    }
}
