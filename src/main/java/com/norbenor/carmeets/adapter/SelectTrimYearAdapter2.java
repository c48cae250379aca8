/*
 * Pages through a year range with one YearPageFragment per year, titled with that year.
 * getItemPosition returns POSITION_NONE, so each notifyDataSetChanged from addYearPeriod or
 * deletePage rebuilds every page.
 */
package com.norbenor.carmeets.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.vehicle_addition.YearPageFragment;

import java.util.ArrayList;

public class SelectTrimYearAdapter2 extends FragmentStatePagerAdapter {
    private ArrayList<Integer> pageIndexes = new ArrayList<>();

    public SelectTrimYearAdapter2(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addYearPeriod(int firstYear, int lastYear){
        pageIndexes.clear();

        // Inclusive: 2018 to 2020 gives three pages.
        for(int i = firstYear; i <= lastYear; i++){
            pageIndexes.add(Integer.valueOf(i));
        }

        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return pageIndexes.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int i) {
        return YearPageFragment.newInstance(pageIndexes.get(i));
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Marking every page as gone forces the pager to recreate fragments, so new or removed
        // years appear.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return String.valueOf(pageIndexes.get(position));
    }

    public void deletePage(int position){
        // position is a primitive int, so this removes the entry at that index rather than a
        // matching year value.
        pageIndexes.remove(position);
        notifyDataSetChanged();
    }
}
