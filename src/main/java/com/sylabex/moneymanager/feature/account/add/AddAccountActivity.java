/*
 * Screen for entering a new account, with an amount field, a group spinner and a note field. The
 * amount can be typed or entered through a calculator dialog. On create it builds its presenter.
 * The presenter's attach calls hideEmpty, which binds the views and attaches the
 * thousand-separator watcher. Only then does loadGroups run, and the groups come back through
 * showGroups to fill the spinner. The calculator's value returns through onValueEntered, which
 * writes it into the amount field.
 */
package com.sylabex.moneymanager.feature.account.add;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.FragmentManager;

import com.chad.mymoneydiary.R;
import com.maltaisn.calcdialog.CalcDialog;
import com.maltaisn.calcdialog.CalcNumpadLayout;
import com.maltaisn.calcdialog.CalcSettings;
import com.sylabex.moneymanager.base.BaseActivity;
import com.sylabex.moneymanager.util.ThousandSeparatorWatcher;
import com.sylabex.moneymanager.model.Category;
import com.sylabex.moneymanager.feature.input.CategoryAdapter;

import java.math.BigDecimal;
import java.util.List;

public class AddAccountActivity extends BaseActivity implements AddAccountView, CalcDialog.CalcDialogCallback {
    private EditText amountEdit;
    private Spinner groupSpinner;
    private EditText noteEdit;

    private AddAccountPresenter presenter;

    /**
     * Receives the calculator result; requestCode is not read. toPlainString keeps the value out
     * of exponent form, so 1E+3 becomes 1000. For 1234.50 the integer part 1234 is set first,
     * which runs the text watcher. Then whatever text the field now holds gets .50 appended.
     */
    @Override
    public void onValueEntered(int requestCode, BigDecimal result) {
        if (result.toPlainString().contains(".")) {
            String[] parts = result.toPlainString().split("\\.");
            this.amountEdit.setText("" + parts[0]);
            this.amountEdit.setText(this.amountEdit.getText() + "." + parts[1]);
        } else {
            this.amountEdit.setText("" + result.toPlainString());
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AddAccountActivity.class));
    }

    @Override
    public void showGroups(List<Category> result) {
        CategoryAdapter adapter = new CategoryAdapter(this, result);
        this.groupSpinner.setAdapter(adapter);
    }

    /**
     * Views are bound here rather than in onCreate. showGroups and onValueEntered use these
     * fields, so this must run, through the presenter's attach, before loadGroups.
     */
    @Override
    public void hideEmpty() {
        this.groupSpinner = findViewById(R.id.spGroup);
        this.amountEdit = findViewById(R.id.etAmount);
        this.amountEdit.addTextChangedListener(new ThousandSeparatorWatcher(this.amountEdit));
        this.noteEdit = findViewById(R.id.etNote);
    }

    /**
     * Only the ibCalc view opens the calculator, which is limited to 0 through 99999999999 and
     * starts at 0. Any exception while building or showing it is printed and swallowed.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.ibCalc) {
            try {
                CalcDialog calcDialog = new CalcDialog();
                CalcSettings settings = calcDialog.getSettings();
                settings.setInitialValue(new BigDecimal("0"));
                settings.setExpressionShown(true);
                settings.setExpressionEditable(true);
                settings.setAnswerBtnShown(true);
                settings.setSignBtnShown(true);
                settings.setOrderOfOperationsApplied(true);
                settings.setShouldEvaluateOnOperation(true);
                settings.setZeroShownWhenNoValue(true);
                settings.setNumpadLayout(CalcNumpadLayout.CALCULATOR);
                settings.setMinValue(new BigDecimal("0"));
                settings.setMaxValue(new BigDecimal("99999999999"));
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Only show the calculator if it is not already on screen
                if (fragmentManager.findFragmentByTag("calc_dialog") == null) {
                    calcDialog.show(fragmentManager, "calc_dialog");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_account);
        setToolbarTitle(getString(R.string.add_account));
        setHomeAsUp(true);
        this.presenter = new AddAccountPresenter(this);
        this.presenter.attach(this);
        this.presenter.loadGroups();
    }

    @Override
    public void showProgress() {
    }
}
