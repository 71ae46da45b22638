/*
 * Lays out items in a three-column grid and always reports that it can scroll vertically; the
 * fragment it receives is only stored.
 */
package com;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

final  class VerticalGridLayoutManager extends GridLayoutManager {

    final AppListFragment fragment;
    public VerticalGridLayoutManager(AppListFragment fragment, Context context) {
        super(context, 3);
        this.fragment=fragment;

    }
    @Override
    public boolean canScrollVertically() {

        return true;
    }

}
