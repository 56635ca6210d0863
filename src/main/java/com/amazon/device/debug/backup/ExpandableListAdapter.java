/*
 * Feeds an expandable list from a list of header strings and a map from each header to its
 * BackupInstance list. A group position indexes the header list, and that header is then the key
 * into the map for the group's children. The list and map are stored as given, so the caller's
 * later changes show up on the next query. Group rows show each header read as milliseconds and
 * printed as a Date, and child rows show each BackupInstance's toString().
 */
package com.amazon.device.debug.backup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.amazon.device.backup.R;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

/*
 * Adapter for the backup history list: one group per header, with the backups made under it.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
    private final Context mContext;
    private final List<String> mListDataHeader;
    private final HashMap<String, List<BackupInstance>> mListDataChild;

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
            HashMap<String, List<BackupInstance>> listChildData) {
        mContext = context;
        mListDataHeader = listDataHeader;
        mListDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Every header must have an entry in the map; otherwise get returns null and this throws
        // NullPointerException.
        return mListDataChild.get(mListDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, so they shift when the data changes, which is why hasStableIds
        // returns false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        // A recycled row is reused, and a new row is inflated only when none is offered.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.backup_history_child, null);
        }
        TextView item = (TextView) convertView.findViewById(R.id.lblListItem);
        item.setText(getChild(groupPosition, childPosition).toString());
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mListDataChild.get(mListDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mListDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mListDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.backup_history_fragment, null);
        }
        // A header that is not a decimal long makes parseLong throw NumberFormatException.
        TextView header = (TextView) convertView.findViewById(R.id.lblListHeader);
        // The header is the backup date in milliseconds; shown as a date, as the restore list does.
        header.setText(new Date(Long.parseLong((String) getGroup(groupPosition))).toString());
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
