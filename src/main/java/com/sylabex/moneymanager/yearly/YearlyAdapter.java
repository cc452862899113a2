/*
 * Binds per-year Record rows to the item_yearly layout. Each row shows the year label, the income
 * and expense totals with the currency symbol, and a date badge that is highlighted when the
 * current moment lies inside that record's period. The base adapter's click listener is passed to
 * each holder as it is created.
 */
package com.sylabex.moneymanager.yearly;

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

public class YearlyAdapter extends BaseRecyclerAdapter<Record, YearlyAdapter.YearlyViewHolder> {

    public YearlyAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_yearly;
    }

    @Override
    public YearlyAdapter.YearlyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflateView(viewGroup, viewType);
        return new YearlyViewHolder(view, listener);
    }

    public class YearlyViewHolder extends BaseViewHolder<Record> {

        private TextView dateView;
        private TextView incomeView;
        private TextView expenseView;
        private TextView currencyIncomeView, currencyExpenseView;

        public YearlyViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            dateView = itemView.findViewById(R.id.tvDate);
            currencyIncomeView = itemView.findViewById(R.id.tvCurrencyIncome);
            currencyExpenseView = itemView.findViewById(R.id.tvCurrencyExpense);
            incomeView = itemView.findViewById(R.id.tvIncome);
            expenseView = itemView.findViewById(R.id.tvExpense);
        }

        @Override
        public void bind(Record item) {
            dateView.setText("" + item.getLabel());

            currencyIncomeView.setText("" + AppState.getCurrencySymbolIfShown());
            currencyExpenseView.setText("" + AppState.getCurrencySymbolIfShown());

            String income = NumberFormatter.formatAmount("" + item.getIncomeTotal());
            String expense = NumberFormatter.formatAmount("" + item.getExpenseTotal());

            // Formatted amounts longer than 12 characters go through
            // TextStyles.createRightAlignedText, and shorter ones are set as plain strings.
            incomeView.setText(income.length() > 12 ? TextStyles.createRightAlignedText(income) : income);
            expenseView.setText(expense.length() > 12 ? TextStyles.createRightAlignedText(expense) : expense);

            Calendar cal = Calendar.getInstance();

            // Both bounds are inclusive and are compared as epoch milliseconds. Each branch sets a
            // background because holders are recycled, so setting only the yellow case would leave
            // a stale highlight on a reused row.
            if (cal.getTime().getTime() >= item.getStartDate().getTime() && cal.getTime().getTime() <= item.getEndDate().getTime())
                dateView.setBackgroundResource(R.drawable.round_yellow);
            else
                dateView.setBackgroundResource(R.drawable.round_gray);
        }
    }
}
