/*
 * Supplies the three tabs of the main pager, mapping each position to a fragment, an icon and a
 * Khmer title. Position 0 is HomeFragment, 1 is NewsFragment, and every other index falls to
 * ProfileFragment. getCount fixes the count at three, so only positions 0 to 2 are requested, and
 * getItem builds a new fragment each time the pager asks for one.
 */
package com.brisavik.app.main.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brisavik.app.R;
import com.brisavik.app.main.fragments.HomeFragment;
import com.brisavik.app.main.fragments.NewsFragment;
import com.brisavik.app.main.fragments.ProfileFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(@NonNull FragmentManager fm, int behavior) {
        super(fm, behavior);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        if (position == 0) return new HomeFragment();
        else if (position == 1) return new NewsFragment();
        else return new ProfileFragment();
    }

    @Override
    public int getCount() {
        return 3;
    }

    /**
     * Returns a drawable resource id, using the same position order as getItem.
     */
    public int getIcon(int position) {
        if (position == 0) {
            return R.drawable.ic_home;
        } else if (position == 1) {
            return R.drawable.ic_list;
        } else {
            return R.drawable.ic_account;
        }
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "ទំព័រដើម";
        } else if (position == 1) {
            return "ឥតគិតថ្លៃ";
        } else {
            return "គណនី";
        }
    }
}
