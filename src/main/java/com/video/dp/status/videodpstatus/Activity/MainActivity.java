/*
 * Builds the main screen as a ViewPager whose pages an anonymous FragmentPagerAdapter creates on
 * demand, and binds a TabLayout to it. The page count and every tab label come from tabTitles, so
 * that array and the switch in getItem must stay in step.
 */
package com.video.dp.status.videodpstatus.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.video.dp.status.videodpstatus.Fragment.CategoryFragment;
import com.video.dp.status.videodpstatus.Fragment.DownloadFragment;
import com.video.dp.status.videodpstatus.Fragment.PopularFragment;
import com.video.dp.status.videodpstatus.R;

/**
 * Main screen: one tab each for the popular videos, the languages and categories, and the saved
 * videos.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Tab labels in page order. getCount and getPageTitle both read this array, so a fourth entry
     * would add a fourth page, and getItem's default branch would fill it with another
     * DownloadFragment.
     */
    String[] tabTitles = {"Popular", "Category", "Download"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 and 1 are matched explicitly; every other position falls to default,
                // which is how position 2 gets the DownloadFragment.
                switch (position) {
                    case 0:
                        return new PopularFragment();
                    case 1:
                        return new CategoryFragment();
                    default:
                        return new DownloadFragment();
                }
            }

            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });

        TabLayout tabLayout = findViewById(R.id.tabs);
        // Creates one tab per adapter page, labelled by getPageTitle, and keeps tab selection and
        // swiping on the pager in step.
        tabLayout.setupWithViewPager(viewPager);
    }
}
