/*
 * Shows and saves two display settings for money amounts, whether to show the currency symbol and
 * whether to show decimals, together with the currently chosen currency. The presenter is created
 * and attached in onCreate, and attach calls hideEmpty, which binds the widgets. So the widgets
 * exist before onResume asks the presenter to load the settings and push them back through
 * showFormat. The Change button opens CurrencyActivity, and because loading runs in onResume,
 * coming back from it refreshes the currency label.
 */
package com.sylabex.moneymanager.feature.setting.currencyformat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.BaseActivity;
import com.sylabex.moneymanager.feature.setting.currencyformat.currency.CurrencyActivity;

public class CurrencyFormatActivity extends BaseActivity implements CurrencyFormatView {

    private CurrencyFormatPresenter presenter;

    private TextView currencyText;
    private CheckBox showCurrencyCheckBox;
    private CheckBox showDecimalCheckBox;

    public static void start(Context context) {
        Intent starter = new Intent(context, CurrencyFormatActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_currency_format);
        setToolbarTitle(getString(R.string.currency_format));
        setHomeAsUp(true);
        presenter = new CurrencyFormatPresenter(this);
        presenter.attach(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so a currency picked in CurrencyActivity
        // shows as soon as the user returns.
        presenter.loadSettings();

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showFormat(String currency, boolean isShowCurrency, boolean isShowDecimal) {
        // The currency is colon-separated; the second and third parts are shown.
        currencyText.setText(String.valueOf(currency).split(":")[1] + "(" + String.valueOf(currency).split(":")[2] + ")");
        // The currency value needs at least three colon-separated parts; with fewer, the index
        // lookups on the line above throw before the check boxes are set.
        showDecimalCheckBox.setChecked(isShowDecimal);
        showCurrencyCheckBox.setChecked(isShowCurrency);

    }

    @Override
    public void hideEmpty() {
        currencyText = findViewById(R.id.tvCurrency);
        showCurrencyCheckBox = findViewById(R.id.cbShowCurrency);
        showDecimalCheckBox = findViewById(R.id.cbShowDecimal);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btChange) {
            CurrencyActivity.start(this);
        } else if (view.getId() == R.id.btSave) {
            // Reads the check boxes at tap time, so only the state showing when Save is pressed is
            // stored.
            presenter.saveSettings(showCurrencyCheckBox.isChecked(), showDecimalCheckBox.isChecked());
        }
    }
}
