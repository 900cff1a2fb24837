/*
 * Pages a prebuilt list of fragments with one tab per menu: the count comes from the menu list and
 * each page takes the fragment at the same index, so the fragment list must be at least as long as
 * the menus.
 */
package com.albevo.player.v2.ui.profile;

import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.albevo.sdk.business.business.user.model.MenuModel;
import com.lanrenex.toolkits.java.CollectionUtils;

import java.util.List;

public class ProfileCentrePagerAdapter extends FragmentPagerAdapter {
    private List<MenuModel> menus;
    private List<Fragment> fragments;

    public ProfileCentrePagerAdapter(FragmentManager fm, List<MenuModel> menus, List<Fragment> fragments) {
        super(fm);
        this.menus = menus;
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(menus);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        MenuModel model = menus.get(position);
        // The title is the name, a space and the count, with the count shrunk to 0.875 size; e.g.
        // "Posts" and "12" give "Posts 12", with the span on its last 2 characters.
        SpannableString result = new SpannableString(model.getName() + " " + model.getCount());
        result.setSpan(new RelativeSizeSpan(0.875f), result.length() - model.getCount().length(), result.length(), 0);
        return result;
    }
}
