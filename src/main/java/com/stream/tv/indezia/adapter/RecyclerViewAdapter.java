/*
 * Feeds a RecyclerView from two lists that it keeps by reference rather than copying, so changes
 * the caller makes show once the adapter is notified. Each ViewHolder finds its views once, and
 * binding only sets the name and starts a Glide bitmap load for that position.
 */
package com.stream.tv.indezia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.stream.tv.indezia.R;

import java.util.ArrayList;

/**
 * Items of the dashboard's channel strip: names and imageURL hold the same channels in the same
 * order, and each item shows one channel's name and image.
 */
public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<String> names;
    /**
     * Must be at least as long as names, because getItemCount counts names only. With 3 names and
     * 2 addresses, binding position 2 throws IndexOutOfBoundsException.
     */
    private final ArrayList<String> imageURL;

    public RecyclerViewAdapter(Context context, ArrayList<String> names, ArrayList<String> imageURL) {
        this.context = context;
        this.names = names;
        this.imageURL = imageURL;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.single_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(names.get(position));
        Glide.with(context).asBitmap().load(imageURL.get(position)).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    /**
     * Static, so holders keep no reference to the adapter. The single_item layout must contain the
     * ids name and icon looked up here.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            image = itemView.findViewById(R.id.icon);
        }
    }
}
