/*
 * Feeds an ExpandableListView with one group per RFIDHeaderData in headerList and, under each, the
 * RFIDData list that childMap stores under that header's week. Group rows show week, count and
 * formatted amount, coloured by whether the group is expanded. Child rows show the date time and
 * formatted quantity value, with padding only at the group's edges. Both row kinds inflate their
 * layout once and keep the found subviews in a holder stored as the view's tag. The order of
 * headerList decides positions, and every child call looks up childMap by week, so each header's
 * week must have an entry.
 */
package com.jalmenia.rfidcheck.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalmenia.rfidcheck.R;
import com.jalmenia.rfidcheck.data.RFIDData;
import com.jalmenia.rfidcheck.data.RFIDHeaderData;
import com.jalmenia.rfidcheck.ui.activity.BaseActivity;
import com.jalmenia.rfidcheck.utils.NumberFormatManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

public class MainListAdapter extends BaseExpandableListAdapter {

    /**
     * Host activity, used to create the LayoutInflater and to resolve colours through
     * getResourceColor when group rows are coloured.
     */
    private BaseActivity context;
    private LayoutInflater inflater;
    /**
     * Group count and order come straight from this list: group position i is headerList.get(i).
     */
    private ArrayList<RFIDHeaderData> headerList;
    /**
     * Child rows keyed by a header's week number; getChild and getChildrenCount dereference the
     * looked-up list directly, so every header's week needs a list here.
     */
    private HashMap<Integer, ArrayList<RFIDData>> childMap;
    /**
     * Holders are reassigned on every bind and read only within that same call, so they carry
     * nothing from one row to the next.
     */
    private HViewHolder hViewHolder;
    private CViewHolder cViewHolder;

    public MainListAdapter(BaseActivity context, ArrayList<RFIDHeaderData> headerList
            , HashMap<Integer, ArrayList<RFIDData>> childMap) {
        this.context = context;
        this.headerList = headerList;
        this.childMap = childMap;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return headerList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group id is the header's week number rather than its position.
        return getGroup(groupPosition).getWeek();
    }

    @Override
    public RFIDHeaderData getGroup(int groupPosition) {
        return headerList.get(groupPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row is inflated once and its subviews cached in an HViewHolder tag; recycled rows
        // reuse that tag, so findViewById runs only on inflation.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_main_group, null);
            hViewHolder = new HViewHolder();
            hViewHolder.top_layout = convertView.findViewById(R.id.top_layout);
            hViewHolder.weekText1_tv = convertView.findViewById(R.id.weekText1_tv);
            hViewHolder.weekText2_tv = convertView.findViewById(R.id.weekText2_tv);
            hViewHolder.week_tv = convertView.findViewById(R.id.week_tv);
            hViewHolder.weekCount_tv = convertView.findViewById(R.id.weekCount_tv);
            hViewHolder.amountText1_tv = convertView.findViewById(R.id.amountText1_tv);
            hViewHolder.amountText2_tv = convertView.findViewById(R.id.amountText2_tv);
            hViewHolder.amount_tv = convertView.findViewById(R.id.amount_tv);
            hViewHolder.shadow_iv = convertView.findViewById(R.id.shadow_iv);
            convertView.setTag(hViewHolder);
            // Makes the row take its drawable state from its parent.
            convertView.setDuplicateParentStateEnabled(true);
        } else {
            hViewHolder = (HViewHolder) convertView.getTag();
        }

        RFIDHeaderData data = getGroup(groupPosition);
        // Appending an empty string turns the numeric week and count into text; passing an int
        // straight to setText would be read as a string resource id.
        hViewHolder.week_tv.setText(data.getWeek() + "");
        hViewHolder.weekCount_tv.setText(data.getCount() + "");
        String text = NumberFormatManager.getDoubleText(data.getAmount());
        hViewHolder.amount_tv.setText(text);

        // Recycled views can come from any position, so both branches set visibility explicitly;
        // only the first group shows top_layout and shadow_iv.
        if (groupPosition == 0) {
            hViewHolder.top_layout.setVisibility(View.VISIBLE);
            hViewHolder.shadow_iv.setVisibility(View.VISIBLE);
        } else {
            hViewHolder.top_layout.setVisibility(View.GONE);
            hViewHolder.shadow_iv.setVisibility(View.GONE);
        }

        // Expanded groups are marked selected and use col_05 for the week texts and col_12 for the
        // amount texts; collapsed ones go back to col_main_group_week and col_main_month, again
        // set both ways because of recycling.
        if (isExpanded) {
            convertView.setSelected(true);
            hViewHolder.weekText1_tv.setTextColor(context.getResourceColor(R.color.col_05));
            hViewHolder.weekText2_tv.setTextColor(context.getResourceColor(R.color.col_05));
            hViewHolder.week_tv.setTextColor(context.getResourceColor(R.color.col_05));
            hViewHolder.weekCount_tv.setTextColor(context.getResourceColor(R.color.col_05));

            hViewHolder.amountText1_tv.setTextColor(context.getResourceColor(R.color.col_12));
            hViewHolder.amountText2_tv.setTextColor(context.getResourceColor(R.color.col_12));
            hViewHolder.amount_tv.setTextColor(context.getResourceColor(R.color.col_12));
        } else {
            convertView.setSelected(false);
            hViewHolder.weekText1_tv.setTextColor(context.getResourceColor(R.color.col_main_group_week));
            hViewHolder.weekText2_tv.setTextColor(context.getResourceColor(R.color.col_main_group_week));
            hViewHolder.week_tv.setTextColor(context.getResourceColor(R.color.col_main_group_week));
            hViewHolder.weekCount_tv.setTextColor(context.getResourceColor(R.color.col_main_group_week));

            hViewHolder.amountText1_tv.setTextColor(context.getResourceColor(R.color.col_main_month));
            hViewHolder.amountText2_tv.setTextColor(context.getResourceColor(R.color.col_main_month));
            hViewHolder.amount_tv.setTextColor(context.getResourceColor(R.color.col_main_month));
        }

        return convertView;
    }

    @Override
    public RFIDData getChild(int groupPosition, int childPosition) {
        // Maps the position to a header, then to that header's week key in childMap, then indexes
        // the child list.
        return childMap.get(headerList.get(groupPosition).getWeek()).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are child positions, so they repeat across groups.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return childMap.get(headerList.get(groupPosition).getWeek()).size();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_main_child, null);
            cViewHolder = new CViewHolder();
            cViewHolder.topPadding_layout = convertView.findViewById(R.id.topPadding_layout);
            cViewHolder.date_tv = convertView.findViewById(R.id.date_tv);
            cViewHolder.amount_tv = convertView.findViewById(R.id.amount_tv);
            cViewHolder.bottomPadding_layout = convertView.findViewById(R.id.bottomPadding_layout);
            convertView.setTag(cViewHolder);
        } else {
            cViewHolder = (CViewHolder) convertView.getTag();
        }

        RFIDData data = getChild(groupPosition, childPosition);
        cViewHolder.date_tv.setText(data.getDttime());
        // The quantity value is wrapped in a BigDecimal so it goes through the same formatter as
        // the group amount.
        String text = NumberFormatManager.getDoubleText(new BigDecimal(data.getQtyvalue()));
        cViewHolder.amount_tv.setText(text);

        // Top padding shows only on a group's first child and bottom padding only on its last; a
        // group with one child (count 1, so position 0 equals 1 - 1) shows both.
        if (childPosition == 0) {
            cViewHolder.topPadding_layout.setVisibility(View.VISIBLE);
        } else {
            cViewHolder.topPadding_layout.setVisibility(View.GONE);
        }

        if (childPosition == getChildrenCount(groupPosition) - 1) {
            cViewHolder.bottomPadding_layout.setVisibility(View.VISIBLE);
        } else {
            cViewHolder.bottomPadding_layout.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected.
        return false;
    }

    /**
     * Caches a group row's subviews found on inflation.
     */
    private class HViewHolder {
        RelativeLayout top_layout;
        TextView weekText1_tv;
        TextView weekText2_tv;
        TextView week_tv;
        TextView weekCount_tv;
        TextView amountText1_tv;
        TextView amountText2_tv;
        TextView amount_tv;
        ImageView shadow_iv;
    }

    private class CViewHolder {
        RelativeLayout topPadding_layout;
        TextView date_tv;
        TextView amount_tv;
        RelativeLayout bottomPadding_layout;
    }

}
