/*
 * Shows each week Record as one list row: the holder puts a localized week title, the date-range
 * label, the currency symbol and the formatted income and expense totals into the row's text
 * views. A total whose formatted text is longer than 12 characters goes through
 * TextStyles.createRightAlignedText before it is set. The date label gets a yellow rounded
 * background when the current moment falls between the record's start and end dates, and gray
 * otherwise. Clicks go to the listener passed into each holder when it is created.
 */
package com.sylabex.moneymanager.weekly;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.base.BaseRecyclerAdapter;
import com.sylabex.moneymanager.base.BaseViewHolder;
import com.sylabex.moneymanager.util.NumberFormatter;
import com.sylabex.moneymanager.util.TextStyles;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Record;

import java.util.Calendar;

/**
 * One row per week Record: getNumber is the week number, getLabel the date range, getIncomeTotal the income
 * total and getExpenseTotal the expense total, as WeeklyPresenter fills them.
 */
public class WeeklyAdapter extends BaseRecyclerAdapter<Record, WeeklyAdapter.WeeklyViewHolder> {

    public WeeklyAdapter(Context context) {
        super(context);
    }

    /**
     * Ids equal list positions, so an id belongs to a slot rather than a week and changes meaning
     * when the list is reversed or replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_weekly;
    }

    @Override
    public WeeklyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflateView(parent, viewType);
        return new WeeklyViewHolder(view, listener);
    }

    public class WeeklyViewHolder extends BaseViewHolder<Record> {
        private TextView dateView;
        private TextView incomeView, expenseView, weekNameView, incomeCurrencyView, expenseCurrencyView;

        public WeeklyViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            dateView = itemView.findViewById(R.id.tvDate);
            incomeCurrencyView = itemView.findViewById(R.id.tvCurrencyIncome);
            expenseCurrencyView = itemView.findViewById(R.id.tvCurrencyExpense);
            incomeView = itemView.findViewById(R.id.tvIncome);
            expenseView = itemView.findViewById(R.id.tvExpense);
            weekNameView = itemView.findViewById(R.id.tvWeekName);
        }

        @Override
        public void bind(Record data) {
            // The title joins the localized week string with the record's number, e.g. number 3
            // shows that word followed by " 3".
            weekNameView.setText(WeeklyAdapter.this.context.getString(R.string.week) + " " + data.getNumber());
            dateView.setText("" + data.getLabel());
            incomeCurrencyView.setText("" + AppState.getCurrencySymbolIfShown());
            expenseCurrencyView.setText("" + AppState.getCurrencySymbolIfShown());
            // Totals arrive as strings such as "1250.0" from WeeklyPresenter.sumAmount and are
            // formatted again for display.
            String income = NumberFormatter.formatAmount("" + data.getIncomeTotal()); //income
            String expense = NumberFormatter.formatAmount("" + data.getExpenseTotal());
            if (income.length() > 12)
                incomeView.setText(TextStyles.createRightAlignedText(income));
            else
                incomeView.setText(income);
            if (expense.length() > 12)
                expenseView.setText(TextStyles.createRightAlignedText(expense));
            else
                expenseView.setText(expense);
            // Highlight the week that contains the current time
            Calendar calendar = Calendar.getInstance();
            // Both ends are inclusive and compared in epoch milliseconds; the end date is set to
            // 23:59:59 of the week's last day, so that day still highlights up to that second.
            if (calendar.getTime().getTime() >= data.getStartDate().getTime() && calendar.getTime().getTime() <= data.getEndDate().getTime())
                dateView.setBackgroundResource(R.drawable.round_yellow);
            else
                dateView.setBackgroundResource(R.drawable.round_gray);
        }
    }
}
