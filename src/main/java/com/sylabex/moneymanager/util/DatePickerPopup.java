/*
 * Abstract popup for choosing a month and year from the inflated custom_datepicker layout;
 * subclasses receive the choice through onDateSelected. The constructor wires every month label,
 * the plus and minus buttons, the year label and the outer form to one click handler. Plus and
 * minus step the shown year within minYear to maxYear. Tapping the form or the year closes the
 * popup. Tapping a month reports the displayed year with that month's tag, then closes it.
 */
package com.sylabex.moneymanager.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.mymoneydiary.R;

public abstract class DatePickerPopup extends PopupWindow implements View.OnClickListener {

    private TextView tvYear;

    /**
     * These bounds apply only to the plus and minus steps; a starting year from showWithYear or
     * setCurrentYear is shown as given.
     */
    private int maxYear = 2018;
    private int minYear = 2000;
    private int currentYear = 2019;

    public DatePickerPopup(View anchor, int width, int height, boolean focusable) {
        super(anchor, width, height, focusable);

        LayoutInflater inflater = (LayoutInflater) anchor.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.custom_datepicker, null);
        setContentView(contentView);
        LinearLayout llForm = contentView.findViewById(R.id.llForm);
        llForm.setOnClickListener(this);

        ImageButton ibPlus = contentView.findViewById(R.id.ibDatePlus);
        ibPlus.setOnClickListener(this);

        ImageButton ibMin = contentView.findViewById(R.id.ibDateMin);
        ibMin.setOnClickListener(this);

        TextView tvJan = contentView.findViewById(R.id.tvJan);
        tvJan.setOnClickListener(this);

        TextView tvFeb = contentView.findViewById(R.id.tvFeb);
        tvFeb.setOnClickListener(this);

        TextView tvMar = contentView.findViewById(R.id.tvMar);
        tvMar.setOnClickListener(this);

        TextView tvApr = contentView.findViewById(R.id.tvApr);
        tvApr.setOnClickListener(this);

        TextView tvMay = contentView.findViewById(R.id.tvMay);
        tvMay.setOnClickListener(this);

        TextView tvJun = contentView.findViewById(R.id.tvJun);
        tvJun.setOnClickListener(this);

        TextView tvJul = contentView.findViewById(R.id.tvJul);
        tvJul.setOnClickListener(this);

        TextView tvAug = contentView.findViewById(R.id.tvAug);
        tvAug.setOnClickListener(this);

        TextView tvSep = contentView.findViewById(R.id.tvSep);
        tvSep.setOnClickListener(this);

        TextView tvOct = contentView.findViewById(R.id.tvOct);
        tvOct.setOnClickListener(this);

        TextView tvNov = contentView.findViewById(R.id.tvNov);
        tvNov.setOnClickListener(this);

        TextView tvDec = contentView.findViewById(R.id.tvDec);
        tvDec.setOnClickListener(this);

        tvYear = contentView.findViewById(R.id.tvYear);
        tvYear.setOnClickListener(this);

        // The label starts from the field's default; showWithYear overwrites it before display.
        tvYear.setText(currentYear + "");

    }

    public void setMaxYear(int maxYear) {
        this.maxYear = maxYear;
    }

    public abstract void onDateSelected(int year, int month);

    /**
     * Sets both the field and the visible label, because onClick reads the reported year back from
     * the label text. Then it anchors the popup below the view.
     */
    public void showWithYear(View anchor, int year) {
        currentYear = year;
        tvYear.setText(currentYear + "");
        showAsDropDown(anchor);
    }

    public void setMinYear(int minYear) {
        this.minYear = minYear;
    }

    /**
     * Changes only the field. The label keeps its old text until a step or showWithYear refreshes
     * it, and a month click reports the label's year.
     */
    public void setCurrentYear(int currentYear) {
        this.currentYear = currentYear;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llForm || v.getId() == R.id.tvYear) {

            dismiss();
            return;
        }

        if (v.getId() == R.id.ibDatePlus) {
            // At the upper bound the tap is ignored: with maxYear 2018 and currentYear 2018 the
            // year stays 2018.
            if (currentYear >= maxYear) {
                return;
            }
            currentYear += 1;
            tvYear.setText(currentYear + "");
            return;
        }

        if (v.getId() == R.id.ibDateMin) {
            // At the lower bound the tap is ignored, so the year never steps below minYear.
            if (currentYear <= minYear) {
                return;
            }
            currentYear -= 1;
            tvYear.setText(currentYear + "");
            return;
        }

        // Month views carry their month number as tag
        onDateSelected(Integer.parseInt(tvYear.getText().toString()), Integer
                .parseInt(v.getTag().toString()));

        // The popup closes only after onDateSelected has returned.
        dismiss();
    }
}
