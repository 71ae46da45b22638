/*
 * Shows the app list held by AlphaStartActivity in a three-column grid and animates a heart view.
 * onCreateView attaches an adapter right away when either the in-memory list or the saved list has
 * entries. It also schedules a RefreshRunnable that beats the heart every refreshIntervalMs and
 * makes one more attempt at attaching the list. The runnable reads and writes this fragment's
 * package-visible fields directly.
 */
package com;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dream.videotomp3.R;
import com.dream.videotomp3.Views.DViews.DHeartShapeView;
import com.dream.videotomp3.ui.AlphaStartActivity;

public final class AppListFragment extends Fragment {
    RecyclerView recyclerView;
    DHeartShapeView heartView;
    AppListAdapter adapter;
    /**
     * Milliseconds between RefreshRunnable ticks, and also the delay before the first tick.
     */
    final int refreshIntervalMs =3000;
    Handler handler=new Handler();
    /**
     * Set by RefreshRunnable after its single attempt to attach the list.
     */
    boolean dataLoaded=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_second, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.listAppListFooter);
        // This adapter is only stored, not set on the RecyclerView; the branches below replace it
        // when a list is found.
        adapter=new AppListAdapter(AlphaStartActivity.initialAppList);

        VerticalGridLayoutManager layoutManager = new VerticalGridLayoutManager(this, getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The first tick runs 3000 ms later, by which time heartView has been assigned below.
        handler.postDelayed(new RefreshRunnable(this),refreshIntervalMs);

        if(AlphaStartActivity.appList.size()>0)
        {
            adapter = new AppListAdapter(AlphaStartActivity.appList);
            recyclerView.setAdapter(adapter);
        }
        else if(AlphaStartActivity.loadAppList(getActivity(),AlphaStartActivity.appListKey)!=null && AlphaStartActivity.loadAppList(getActivity(),AlphaStartActivity.appListKey).size()>0)
        {


                adapter = new AppListAdapter(AlphaStartActivity.loadAppList(getActivity(),AlphaStartActivity.appListKey));
                recyclerView.setAdapter(adapter);


        }


        heartView = (DHeartShapeView) rootView.findViewById(R.id.periscope);
        return rootView;
    }

}
