/*
 * Selects the bound option in its adapter when a row is tapped, using the option's id as the row
 * position; this redraws the whole list.
 */
package com.sylabex.moneymanager.feature.setting.currencyformat.currency;

import android.view.View;

import com.sylabex.moneymanager.model.Option;

class ItemClickListener implements View.OnClickListener {
    final CurrencyAdapter.CurrencyViewHolder holder;
    final Option item;

    ItemClickListener(CurrencyAdapter.CurrencyViewHolder holder, Option item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        holder.getAdapter().selectItem(item.getId());
    }
}
