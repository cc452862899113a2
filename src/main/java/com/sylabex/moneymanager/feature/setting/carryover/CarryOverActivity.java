/*
 * Settings screen with one switch that turns carry-over on or off, persisted through a presenter.
 * In onCreate the presenter is attached, which calls hideEmpty to look up the switch. loadState
 * then pushes the stored flag into the switch. Pressing save sends the switch's current state to
 * be stored and shows a message naming the new state.
 */
package com.sylabex.moneymanager.feature.setting.carryover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.BaseActivity;

public class CarryOverActivity extends BaseActivity implements CarryOverView, View.OnClickListener {
    private Switch carryOverSwitch;
    private CarryOverPresenter presenter;

    public static void start(Context context) {
        Intent starter = new Intent(context, CarryOverActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void showSaveResult(boolean state) {
        // The activated or deactivated message is displayed through showError.
        showError(state ? getString(R.string.carry_over_successfully_activated) : getString(R.string.carry_over_successfully_deactivated));
    }

    @Override
    public void setCarryOverChecked(boolean isChecked) {
        carryOverSwitch.setChecked(isChecked);
    }

    @Override
    public void hideEmpty() {
        // Must run before setCarryOverChecked or onClick, since both use the switch; attach
        // guarantees this by calling hideEmpty before loadState.
        carryOverSwitch = findViewById(R.id.sCarryOver);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btSave) {
            presenter.saveState(carryOverSwitch.isChecked());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carryover);
        setToolbarTitle(getString(R.string.set_carry_over));
        setHomeAsUp(true);
        presenter = new CarryOverPresenter(this);
        presenter.attach(this);
        // Valid only after attach, which creates the preferences the load reads.
        presenter.loadState();

    }
}
