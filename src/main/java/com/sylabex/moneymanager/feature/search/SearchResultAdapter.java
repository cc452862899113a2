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

/**
 * Binds transactions to rows. It attaches the app's DaoSession to each entity so that its category
 * can be loaded.
 */
public class SearchResultAdapter extends BaseRecyclerAdapter<Transaction, SearchResultAdapter.SearchResultViewHolder> {
    private DaoSession daoSession;

    public class SearchResultViewHolder extends BaseViewHolder<Transaction> {
        private TextView categoryNameView;
        private TextView dateView;
        private TextView descriptionView;
        private TextView currencyView;
        private TextView amountView;

        public SearchResultViewHolder(View view, OnItemClickListener listener) {
            super(view, listener);
            this.categoryNameView = (TextView) view.findViewById(R.id.tvCategoryName);
            this.dateView = (TextView) view.findViewById(R.id.tvDate);
            this.descriptionView = (TextView) view.findViewById(R.id.tvDesc);
            this.currencyView = (TextView) view.findViewById(R.id.tvCurrency);
            this.amountView = (TextView) view.findViewById(R.id.tvAmount);
        }

        @Override
        public void bind(Transaction object) {
            // Attach the session first: greenDAO cannot resolve getCategory() on an entity that
            // has no session.
            object.setDaoSession(SearchResultAdapter.this.daoSession);
            this.dateView.setText("" + DateFormatter.formatDayMonthYear(object.getDate()));
            this.categoryNameView.setText("" + object.getCategory().getName());
            // This view shows getAmount(), and the amount view below formats getDescription().
            this.descriptionView.setText("" + object.getAmount());
            this.currencyView.setText("" + AppState.getCurrencySymbolIfShown());
            String res = NumberFormatter.formatAmount(object.getDescription());
            // Strings longer than 12 characters get right-aligned styled text instead of plain
            // text.
            if (res.length() > 12) {
                this.amountView.setText(TextStyles.createRightAlignedText(res));
            } else {
                this.amountView.setText("" + res);
            }
            // Type 0 is colored red, and any other type blue. The export code counts type 0 as an
            // expense.
            if (object.getType() == 0) {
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
