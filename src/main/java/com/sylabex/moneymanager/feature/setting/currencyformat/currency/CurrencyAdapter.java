/*
 * Shows each option as a row with a label and a radio button, keeping one selected position for
 * the whole list. A row is checked when its option id equals that position, so ids must match row
 * indexes. Clicks reach selectItem through ItemClickListener, which redraws every row so the old
 * choice clears.
 */
package com.sylabex.moneymanager.feature.setting.currencyformat.currency;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.BaseRecyclerAdapter;
import com.sylabex.moneymanager.base.BaseRecyclerAdapter.OnItemClickListener;
import com.sylabex.moneymanager.base.BaseViewHolder;
import com.sylabex.moneymanager.model.Option;

public class CurrencyAdapter extends BaseRecyclerAdapter<Option, CurrencyAdapter.CurrencyViewHolder> {
    private Context context;
    /**
     * Starts at 0, so the first row is checked until the caller sets another position.
     */
    private int selectedPosition = 0;

    final void selectItem(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public CurrencyAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_currency;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Unlike selectItem it does not notify, so callers must refresh the list afterwards.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public CurrencyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new CurrencyViewHolder(inflateView(viewGroup, viewType), listener);
    }

    public class CurrencyViewHolder extends BaseViewHolder<Option> {
        private LinearLayout parentLayout;

        public TextView nameText;
        public RadioButton flagRadio;

        public CurrencyViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            this.parentLayout = itemView.findViewById(R.id.llParent);
            this.nameText = itemView.findViewById(R.id.tvName);
            this.flagRadio = itemView.findViewById(R.id.rbFlag);
        }

        /**
         * Gives ItemClickListener access to the enclosing adapter.
         */
        CurrencyAdapter getAdapter() {
            return CurrencyAdapter.this;
        }

        @Override
        public void bind(Option item) {
            nameText.setText(item.getLabel() + "");
            flagRadio.setChecked(item.getId() == selectedPosition);
            // A new listener is set on each bind, so a recycled holder selects the item it now
            // shows.
            parentLayout.setOnClickListener(new ItemClickListener(this, item));
        }
    }


}
