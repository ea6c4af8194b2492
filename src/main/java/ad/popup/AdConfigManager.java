/*
 * Holds the aggregated ad configuration and reduces each per-format list of weighted PostConfig
 * entries to a single choice. setAdvConfig stores the config and then preloads a reward video
 * through whichever of AdManager, TtAdManager or GdtAdManager matches the cached reward choice.
 * reset drops that cached choice and clears all three managers' reward videos, so the next preload
 * draws again. The per-format getters and findBackupConfig all read the shared advConfig field;
 * until it is set they return an empty PostConfig or null.
 */
package ad.popup;

import android.text.TextUtils;

import com.alibaba.rimet.pangolin.data.AdvPostConfig;
import com.alibaba.rimet.pangolin.data.PostConfig;

import java.util.List;

import app.config.keys.AppKeys;
import app.util.ParseUtils;

/**
 * 聚合广告配置管理器
 */
public final class AdConfigManager {
    /**
     * Created lazily by getInstance with double-checked locking; volatile makes the finished
     * instance visible to threads that skip the lock.
     */
    public static volatile AdConfigManager instance;
    /**
     * Replaced by setAdvConfig; while it is null every format getter returns an empty PostConfig
     * and findBackupConfig returns null.
     */
    public AdvPostConfig advConfig;
    /**
     * Reward choice that preloadAds reuses across calls so the preloaded video matches later
     * lookups; only reset clears it.
     */
    public PostConfig cachedConfig;

    public static AdConfigManager getInstance() {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    instance = new AdConfigManager();
                }
            }
        }
        return instance;
    }

    public void setAdvConfig(AdvPostConfig advConfig) {
        this.advConfig = advConfig;
        // Preload runs after the assignment so a first draw uses the new config, but an already
        // cached choice is kept rather than redrawn.
        preloadAds();
    }

    public void preloadAds() {
        PostConfig config = getCachedConfig();
        if (config != null) {
            // Entries without a source or code are skipped, and a source matching none of the
            // three keys preloads nothing.
            if (!TextUtils.isEmpty(config.getAd_source())
                    && !TextUtils.isEmpty(config.getAd_code())) {
                if (AppKeys.sourceKs.equals(config.getAd_source())) {
                    AdManager.getInstance().loadRewardVideoAd(config.getAd_code(), null);
                } else if (AppKeys.sourceTt.equals(config.getAd_source())) {
                    TtAdManager.getInstance().loadRewardVideoAd(config.getAd_code(), null);
                } else if (AppKeys.sourceGdt.equals(config.getAd_source())) {
                    GdtAdManager.getInstance().loadRewardVideo(config.getAd_code(), null);
                }
            }
        }
    }

    public void reset() {
        cachedConfig = null;
        AdManager.getInstance().clearRewardVideoAd();
        TtAdManager.getInstance().clearRewardVideoAd();
        GdtAdManager.getInstance().clearRewardVideo();
    }

    public void onResume() {
        AdManager.getInstance().clearFullScreenAd();
        TtAdManager.getInstance().clearFullScreenVideoAd();
    }

    /**
     * 如果配置为空，返回空对象
     */
    public PostConfig getRewardConfig() {
        if (advConfig != null) {
            return pickWeightedConfig(advConfig.getAd_reward());
        }
        return new PostConfig();
    }

    public PostConfig getSplashConfig() {
        if (advConfig != null) {
            return pickWeightedConfig(advConfig.getAd_splash());
        }
        return new PostConfig();
    }

    public PostConfig getFullConfig() {
        if (advConfig != null) {
            return pickWeightedConfig(advConfig.getAd_full());
        }
        return new PostConfig();
    }

    public PostConfig getBannerConfig() {
        if (advConfig != null) {
            return pickWeightedConfig(advConfig.getAd_banner());
        }
        return new PostConfig();
    }

    public PostConfig getInsertConfig() {
        if (advConfig != null) {
            return pickWeightedConfig(advConfig.getAd_insert());
        }
        return new PostConfig();
    }

    public PostConfig getStreamConfig() {
        if (advConfig != null) {
            return pickWeightedConfig(advConfig.getAd_stream());
        }
        return new PostConfig();
    }

    /**
     * 如果是空的话，返回新的空对象
     */
    public PostConfig pickWeightedConfig(List<PostConfig> configs) {
        // Copy target, so callers always receive a fresh object and never the list entry itself.
        PostConfig adItem = new PostConfig();
        // random lies in [0, 1), and each entry's prob widens the running total, so the first
        // entry whose cumulative total reaches random wins. Example: probs 0.3 and 0.7 with random
        // 0.5 give totals 0.3 then 1.0, so the second entry is selected.
        double random = Math.random();//概率
        double percent = 0;//累计概率
        if (configs != null && configs.size() > 0) {
            for (PostConfig item : configs) {
                // The prob is parsed with 1.0 passed as the fallback; if the probs sum to less
                // than random, no entry matches and the returned object stays empty.
                percent += ParseUtils.parseDouble(item.getProb(), 1.0);
                if (random <= percent) {//以概率值判断落在哪一个区间就执行哪一个
                    adItem.setAd_source(item.getAd_source());
                    adItem.setAd_type(item.getAd_type());
                    adItem.setAd_code(item.getAd_code());
                    adItem.setShow_index(item.getShow_index());
                    adItem.setProb(item.getProb());
                    adItem.setDelayed_second(item.getDelayed_second());
                    break;
                }
            }
        }
        return adItem;
    }

    public PostConfig getCachedConfig() {
        if (cachedConfig == null) {
            // The reward draw happens only here, and later calls return the same copy until reset
            // nulls the field.
            PostConfig config = getRewardConfig();
            if (config != null) {
                cachedConfig = new PostConfig();
                cachedConfig.setAd_source(config.getAd_source());
                cachedConfig.setAd_type(config.getAd_type());
                cachedConfig.setAd_code(config.getAd_code());
                cachedConfig.setProb(config.getProb());
                cachedConfig.setDelayed_second(config.getDelayed_second());
                cachedConfig.setShow_index(config.getShow_index());
            }
        }
        return cachedConfig;
    }

    public boolean isValidConfig(PostConfig config) {
        return config != null
                && !TextUtils.isEmpty(config.getAd_source())
                && !TextUtils.isEmpty(config.getAd_code());
    }

    /**
     * Returns a copy of the first reward or full-screen entry whose ad code differs from
     * currentId. Any other adType, an empty currentId, or a list with no differing entry yields
     * null. Example: codes A and B with currentId A return a copy of B.
     */
    public PostConfig findBackupConfig(String adType, String currentId) {
        if (TextUtils.isEmpty(currentId)) {
            return null;
        }
        if (advConfig != null) {
            List<PostConfig> configList = null;
            if (AppKeys.rewardType.equals(adType)) {
                configList = advConfig.getAd_reward();
            } else if (AppKeys.fullScreenType.equals(adType)) {
                configList = advConfig.getAd_full();
            }
            if (configList != null && configList.size() > 0) {
                for (PostConfig config : configList) {
                    if (!currentId.equals(config.getAd_code())) {
                        PostConfig backupConfig = new PostConfig();
                        backupConfig.setAd_source(config.getAd_source());
                        backupConfig.setAd_type(config.getAd_type());
                        backupConfig.setProb(config.getProb());
                        backupConfig.setShow_index(config.getShow_index());
                        backupConfig.setDelayed_second(config.getDelayed_second());
                        backupConfig.setAd_code(config.getAd_code());
                        return backupConfig;
                    }
                }
            }
        }
        return null;
    }
}
