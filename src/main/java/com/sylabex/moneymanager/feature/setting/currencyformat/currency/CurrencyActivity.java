/*
 * Lists the currencies from a string array resource as radio rows and saves the one picked. attach
 * calls hideEmpty, which binds the list, builds one option per array entry and preselects the
 * entry equal to the current currency. Tapping a row only moves the adapter's selection. The save
 * button then writes the full array entry for that selection through the presenter.
 */
package com.sylabex.moneymanager.feature.setting.currencyformat.currency;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.BaseActivity;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Option;

import java.util.ArrayList;
import java.util.List;

public class CurrencyActivity extends BaseActivity implements CurrencyView, View.OnClickListener {

    private RecyclerView recyclerView;
    private CurrencyAdapter adapter;
    private CurrencyPresenter presenter;

    /**
     * Raw array entries; saving sends back the entry at the selected index, not the label shown.
     */
    private String[] currencies;

    public static void start(Context context) {
        Intent starter = new Intent(context, CurrencyActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency);
        setToolbarTitle(getString(R.string.currency));
        setHomeAsUp(true);

        adapter = new CurrencyAdapter(this);
        presenter = new CurrencyPresenter(this);
        presenter.attach(this);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideEmpty() {
        findViewById(R.id.ibSave).setVisibility(View.VISIBLE);

        recyclerView = findViewById(R.id.rvCurrency);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        currencies = getResources().getStringArray(R.array.currency_format);
        List<Option> options = new ArrayList<>();
        // Stays 0 when no entry matches the current currency, so the first row is preselected; if
        // several entries match ignoring case, the last one wins.
        int selected = 0;
        for (int i = 0; i < currencies.length; i++) {
            final Option option = new Option();
            // The id equals the index, and the adapter compares it with its selected position to
            // decide which radio button is checked.
            option.setId(i);
            option.setLabel(currencies[i].split(":")[1] + " " + currencies[i].split(":")[2]);
            option.setEnabled(true);
            if (AppState.getCurrency().equalsIgnoreCase(currencies[i])) {
                selected = i;

            }
            options.add(option);
        }
        adapter.clearItems();
        adapter.addItems(options);
        // Setting the position does not refresh the rows by itself; the notify call below redraws
        // them with the right radio checked.
        adapter.setSelectedPosition(selected);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showSaveSuccess() {
        showSuccess(getString(R.string.data_successfully_saved));
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ibSave) {
            presenter.saveCurrency(currencies[adapter.getSelectedPosition()]);
        }
    }
}
