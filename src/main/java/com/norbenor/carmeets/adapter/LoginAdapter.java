/*
 * Pages through five login showcase fragments, each created by LoginShowcaseFragment.getInstance
 * with its page index, 0 to 4.
 */
package com.norbenor.carmeets.adapter;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norbenor.carmeets.fragment.LoginShowcaseFragment;

public class LoginAdapter extends FragmentStatePagerAdapter
{
    private final int SIZE = 5;

    public LoginAdapter(FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public LoginShowcaseFragment getItem(int position)
    {
        return LoginShowcaseFragment.getInstance(position);
    }

    @Override
    public int getCount()
    {
        return SIZE;
    }

}
