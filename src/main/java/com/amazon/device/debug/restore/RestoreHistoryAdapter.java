/*
 * Builds a three-level expandable list of restore results. Each top-level group comes from the
 * header list, which holds a restore time in epoch milliseconds, and is shown as a date. Each
 * group has a single child: a new nested ExpandableListView driven by the private child adapter.
 * That nested list has two groups, restored and not restored, whose rows are the RestoreInstance
 * entries filed under those labels in the group's map. A header or row turns red when any instance
 * under it has a null or non-empty status message; otherwise it stays dark.
 */
package com.amazon.device.debug.restore;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.amazon.device.backup.R;
import com.amazon.device.backup.transport.restore.RestoreHistoryConstants;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/*
 * Adapter for RestoreHistoryList
 * Makes the nested views in the UI that display the different restoreList results
 */
public class RestoreHistoryAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<String> mListDataHeader;
    /**
     * Maps each top-level header string to a second map, from the restored or not-restored label
     * to the instances under that label. Every header in mListDataHeader needs an entry here, or
     * the group view throws NullPointerException.
     */
    private HashMap<String, HashMap<String, List<RestoreInstance>>> mListDataChild;
    private List<String> mHeaders = new ArrayList<String>();

    /*
    * Constructor for the parent level expandable list view
    */
    public RestoreHistoryAdapter(Context context, List<String> listDataHeader, 
                HashMap<String, HashMap<String, List<RestoreInstance>>> listChildData){
        this.mContext = context;
        this.mListDataHeader = listDataHeader;
        this.mListDataChild = listChildData;
        // These two labels become the nested list's groups in this fixed order. Each group's map
        // must hold both labels as keys, because the child adapter looks them up directly.
        mHeaders.add(RestoreHistoryConstants.getRestored());
        mHeaders.add(RestoreHistoryConstants.getNotRestored());
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // The child position is ignored: the single child of a group is that group's whole
        // label-to-instances map.
        return this.mListDataChild.get(this.mListDataHeader.get(groupPosition));
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        HashMap<String, List<RestoreInstance>> child = (HashMap<String, List<RestoreInstance>>) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.restore_history_fragment, null);
        }

        // A fresh nested list and adapter are built on every call, so the nested expand state is
        // not kept when the row is rebound. convertView supplies only the Context for the adapter.
        CustExpListview SecondLevelexpListView = new CustExpListview(this.mContext);
        RestoreHistoryAdapterChild adapter = new RestoreHistoryAdapterChild(convertView.getContext(), mHeaders, child);
        SecondLevelexpListView.setAdapter(adapter);

        return SecondLevelexpListView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each top-level group always has exactly one child, the nested list that holds all of its
        // instances.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.mListDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.mListDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The header must be a decimal string of epoch milliseconds. For example, "0" is shown as
        // the Date for the start of 1970 in the device time zone. A non-numeric header makes
        // Long.valueOf throw NumberFormatException.
        Long timeStamp = Long.valueOf(getGroup(groupPosition).toString());
        String headerText = getGroup(groupPosition).toString();
        if (timeStamp != null){
            Date groupDate = new Date(timeStamp.longValue());
            headerText = groupDate.toString();
        }

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.backup_history_fragment, null);
        }

        // Starting dark matters because a recycled convertView may still be red from an earlier
        // group.
        convertView.setBackgroundResource(android.R.color.background_dark);
        // Scans every instance under both labels. One failing instance anywhere turns the whole
        // header red.
        for(String key : this.mListDataChild.get(getGroup(groupPosition)).keySet()){
            for(RestoreInstance child : this.mListDataChild.get(getGroup(groupPosition)).get(key)){
                 // An empty status means success. A null or non-empty status such as "timeout"
                 // counts as a failure.
                 if (child.getStatusMsg() == null || !child.getStatusMsg().equals("")){
                    convertView.setBackgroundResource(android.R.color.holo_red_dark);
                }           
            }
        }
        
        TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(null, Typeface.BOLD);
        lblListHeader.setText(headerText);
                
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not follow an item when the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Nested list used as the single child row of each top-level group.
     */
    private static class CustExpListview extends ExpandableListView {
        public CustExpListview(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Instead of the parent's spec, this passes a very large AT_MOST height. The nested
            // list can then measure its full expanded height rather than being cut to the space of
            // one row.
            int heightSpec = MeasureSpec.makeMeasureSpec(1000000, MeasureSpec.AT_MOST);
            super.onMeasure(widthMeasureSpec, heightSpec);
        }
    }

    /*
     * Adapter for the third nesting level of expand/collapse list view
     */
    private static class RestoreHistoryAdapterChild extends BaseExpandableListAdapter {
        /**
         * Reads the same label list and one group's map that the outer adapter passes in. Both are
         * shared, not copied.
         */
        private Context mContext;
        private List<String> mListDataHeader;
        private HashMap<String, List<RestoreInstance>> mListDataChild;

        public RestoreHistoryAdapterChild(Context context, List<String> listDataHeader, 
                            HashMap<String, List<RestoreInstance>> listChildData){
            this.mContext = context;
            this.mListDataHeader = listDataHeader;
            this.mListDataChild = listChildData;
        }

        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            // Picks the instance at childPosititon in the list stored under this group's label.
            return this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).get(childPosititon);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // The row is red for a failed instance and is set back to dark otherwise. Setting it
            // both ways clears any colour left from recycling.
            RestoreInstance child = (RestoreInstance) getChild(groupPosition, childPosition);

            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this.mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.restore_history_child, null);
            }

            // As at the top level, a null statusMsg counts as a failure and turns the row red.
            if (child.getStatusMsg() == null || !child.getStatusMsg().equals("")){
                convertView.setBackgroundResource(android.R.color.holo_red_dark);
            } else {
                convertView.setBackgroundResource(android.R.color.background_dark);
            }               

            TextView childText = (TextView) convertView.findViewById(R.id.restoreListItem);
            // The row text is whatever RestoreInstance.toString returns.
            childText.setText(child.toString());

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The label must be a key in the map; a missing label makes this throw
            // NullPointerException. An empty list gives a group with no rows.
            return this.mListDataChild.get(this.mListDataHeader.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this.mListDataHeader.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // Always two, taken from the fixed labels the outer adapter built.
            return this.mListDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // These labels are plain text, so unlike the top level they are not parsed as
            // timestamps.
            String headerText = (String) getGroup(groupPosition);

            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this.mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.restore_history_child_header, null);
            }

            // Reset first because convertView may be recycled from a red group. It turns red if
            // any instance in the group has a null or non-empty status.
            convertView.setBackgroundResource(android.R.color.background_dark);
            for(RestoreInstance child : this.mListDataChild.get(getGroup(groupPosition))){
                if (child.getStatusMsg() == null || !child.getStatusMsg().equals("")){
                    convertView.setBackgroundResource(android.R.color.holo_red_dark);
                }
            }
            
            TextView lblListHeader = (TextView) convertView.findViewById(R.id.restoreListHeader);
            lblListHeader.setTypeface(null, Typeface.BOLD);
            lblListHeader.setText(headerText);

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
