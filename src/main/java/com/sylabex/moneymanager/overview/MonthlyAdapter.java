/*
 * Renders one row per monthly Record: the month label, income and expense totals with the currency
 * symbol, and a date badge highlighted when the current moment falls inside that record's range.
 * MonthlyAdapter inflates item_monthly rows and hands each ViewHolder the click listener held by
 * the base adapter; the holder finds its five text views once in its constructor and refills them
 * on every bind.
 */
package com.sylabex.moneymanager.overview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.BaseRecyclerAdapter;
import com.sylabex.moneymanager.base.BaseViewHolder;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Record;
import com.sylabex.moneymanager.util.NumberFormatter;
import com.sylabex.moneymanager.util.TextStyles;

import java.util.Calendar;

public class MonthlyAdapter extends BaseRecyclerAdapter<Record, MonthlyAdapter.ViewHolder> {

    public MonthlyAdapter(Context context) {
        super(context);
    }


    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_monthly;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener is captured when the holder is built, so it must already be set on the
        // adapter; MonthlyFragment sets it in loadData before any rows arrive.
        return new ViewHolder(inflateView(parent, viewType), listener);
    }

    public class ViewHolder extends BaseViewHolder<Record> {

        private TextView dateView;
        private TextView incomeCurrencyView;
        private TextView expenseCurrencyView;
        private TextView incomeView;
        private TextView expenseView;


        public ViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);

            dateView = itemView.findViewById(R.id.tvDate);
            incomeCurrencyView = itemView.findViewById(R.id.tvCurrencyIncome);
            expenseCurrencyView = itemView.findViewById(R.id.tvCurrencyExpense);
            incomeView = itemView.findViewById(R.id.tvIncome);
            expenseView = itemView.findViewById(R.id.tvExpense);
        }

        @Override
        public void bind(Record data) {
            dateView.setText("" + data.getLabel());
            incomeCurrencyView.setText("" + AppState.getCurrencySymbolIfShown());
            expenseCurrencyView.setText("" + AppState.getCurrencySymbolIfShown());

            // Totals arrive from the presenter as strings such as "1250.0" and go to the formatter
            // as text.
            String totalIncome = NumberFormatter.formatAmount("" + data.getIncomeTotal());
            CharSequence incomeText = totalIncome;
            String totalExpense = NumberFormatter.formatAmount("" + data.getExpenseTotal());
            CharSequence expenseText = totalExpense;
            // A formatted amount longer than 12 characters gets right-aligned styled text instead
            // of the plain string; income and expense are checked separately.
            if (totalIncome.length() > 12) {
                incomeText = TextStyles.createRightAlignedText(totalIncome);
            }

            incomeView.setText(incomeText);

            if (totalExpense.length() > 12) {
                expenseText = TextStyles.createRightAlignedText(totalExpense);
            }

            expenseView.setText(expenseText);

            Calendar calendar = Calendar.getInstance();
            long timeInMillis = calendar.getTime().getTime();

            // The badge is yellow only when now lies within the record's inclusive start and end,
            // marking the accounting month that contains today; every other month is gray.
            if (timeInMillis >= data.getStartDate().getTime() && timeInMillis <= data.getEndDate().getTime()) {
                dateView.setBackgroundResource(R.drawable.round_yellow);
            } else {
                dateView.setBackgroundResource(R.drawable.round_gray);
            }
        }
    }
}
