/*
 * Base activity for screens that show fragments in swipeable tabs. A subclass calls setupTabs and
 * then setupPager, in that order, because setupPager uses the ViewPager found by setupTabs. It
 * supplies the pages by overriding addFragments.
 */
package com.norrorex.login;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.norrorex.bpo.R;

import java.util.ArrayList;

public class TabbedActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    public TabLayout tabLayout;

    public void setupTabs() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }


    public void setupPager() {
        pagerAdapter = new TabPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

    }




    public void addFragments(ArrayList<Fragment> fragments) {

    }


    class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Filled once, when the adapter is built, by calling addFragments; with the base class's
         * empty addFragments there are zero pages.
         */
        ArrayList<Fragment> fragments = createFragments();

        public TabPagerAdapter() {
            super(TabbedActivity.this.getSupportFragmentManager());
        }

        private ArrayList<Fragment> createFragments() {
            ArrayList<Fragment> fragments = new ArrayList<>();
            addFragments(fragments);
            return fragments;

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
            // Each fragment must carry an arguments bundle with a title entry, which becomes its
            // tab label.
            return fragments.get(position).getArguments().getString("title");
        }
    }
}
