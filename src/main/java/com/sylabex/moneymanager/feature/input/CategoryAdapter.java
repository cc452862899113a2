/*
 * Supplies categories to a spinner. Count, item and id come straight from the given list, and the
 * id is each category's own id. Each row is a newly inflated layout showing the category name.
 */
package com.sylabex.moneymanager.feature.input;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.model.Category;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {

    private Context context;
    private List<Category> categories;
    private LayoutInflater inflater;

    public CategoryAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return categories.get(i).getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call instead of reusing the view passed in. Its tvName
        // shows the category's name.
        view = inflater.inflate(R.layout.item_spinner_one, null);
        Category category = categories.get(i);
        ((TextView) view.findViewById(R.id.tvName)).setText(category.getName());
        return view;
    }
}
