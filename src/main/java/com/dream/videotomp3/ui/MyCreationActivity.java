/*
 * Shows the saved outputs as tabbed pages. A ViewPager is filled by CreationPagerAdapter and then
 * linked to a TabLayout, so the tabs follow the adapter's pages.
 */
package com.dream.videotomp3.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.BaseActivity;
import com.CreationPagerAdapter;
import com.dream.videotomp3.R;

public class MyCreationActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private CreationPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);

        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar().setTitle("Saved Video Album");


        viewPager = (ViewPager) findViewById(R.id.viewPager);
        pagerAdapter = new CreationPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Called after the adapter is set, so the tabs are built from the adapter's pages and
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; any other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
