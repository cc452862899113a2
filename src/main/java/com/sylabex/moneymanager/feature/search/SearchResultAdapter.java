/*
 * Binds each search-result Transaction to a row of the item_search layout. A row shows the date,
 * category name, description, currency symbol and amount, colored red for type 0 and blue
 * otherwise. The adapter holds the application's DaoSession and gives it to each transaction at
 * bind time so its category can be loaded. The base adapter supplies the context, the click
 * listener and view inflation.
 */
package com.sylabex.moneymanager.feature.search;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.MainApplication;
import com.sylabex.moneymanager.base.BaseRecyclerAdapter;
import com.sylabex.moneymanager.base.BaseViewHolder;
import com.sylabex.moneymanager.dao.DaoSession;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Transaction;
import com.sylabex.moneymanager.util.DateFormatter;
import com.sylabex.moneymanager.util.NumberFormatter;
import com.sylabex.moneymanager.util.TextStyles;

public class SearchResultAdapter extends BaseRecyclerAdapter<Transaction, SearchResultAdapter.SearchResultViewHolder> {
    /**
     * Taken from MainApplication at construction, so the given context must belong to that
     * application.
     */
    private DaoSession daoSession;

    public class SearchResultViewHolder extends BaseViewHolder<Transaction> {
        private TextView categoryNameView;
        private TextView dateView;
        private TextView descriptionView;
        private TextView currencyView;
        private TextView amountView;

        public SearchResultViewHolder(View view, OnItemClickListener listener) {
            super(view, listener);
            this.categoryNameView = view.findViewById(R.id.tvCategoryName);
            this.dateView = view.findViewById(R.id.tvDate);
            this.descriptionView = view.findViewById(R.id.tvDesc);
            this.currencyView = view.findViewById(R.id.tvCurrency);
            this.amountView = view.findViewById(R.id.tvAmount);
        }

        @Override
        public void bind(Transaction transaction) {
            // Must come before getCategory, which needs the session to resolve the category.
            transaction.setDaoSession(SearchResultAdapter.this.daoSession);
            this.dateView.setText("" + DateFormatter.formatDayMonthYear(transaction.getDate()));
            this.categoryNameView.setText("" + transaction.getCategory().getName());
            this.descriptionView.setText("" + transaction.getDescription());
            this.currencyView.setText("" + AppState.getCurrencySymbolIfShown());
            String amount = NumberFormatter.formatAmount(transaction.getAmount());
            if (amount.length() > 12) {
                this.amountView.setText(TextStyles.createRightAlignedText(amount));
            } else {
                this.amountView.setText("" + amount);
            }
            // Both branches set both colors, so a recycled row never keeps the previous
            // transaction's color. The early return stops blue from overriding red.
            if (transaction.getType() == 0) {
                this.amountView.setTextColor(SearchResultAdapter.this.context.getResources().getColor(R.color.dc_red));
                this.currencyView.setTextColor(SearchResultAdapter.this.context.getResources().getColor(R.color.dc_red));
                return;
            }
            this.amountView.setTextColor(SearchResultAdapter.this.context.getResources().getColor(R.color.blue));
            this.currencyView.setTextColor(SearchResultAdapter.this.context.getResources().getColor(R.color.blue));
        }
    }

    public SearchResultAdapter(Context context) {
        super(context);
        this.daoSession = ((MainApplication) context.getApplicationContext()).getDaoSession();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.item_search;
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SearchResultViewHolder(inflateView(parent, viewType), this.listener);
    }
}
