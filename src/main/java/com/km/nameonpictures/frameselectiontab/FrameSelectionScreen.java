/*
 * Shows the poster categories as swipeable tabs. On creation it loads categories from the
 * "posters.txt" asset through ResponseParser and sets up the toolbar. It then builds one
 * GridFragment per category and binds them to a ViewPager and TabLayout. Leaving by back or by the
 * toolbar's up arrow goes through one helper that may show an ad and then finishes the activity.
 */
package com.km.nameonpictures.frameselectiontab;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;

import com.dexati.adclient.AdManager;
import com.km.nameonpictures.R;

import java.util.ArrayList;
import java.util.List;

public class FrameSelectionScreen extends AppCompatActivity {
    private ArrayList<Category> mCategories;
    private ViewPager mViewPager;
    private Toolbar toolbar;

    /**
     * mCategories must already be loaded, so onCreate calls this after parsing; if parsing failed
     * the list is empty and no tabs or pages are built.
     */
    private void setupViewPager() {
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        List<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < mCategories.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(mCategories.get(i).name));
            // Gravity and mode are set again on every pass, with the same result as setting them
            // once.
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            GridFragment gridFragment = new GridFragment();
            gridFragment.setCategory(mCategories.get(i));
            fragments.add(gridFragment);
        }
        // fragments holds one page per category, in the same order as mCategories and the tabs, so
        // tab i and page i refer to the same category.
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments, mCategories);
        this.mViewPager.setAdapter(fragmentAdapter);
        // This links the tabs and the pager both ways, so selecting a tab turns the page and
        // swiping selects the tab.
        tabLayout.setupWithViewPager(this.mViewPager);
        tabLayout.setTabsFromPagerAdapter(fragmentAdapter);
    }

    /**
     * Shows an ad only when the ad manager reports one is available, then finishes either way.
     */
    private void showActivityEndAnimation() {
        if (AdManager.isAdAvailable(getApplication())) {
            AdManager.showAd();
        }
        finish();
    }

    public void onBackPressed() {
        showActivityEndAnimation();
        // The helper has already called finish(); the default back handling still runs after it.
        super.onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_svg_selection);
        // Must run before setupViewPager, which reads mCategories.
        this.mCategories = ResponseParser.getAssetPosters(this, "posters.txt");
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        // The font tag makes the title render in white.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Select Image</font>"));
        this.mViewPager = findViewById(R.id.pager);
        // All three callbacks are empty, so page changes trigger no extra work here.
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
            }
        });
        setupViewPager();
        if (AdManager.isAdAvailable(getApplication())) {
            AdManager.showAd();
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // home is the up arrow enabled in onCreate.
        if (menuItem.getItemId() == android.R.id.home) {
            showActivityEndAnimation();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
