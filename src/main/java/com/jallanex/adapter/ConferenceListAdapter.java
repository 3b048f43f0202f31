/*
 * Binds a list of Conference records to row_home rows in a list view. Each row shows the start
 * date split into day-month and year, the name with HTML removed, the city and the organiser. Rows
 * are recycled through a ViewHolder kept as the view's tag. Date formatting is delegated to the
 * ConferenceApplication passed to the constructor.
 */
package com.jallanex.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallanex.R;
import com.jallanex.Utility.Util;
import com.jallanex.base.ConferenceApplication;
import com.jallanex.dto.Conference;

import java.util.ArrayList;

public class ConferenceListAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater layoutInflater;
    private ArrayList<Conference> conferenceList;
    private ConferenceApplication mContext;

    public ConferenceListAdapter(Activity activity, ArrayList<Conference> conferenceList, ConferenceApplication mContext) {
        this.layoutInflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
        this.conferenceList = conferenceList;
        this.activity = activity;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null list shows as zero rows instead of failing.
        if (conferenceList != null) count = conferenceList.size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return placeholders, so the record for a position can only be
        // found in the list passed to the constructor.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (view == null) {
            // With a null parent the row isn't attached here, because the list view adds it
            // itself. The layout params on the row's root element are not applied.
            view = layoutInflater.inflate(R.layout.row_home, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            // A recycled view carries the holder set when it was first inflated, so this cast
            // holds.
            viewHolder = (ViewHolder) view.getTag();
        }

        // Day-month and year both come from conference_start_date through the application helpers.
        viewHolder.tv_row_date.setText(mContext.getdateMonth(conferenceList.get(position).conference_start_date));
        viewHolder.tv_year.setText(mContext.getYear(conferenceList.get(position).conference_start_date));

        viewHolder.tv_category.setText(Util.stripHtml(conferenceList.get(position).conference_name));
        viewHolder.tv_row_city.setText(conferenceList.get(position).city);
        viewHolder.tv_org.setText(conferenceList.get(position).orginiser_name);
        return view;
    }

    private class ViewHolder {

        private TextView tv_row_date,tv_year;
        private TextView tv_row_city;
        private TextView tv_org;
        private TextView tv_category;

        public ViewHolder(View view) {
            tv_row_date = view.findViewById(R.id.tv_row_date);
            tv_year = view.findViewById(R.id.tv_year);
            tv_row_city = view.findViewById(R.id.tv_row_city);
            tv_org = view.findViewById(R.id.tv_org);
            tv_category = view.findViewById(R.id.tv_category);
        }
    }
}
