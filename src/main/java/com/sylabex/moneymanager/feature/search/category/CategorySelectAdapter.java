/*
 * Shows categories as a list of checkboxes whose checked state is read from, and written back to,
 * each Category item. Each row's holder gets the adapter's click listener and labels its checkbox
 * with the category name. On every user toggle it stores 1 or 0 in that item and reports the
 * item's type to the search view. Selection state therefore lives in the list items, not in the
 * recycled views.
 */
package com.sylabex.moneymanager.feature.search.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.BaseRecyclerAdapter;
import com.sylabex.moneymanager.base.BaseViewHolder;
import com.sylabex.moneymanager.feature.search.SearchView;
import com.sylabex.moneymanager.model.Category;

public class CategorySelectAdapter extends BaseRecyclerAdapter<Category, CategorySelectAdapter.CategoryViewHolder> {

    /**
     * Receives the type of each category the user toggles.
     */
    private SearchView searchView;

    public CategorySelectAdapter(Context context, SearchView searchView) {
        super(context);
        this.searchView = searchView;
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

        public CategoryViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            checkBox = itemView.findViewById(R.id.chkItem);
        }

        @Override
        public void bind(Category category) {
            // Concatenating with "" turns a null name into the text "null" instead of failing.
            checkBox.setText(category.getName() + "");
            // Only a position of exactly 1 shows as checked. Any other value shows as unchecked.
            // The previous category's listener is dropped first, so binding toggles nothing.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(category.getChecked() == 1);
            // The position is looked up when the toggle happens, not captured at bind time, so the
            // listener acts on whichever item the recycled row shows now.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    CategorySelectAdapter.this.getItem(getAdapterPosition()).setChecked(1);
                } else {
                    CategorySelectAdapter.this.getItem(getAdapterPosition()).setChecked(0);
                }

                // The checkbox label follows the toggled category's type whether it was just checked
                // or unchecked.
                searchView.onTypeSelected(CategorySelectAdapter.this.getItem(getAdapterPosition()).getType());
            });
        }
    }
}
