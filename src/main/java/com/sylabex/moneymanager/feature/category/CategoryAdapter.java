/*
 * RecyclerView adapter for the category list, built on BaseRecyclerAdapter, which supplies the
 * inflation and the item listener passed to each holder. Every row uses item_child_category. The
 * holder shows the name and sends clicks on both buttons to its own onClick. That onClick forwards
 * the clicked view and the row position to the listener set through setOnItemActionListener, so
 * the receiver tells delete from edit by view id.
 */
package com.sylabex.moneymanager.feature.category;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.BaseRecyclerAdapter;
import com.sylabex.moneymanager.base.BaseViewHolder;
import com.sylabex.moneymanager.model.Category;

/**
 * Category rows with delete and edit buttons. Button clicks are reported through actionListener
 * rather than the base item listener.
 */
public class CategoryAdapter extends BaseRecyclerAdapter<Category, CategoryAdapter.CategoryViewHolder> {

    private OnItemActionListener actionListener;

    public interface OnItemActionListener {
        void onItemAction(View view, int position);
    }

    public CategoryAdapter(Context context) {
        super(context);
    }

    /**
     * Package-private. With no listener set, button clicks are dropped.
     */
    void setOnItemActionListener(OnItemActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_child_category;
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CategoryViewHolder(inflateView(parent, viewType), listener);
    }

    public class CategoryViewHolder extends BaseViewHolder<Category> implements View.OnClickListener {
        private ImageButton deleteButton;
        private ImageButton editButton;
        private TextView nameText;

        public CategoryViewHolder(View itemView, BaseRecyclerAdapter.OnItemClickListener listener) {
            super(itemView, listener);
            this.nameText = itemView.findViewById(R.id.tvName);
            this.deleteButton = itemView.findViewById(R.id.ibDelete);
            this.deleteButton.setOnClickListener(this);
            this.editButton = itemView.findViewById(R.id.ibEdit);
            this.editButton.setOnClickListener(this);
        }

        @Override
        public void bind(Category item) {
            // The empty-string prefix renders a null name as null.
            this.nameText.setText("" + item.getName());
        }

        /**
         * The position comes from getAdapterPosition at click time, so it follows rows that moved
         * after binding.
         */
        @Override
        public void onClick(View v) {
            if (CategoryAdapter.this.actionListener != null) {
                CategoryAdapter.this.actionListener.onItemAction(v, getAdapterPosition());
            }
        }
    }
}
