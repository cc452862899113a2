package com.sylabex.moneymanager.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.util.PreferencesManager;

import app.dialog.CustomDialog;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Base of every screen: the action bar (title, back arrow, theme colour), the fonts of ViewPump,
 * the message dialogs and the default screen callbacks. Views are bound through the callbacks:
 * hideEmpty() and showEmpty() run initViews(), showProgress() runs bindItemClicks(), so a
 * presenter's attach() binds the views of the screens that override only some of them.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    /** Anchor of the month popups: the date button when the layout has one, else the content. */
    protected View rootView;
    protected View anchorView;
    /** Set by the first back press; ClearFlagTask clears it again. */
    boolean backPressedOnce = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        rootView = getContentLayout();
        View dateButton = findViewById(R.id.btDate);
        anchorView = dateButton != null ? dateButton : rootView;
        applyThemeColor();
    }

    /** Colours the action bar and the status bar with the colour saved by the theme screen. */
    private void applyThemeColor() {
        String themeColor = new PreferencesManager(this).getStringOrNull("themeColor");
        int color = themeColor != null ? Color.parseColor(themeColor)
                : ContextCompat.getColor(this, R.color.colorPrimary);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(color));
        }
        getWindow().setStatusBarColor(color);
    }

    public String getCurrentThemeName() {
        return new PreferencesManager(this).getStringOrNull("themeName");
    }

    public void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
        }
    }

    public void setToolbarTitle(String title) {
        setTitle(title);
    }

    public void setHomeAsUp(boolean enabled) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(enabled);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public View getContentLayout() {
        ViewGroup content = findViewById(android.R.id.content);
        return content.getChildCount() > 0 ? content.getChildAt(0) : content;
    }

    /** A second back press within two seconds closes the screen. */
    public void handleBackPressed() {
        if (backPressedOnce) {
            finish();
            return;
        }
        backPressedOnce = true;
        Toast.makeText(this, R.string.press_back_again, Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new ClearFlagTask(this), 2000);
    }

    public void initViews() {
    }

    public void bindItemClicks() {
    }

    public void onLoadComplete() {
    }

    @Override
    public void hideEmpty() {
        initViews();
    }

    @Override
    public void showEmpty() {
        initViews();
    }

    @Override
    public void showProgress() {
        bindItemClicks();
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public void showMessage(String msg) {
        showDialog(msg, R.drawable.ic_action_tick, R.color.colorPrimary, new DialogDismissListener(this));
    }

    @Override
    public void showError(String error) {
        showDialog(error, R.drawable.ic_action_tick, R.color.colorPrimary, new DialogDismissListener(this));
    }

    public void showWarning(String warning) {
        showDialog(warning, R.drawable.ic_dialog_alert, R.color.dc_red, new DialogDismissListener(this));
    }

    /** Closes the screen once the message is read. */
    public void showSuccess(String message) {
        showDialog(message, R.drawable.ic_action_tick, R.color.colorPrimary, new DialogDismissFinishListener(this));
    }

    private void showDialog(String message, int iconRes, int colorRes, CustomDialog.NegativeListener listener) {
        int color = ContextCompat.getColor(this, colorRes);
        new CustomDialog.CustomDialogBuilder(this)
                .setIconResId(iconRes)
                .setTitle("")
                .setContent(message)
                .setCancelable(false, false)
                .setNegativeButton(getString(R.string.ok), listener)
                .setAnimation(7)
                .setColors(color, ContextCompat.getColor(this, R.color.white), color)
                .build();
    }
}
