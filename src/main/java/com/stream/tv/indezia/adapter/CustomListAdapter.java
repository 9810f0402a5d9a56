/*
 * Supplies ListView rows from an ArrayList of ChannelList. It reuses the row view the ListView
 * passes back and inflates the constructor's layout only when there is none. That layout must hold
 * views with ids name and icon: the name is set directly, and Glide loads the icon address into
 * its ImageView asynchronously.
 */
package com.stream.tv.indezia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.stream.tv.indezia.R;
import com.stream.tv.indezia.model.ChannelList;

import java.util.ArrayList;

/**
 * Rows of the channel list: each row inflates the given layout and shows the channel's name and
 * its icon.
 */
public class CustomListAdapter extends ArrayAdapter<ChannelList> {

    private final int resource;

    public CustomListAdapter(Context context, int resource, ArrayList<ChannelList> channels) {
        super(context, resource, channels);
        this.resource = resource;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // attachToRoot is false because the ListView adds the row itself; parent only supplies
            // layout parameters.
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        ChannelList channel = getItem(position);
        TextView name = convertView.findViewById(R.id.name);
        ImageView icon = convertView.findViewById(R.id.icon);
        name.setText(channel.getNama());
        Glide.with(getContext()).load(channel.getIcon()).into(icon);
        return convertView;
    }
}
