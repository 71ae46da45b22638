/*
 * Drives the periodic work of AppListFragment, using its handler to repost and reading or writing
 * its heartView, adapter, recyclerView and dataLoaded fields.
 */
package com;

import com.dream.videotomp3.ui.AlphaStartActivity;

/**
 * Animates the heart on every tick. It tries once to attach the app list and then reposts itself
 * every refreshIntervalMs.
 */
final  class RefreshRunnable implements Runnable {
  final  AppListFragment fragment;
     RefreshRunnable(AppListFragment fragment)
    {
        this.fragment=fragment;

    }
    @Override
    public void run() {
        // heartView is assigned in onCreateView before the first tick, which comes 3000 ms after
        // posting.
        fragment.heartView.beat();

        // dataLoaded becomes true after the first attempt whether a list was found, none was
        // found, or an exception was caught, so later ticks only beat the heart.
        if(!fragment.dataLoaded) {
            try {
                if(AlphaStartActivity.appList.size()>0)
                {


                        fragment.adapter = new AppListAdapter(AlphaStartActivity.appList);
                        fragment.recyclerView.setAdapter(fragment.adapter);


                }
               else if(AlphaStartActivity.loadAppList(fragment.getActivity(),AlphaStartActivity.appListKey)!=null && AlphaStartActivity.loadAppList(fragment.getActivity(),AlphaStartActivity.appListKey).size()>0)
                {

                        fragment.adapter = new AppListAdapter(AlphaStartActivity.loadAppList(fragment.getActivity(),AlphaStartActivity.appListKey));
                        fragment.recyclerView.setAdapter(fragment.adapter);


                }


            } catch (Exception e) {
                e.printStackTrace();

            }
            fragment.dataLoaded=true;
        }
        // Reposting from inside run is what keeps the cycle going at refreshIntervalMs.
        fragment. handler.postDelayed(this, fragment.refreshIntervalMs);

    }
}
