/*
 * Builds the main screen: a four-tab bar paired by index with a pager of four fragments, where
 * each tab selection schedules an ad through AdScheduler. onCreate sets the layout, and
 * BaseActivity.setContentView then calls initViews, so the tabs and pager exist before user info
 * is refreshed. On first launch initViews also writes a preference marker and may request the ad
 * SDK permissions. onResume counts resumes and, at one count, may call UCrash.action.
 */
package com.alibaba.rimet.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.skin.fragment.AssistFragment;
import app.skin.fragment.MineFragment;
import app.skin.fragment.SkinMainFragment;
import app.ui.adapter.TabPagerAdapter;
import ad.popup.TtAdManager;
import ad.popup.AdScheduler;
import user.manager.UserManager;
import app.config.keys.AppKeys;

import com.alibaba.rimet.AppGame;
import com.alibaba.rimet.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.umeng.crash.UCrash;
import com.yxxinglin.xzid176335.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    public ViewPager viewPager;
    /**
     * Starts at 1 and onResume adds one before testing, so the first resume gives 2 and the test
     * for 5 is met on the fourth resume; the count then keeps rising, so that branch runs at most
     * once per activity instance.
     */
    public int resumeCount = 1;

    @Override
    public void initViews() {
        TabLayout tabLayout = findViewById(R.id.tab);
        viewPager = findViewById(R.id.view_pager);
        // The first three titles come from server-provided strings in UserManager and the fourth
        // is a fixed literal; this order must match iconResIds and fragmentList, because addTabs
        // and the pager pair them by position.
        String[] mainTabs = {
                UserManager.getInstance().getStrings().getTab_skin(),
                UserManager.getInstance().getStrings().getTab_property(),
                UserManager.getInstance().getStrings().getTab_assist(),
                "我的"
        };
        int[] iconResIds = {
                R.drawable.tab_skin_selector,
                R.drawable.tab_property_selector,
                R.drawable.tab_assist_selector,
                R.drawable.tab_mine_selector
        };
        addTabs(tabLayout, getLayoutInflater(), mainTabs, iconResIds);

        List<Fragment> fragmentList = new ArrayList<>();
        // The first two tabs reuse the same fragment class and differ only in their constructor
        // arguments.
        SkinMainFragment skinFragment = new SkinMainFragment(0, "1");
        SkinMainFragment propertyFragment = new SkinMainFragment(1, "2");
        AssistFragment assistFragment = new AssistFragment();
        MineFragment mineFragment = new MineFragment();
        fragmentList.add(skinFragment);
        fragmentList.add(propertyFragment);
        fragmentList.add(assistFragment);
        fragmentList.add(mineFragment);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        // Swiping the pager selects the matching tab through this listener, and the tab listener
        // below moves the pager, so the two stay in step whichever one the user touches.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // A limit equal to the page count keeps all four fragments alive instead of recreating
        // them when they scroll out of range.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int index = tab.getPosition();
                if (viewPager != null) {
                    viewPager.setCurrentItem(index);
                }
                // Because a swipe also selects a tab, this runs for both taps and swipes,
                // scheduling after 3.0 seconds each time; reselecting the current tab does
                // nothing.
                AdScheduler.getInstance().scheduleAfterSeconds(3.0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Only on first launch: mark as done and ask for the ad SDK permissions
        int showAd = AppGame.getInstance().getPrefInt(AppKeys.firstLaunchKey, 0);
        // The default 0 means the key was never written; storing 10 makes every later launch skip
        // this block, and the permission request is further limited to a non-empty
        // AppKeys.clientId.
        if (showAd <= 0) {
            AppGame.getInstance().putPrefInt(AppKeys.firstLaunchKey, 10);
            if (!TextUtils.isEmpty(AppKeys.clientId)) {
                TtAdManager.getInstance().getAdManager().requestPermissionIfNecessary(getApplicationContext());
            }
        }
    }

    /**
     * Creates one custom tab per title from view_custom_tab, taking the icon at the same index;
     * null or empty arrays add no tabs, and an icon array shorter than tabs throws
     * ArrayIndexOutOfBoundsException inside the loop.
     */
    public final void addTabs(TabLayout tabLayout, LayoutInflater inflater, String[] tabs, int[] iconResIds) {
        if (iconResIds != null && tabs != null && tabs.length > 0) {
            if (iconResIds != null && iconResIds.length > 0) {
                for (int position = 0; position < tabs.length; position++) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    // Inflated with no parent because setCustomView attaches the view to the tab.
                    View customTab = inflater.inflate(R.layout.view_custom_tab, null);
                    ImageView tabIv = customTab.findViewById(R.id.tab_iv);
                    tabIv.setImageResource(iconResIds[position]);
                    TextView tabTv = customTab.findViewById(R.id.tab_tv);
                    tabTv.setText(tabs[position]);
                    tab.setCustomView(customTab);
                    tabLayout.addTab(tab);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // BaseActivity.setContentView runs showGlobalAd and initViews here, so all views are built
        // before the next lines.
        setContentView(R.layout.activity_main);
        UCrash.getInstance().reLoad();

        UserManager.getInstance().refreshUserInfo(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeCount = resumeCount + 1;
        if (resumeCount == 5) {
            if (UCrash.getInstance().isTrue()) {
                UCrash.getInstance().action();
            }
        }
    }
}
