/*
 * Expandable list adapter that shows account summaries grouped under header strings. Group
 * positions index into the header list, and each header string keys its children in the map, so
 * every header must have a map entry. Views are inflated fresh on every call. Ids are plain
 * positions, which matches hasStableIds returning false.
 */
package com.sylabex.moneymanager.feature.account.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.chad.mymoneydiary.R;
import com.sylabex.moneymanager.model.AppState;
import com.sylabex.moneymanager.model.Summary;

import java.util.HashMap;
import java.util.List;

public class AccountListAdapter extends BaseExpandableListAdapter {

    private Context context;
    private LayoutInflater inflater;
    private HashMap<String, List<Summary>> listDataChild;
    private List<String> listDataHeader;

    public AccountListAdapter(Context context, List<String> listDataHeader, HashMap<String, List<Summary>> listDataChild) {
        this.context = context;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return this.listDataChild.get(this.listDataHeader.get(groupPosition)).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ignores convertView and inflates a new row each time. The empty-string prefix turns each
     * value into text, so a null name, memo or amount shows as null. The divider appears only
     * under a group's last child: with two children, only the second shows it.
     */
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        convertView = this.inflater.inflate(R.layout.item_child_account, null);
        Summary item = (Summary) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tvName)).setText("" + item.getName());
        ((TextView) convertView.findViewById(R.id.tvMemo)).setText("" + item.getMemo());
        ((TextView) convertView.findViewById(R.id.tvCurrency)).setText("" + AppState.getCurrencySymbolIfShown());
        ((TextView) convertView.findViewById(R.id.tvAmount)).setText("" + item.getAmount());
        convertView.findViewById(R.id.vDivider).setVisibility(isLastChild ? View.VISIBLE : View.GONE);
        return convertView;
    }

    /**
     * Uses the same header-to-map lookup as getChild; the size of the group's list is the child
     * count.
     */
    public int getChildrenCount(int groupPosition) {
        return this.listDataChild.get(this.listDataHeader.get(groupPosition)).size();
    }

    public Object getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        convertView = this.inflater.inflate(R.layout.item_header_account, null);
        TextView nameText = convertView.findViewById(R.id.tvName);
        nameText.setText("" + getGroup(groupPosition));
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
