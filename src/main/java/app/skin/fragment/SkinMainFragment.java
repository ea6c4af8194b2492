/*
 * Hosts the skin screen: a header with coin totals and today's video count, a recommendation view,
 * and a pager of SkinListFragment pages, one per tab returned by the presenter. initData fills the
 * header and, when from is 0, requests the tabs. onVisible and the LoadingView retry request them
 * again while no pages exist. showSkinTabs hides the loading view, refreshes the recommendation
 * view and builds the tab strip and pager through setupTabs. The preview button runs a chain of
 * optional dialogs ending in a rewarded video, whose completion is settled through the user
 * manager and may open the reward screen.
 */
package app.skin.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ad.popup.PopupTipController;
import ad.popup.VideoLauncher;

import app.ui.adapter.TabPagerAdapter;
import app.ui.base.BaseFragment;
import app.config.keys.AppKeys;
import app.view.dialog.GuideDialog;
import app.view.dialog.TipsDialog;
import app.home.presenter.SkinPresenter;
import app.view.assist.SkinListView;
import app.ui.tab.TabTextView;
import app.util.ScreenUtils;

import com.alibaba.rimet.activity.RewardActivity;
import com.alibaba.rimet.main.data.Settlement;
import com.alibaba.rimet.main.data.SkinInfo;
import com.alibaba.rimet.main.data.SkinTab;
import com.alibaba.rimet.main.widget.SkinRecomendView;
import com.alibaba.rimet.widget.LoadingView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.yxxinglin.xzid176335.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import user.callback.UserCallback;
import user.manager.UserManager;
import user.session.UserSession;

public class SkinMainFragment extends BaseFragment<SkinPresenter> implements SkinListView {

    /**
     * When non-zero, initData skips the tab request, so tabs load only when the fragment becomes
     * visible or on retry.
     */
    public int from = 0;

    public String tabType = "1";

    /**
     * Both lists are rebuilt together in setupTabs and share indexes; pageFragments being null or
     * empty is how onVisible decides tabs still need loading.
     */
    public List<String> tabTitles;
    public List<Fragment> pageFragments;

    public LoadingView loadingView;
    public SkinRecomendView recommendView;

    public ViewPager tabPager;
    /**
     * Last selected page, compared with the new one in onPageSelected; it starts at 0 to match the
     * pager's first page.
     */
    public int currentPage;

    public SkinMainFragment() {
    }

    public SkinMainFragment(int from, String tabType) {
        this.from = from;
        this.tabType = tabType;
        // 系统重建页面时用无参构造，参数从 arguments 取回
        Bundle args = new Bundle();
        args.putInt("from", from);
        args.putString("tabType", tabType);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys keep the values already set by the constructor or the defaults.
            from = getArguments().getInt("from", from);
            tabType = getArguments().getString("tabType", tabType);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_skin;
    }

    @Override
    public void initData() {
        // The header reads only session and config values, so it is filled before the presenter
        // exists.
        refreshHeader();
        presenter = new SkinPresenter();
        presenter.setCallback(this);
        if (from == 0) {
            presenter.loadSkinTabs(tabType);
        }
    }

    @Override
    public void initView() {
        TextView tvCoin = findViewById(R.id.tv_coin);
        tvCoin.setText(UserManager.getInstance().getStrings().getSkin_coin());
        TextView tvTips = findViewById(R.id.tv_skin_desc);
        String tips = UserManager.getInstance().getAppConfig().getRecommend_tips();
        // A non-empty recommend_tips from the app config wins; otherwise the default skin_tips
        // string is shown.
        tvTips.setText(TextUtils.isEmpty(tips) ? UserManager.getInstance().getStrings().getSkin_tips() : tips);

        CollapsingToolbarLayout collapseToolbar = findViewById(R.id.collapse_toolbar);
        // The collapsed toolbar keeps at least the status bar's height.
        collapseToolbar.setMinimumHeight(ScreenUtils.getInstance().getStatusBarHeight(getContext()));

        loadingView = findViewById(R.id.lo_view);
        loadingView.setRefreshListener(new LoadingView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Retry fetches the tabs again unless a request is already running.
                if (presenter != null && !presenter.isLoading()) {
                    presenter.loadSkinTabs(tabType);
                }
            }
        });

        findViewById(R.id.bt_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRewardDialog();
            }
        });
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (presenter != null && !presenter.isLoading()) {
            // Tabs are requested only when idle and no pages have been built yet, which covers a
            // non-zero from and a failed first load.
            if (pageFragments == null || pageFragments.size() == 0) {
                presenter.loadSkinTabs(tabType);
            }
        }
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // The recommendation view refreshes only once it has been looked up; the header values are
        // then read again.
        if (recommendView != null) {
            recommendView.refresh();
        }
        refreshHeader();
    }

    @Override
    public void showSkins(List<SkinInfo> skins) {

    }

    @Override
    public void showSkinTabs(List<SkinTab> tabs) {
        if (loadingView != null) {
            // Both hide and GONE are applied; onError and onSuccess set it back to VISIBLE before
            // showing their states.
            loadingView.hide();
            loadingView.setVisibility(View.GONE);
        }

        // recommendView is looked up only once tabs arrive, so refreshData leaves it alone until
        // then.
        this.recommendView = findViewById(R.id.skin_rec);
        this.recommendView.refresh();

        setupTabs(tabs);
    }

    @Override
    public void onError(int code, String message) {
        // The view is made visible again because showSkinTabs may have set it GONE.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showError(message);
        }
    }

    @Override
    public void onSuccess() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
        }
    }

    public final void setupTabs(List<SkinTab> tabs) {
        // A null or empty tab list leaves the pager unbuilt, so pageFragments stays null or empty
        // and onVisible asks again.
        if (tabs != null && tabs.size() > 0) {
            MagicIndicator tabLayout = findViewById(R.id.tab);
            tabPager = findViewById(R.id.view_pager);
            tabPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // a page reached by jumping over others is reloaded
                    if (Math.abs(position - currentPage) >= 2) {
                        refreshTabPage(position, false);
                    }
                    // currentPage is updated after the check so distance is measured from the page
                    // last selected; for example 0 to 3 gives 3 and reloads page 3, while 1 to 2
                    // gives 1 and does not.
                    currentPage = position;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            tabTitles = new ArrayList<>();
            pageFragments = new ArrayList<>();

            for (int i = 0; i < tabs.size(); i++) {
                SkinTab tab = tabs.get(i);

                tabTitles.add(tab.getName());
                // Each page gets its index, the shared tabType and its own tab id; only the page
                // at index 0 loads in its own initData.
                pageFragments.add(new SkinListFragment(i, tabType, tab.getId()));
            }

            CommonNavigator commonNavigator = new CommonNavigator(getContext());
            commonNavigator.setScrollPivotX(0.65f);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {

                @Override
                public int getCount() {
                    // Reads tabTitles at call time, returning 0 while it is null.
                    return tabTitles == null ? 0 : tabTitles.size();
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // MODE_EXACTLY draws the line at the fixed 14dp width set below rather than
                    // spanning the title.
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineHeight(UIUtil.dip2px(context, 6D));
                    indicator.setLineWidth(UIUtil.dip2px(context, 14D));
                    indicator.setRoundRadius(UIUtil.dip2px(context, 3D));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    indicator.setColors(Color.parseColor("#4988FD"));
                    return indicator;
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    TabTextView titleView = new TabTextView(context);
                    titleView.setNormalColor(Color.parseColor("#333333"));
                    titleView.setSelectedColor(Color.parseColor("#4988FD"));
                    // The size is converted to pixels and passed with COMPLEX_UNIT_PX, so the 16dp
                    // value is not scaled a second time.
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.getInstance().dpToPx(16f));
                    titleView.setText(tabTitles.get(index));
                    titleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // index is final, so each title's click selects the pager page at the
                            // same index.
                            tabPager.setCurrentItem(index);
                        }
                    });
                    return titleView;
                }
            });
            tabLayout.setNavigator(commonNavigator);

            // The adapter receives the same two lists, so titles and pages line up by index;
            // ViewPagerHelper.bind then keeps the indicator in step with pager scrolling.
            TabPagerAdapter mAdapter = new TabPagerAdapter(getChildFragmentManager(), pageFragments, tabTitles);
            tabPager.setAdapter(mAdapter);
            ViewPagerHelper.bind(tabLayout, tabPager);
        }
    }

    public final void refreshTabPage(int index, boolean loadData) {
        // Out-of-range indexes and pages that are not SkinListFragment are ignored; reloadSkins
        // still skips if that page's presenter is busy.
        if (pageFragments != null && pageFragments.size() > index) {
            Fragment fragment = pageFragments.get(index);
            if (fragment != null && fragment instanceof SkinListFragment) {
                ((SkinListFragment) fragment).reloadSkins();
            }
        }
    }

    public final void requestReward() {
        VideoLauncher.getInstance().launchDefault(AppKeys.rewardType, AppKeys.sceneSkin, new VideoLauncher.VideoCallback() {
            @Override
            public void onResult(boolean finished, boolean clicked) {
                // An unfinished video ends here with nothing settled or shown.
                if (!finished) {
                    return;
                }

                showLoading("请稍等...");
                // clicked is sent as "1" or "0"; the loading dialog is dismissed on both success
                // and failure.
                UserManager.getInstance().settleVideo(null, clicked ? "1" : "0", new UserCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        dismissLoading();

                        // Only a Settlement with a settlement template opens RewardActivity,
                        // passing its reward_coin as the gold extra; any other result just closes
                        // the loading dialog.
                        if (data != null && data instanceof Settlement) {
                            Settlement settlement = (Settlement) data;
                            if (settlement.getSettlement_template() != null) {
                                Intent intent = new Intent(getContext(), RewardActivity.class);
                                intent.putExtra("gold", settlement.getSettlement_template().getReward_coin());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getContext().startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        dismissLoading();

                        // The failure message is shown to the user as a toast.
                        PopupTipController.getInstance().showToast(getContext(), message);
                    }
                });
            }
        });
    }

    public final void refreshHeader() {
        TextView tvGold = findViewById(R.id.tv_gold);
        tvGold.setText(UserSession.getInstance().getTotalCoin());
        TextView tvAssets = findViewById(R.id.tv_assets);
        // skin_today is a format pattern filled with today's video count and then the daily video
        // limit.
        tvAssets.setText(String.format(UserManager.getInstance().getStrings().getSkin_today(), UserSession.getInstance().getTodayVideoNum(), UserManager.getInstance().getAppConfig().getDaily_video_limit()));
    }

    public final void showRewardDialog() {
        // When the guide flag is set, the guide dialog shows first and its submit continues to
        // showSuccessGuide; otherwise that step runs at once.
        if (UserSession.getInstance().isGuide()) {
            GuideDialog dialog = GuideDialog.create(getContext());
            dialog.setSubmitCallback(new GuideDialog.SubmitCallback() {
                @Override
                public void onSubmit() {
                    showSuccessGuide();
                }
            });
            dialog.show();
        } else {
            showSuccessGuide();
        }
    }

    public final void showSuccessGuide() {
        // A tips dialog appears only when isPrompting equals "1"; submitting it, or skipping it
        // otherwise, leads to requestReward.
        if ("1".equals(UserSession.getInstance().getIsPrompting())) {
            TipsDialog dialog = TipsDialog.create(getContext());
            dialog.setTipsText(UserManager.getInstance().getStrings().getSuccess_guide_tips());
            dialog.setSubmitText(UserManager.getInstance().getStrings().getSuccess_title());
            dialog.setSubmitCallback(new TipsDialog.TipsSubmitCallback() {
                @Override
                public void onSubmit() {
                    requestReward();
                }
            });
            dialog.show();
        } else {
            requestReward();
        }
    }
}
