package com.draririx.talkingclock.ui.adapter.generic;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;

/**
 * Connects the tabs of the action bar with the pages of a ViewPager: selecting
 * a tab shows its page, and showing a page selects its tab.
 */
public class TabsAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener, ActionBar.TabListener {
    private final Context context;
    private final ActionBar actionBar;
    private final ViewPager viewPager;
    private final ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();

    /**
     * Create a new adapter, bound to the specified ViewPager.
     * 
     * @param activity The SherlockFragmentActivity that owns the tabs.
     * @param pager The ViewPager which will host the tabs contents.
     */
    public TabsAdapter(SherlockFragmentActivity activity, ViewPager pager) {
        super(activity.getSupportFragmentManager());
        context = activity;
        actionBar = activity.getSupportActionBar();
        viewPager = pager;
        // The adapter becomes the pager's adapter and its only page listener, replacing any
        // earlier listener.
        viewPager.setAdapter(this);
        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageSelected(int position) {
        // Selecting the tab calls back onTabSelected, which moves the pager to this same page.
        actionBar.setSelectedNavigationItem(position);
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    /**
     * Add a tab to the actionBar.
     * 
     * @param tab The tab itself.
     * @param clss The fragment class that will be instantiated for the tab.
     * @param args Arguments for the fragment.
     */
    public void addTab(ActionBar.Tab tab, Class<?> clss, Bundle args) {
        TabInfo info = new TabInfo(clss, args);
        // The tag links the tab to its page. Tabs and pages are appended in the same order, so the
        // tab index matches the page index.
        tab.setTag(info);
        tab.setTabListener(this);
        tabs.add(info);
        actionBar.addTab(tab);
        // Lets the pager see the new page count.
        notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = tabs.get(position);
        // A new fragment is built from the class name and args. FragmentPagerAdapter calls this
        // only when no fragment exists yet for the position.
        return Fragment.instantiate(context, info.fragmentClass.getName(), info.args);
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction transaction) {
        Object tabTag = tab.getTag();
        for (int i = 0; i < tabs.size(); i++) {
            // Matching is by identity. A tab whose tag is not in the list leaves the pager
            // unchanged.
            if (tabs.get(i) == tabTag) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction transaction) {
    }

}
