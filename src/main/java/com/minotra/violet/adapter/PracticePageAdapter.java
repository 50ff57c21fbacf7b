/*
 * Serves fragments the caller has already built, by position, and takes each tab title from the
 * ClassifyBean at the same index, so the two lists must be kept in step. The page count comes from
 * fragments alone, so classifies needs at least as many entries as fragments.
 */
package com.minotra.violet.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.minotra.violet.model.ClassifyBean;

import java.util.List;

/**
 * Pager over pages built by the caller, one per ClassifyBean; the bean's title is the tab title.
 */
public class PracticePageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<ClassifyBean> classifies;

    public PracticePageAdapter(FragmentManager fm, List<Fragment> fragments, List<ClassifyBean> classifies) {
        super(fm);
        this.fragments = fragments;
        this.classifies = classifies;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return classifies.get(position).title;
    }
}
