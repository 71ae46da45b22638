/*
 * Fills a RecyclerView from a list of AppInfo. onCreateViewHolder inflates item_app into an
 * AppHolder, which finds the icon and title views once. onBindViewHolder fills those views for a
 * position, loads the icon from its url with Glide, and sets a click that opens the app's url
 * through an ACTION_VIEW intent. The adapter keeps a reference to the list it is given, so changes
 * to that list appear once the adapter is notified.
 */
package com;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dream.videotomp3.R;

import java.util.List;

/**
 * The promoted apps: each cell shows the app's icon and title, and a tap opens the app's url.
 */
public final class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppHolder> {
    private final List<AppInfo> apps;

    public AppListAdapter(List<AppInfo> apps) {
        this.apps = apps;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(AppHolder holder, int position) {
        // The entry is final so the click listener can read the entry for this position when the
        // cell is tapped.
        final AppInfo app = apps.get(position);
        holder.title.setText(app.title);
        Glide.with(holder.icon.getContext()).load(app.iconUrl).into(holder.icon);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app.url)));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    static final class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        AppHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.appIcon);
            title = (TextView) itemView.findViewById(R.id.appTitle);
        }
    }
}
