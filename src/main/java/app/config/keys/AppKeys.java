package app.config.keys;

/**
 * 全局常量
 */
public class AppKeys {
    // 广告来源：1 穿山甲，3 优量汇，5 快手
    public static final String sourceTt = "1";
    public static final String sourceGdt = "3";
    public static final String sourceKs = "5";

    // 广告类型：1 信息流，2 插屏，3 banner，4 激励视频，5 全屏视频，6 开屏
    public static final String streamType = "1";
    public static final String interstitialType = "2";
    public static final String bannerType = "3";
    /**
     * These values are passed as the "type" extra to VideoActivity.
     */
    public static final String rewardType = "4";
    public static final String fullScreenType = "5";
    public static final String splashType = "6";

    // 平台
    public static final String platformCode = "9";

    // 场景：1 VIP，2 辅助，3 皮肤
    public static final String sceneVip = "1";
    public static final String sceneAssist = "2";
    public static final String sceneSkin = "3";

    // 列表项类型：1 游戏，2 信息流广告
    public static final String itemTypeGame = "1";
    public static final String itemTypeAd = "2";

    // 刷新通知
    public static final String refreshData = "refresh_data";
    // 首次启动标记的key
    public static final String firstLaunchKey = "first_launch";

    // 广告应用id，initAdSdks时赋值
    public static String appid = "";    // 快手
    /**
     * The four ad ids stay empty until AppGame.initAdSdks runs. appid and groupId are both filled
     * from the same ks_id.
     */
    public static String groupId = "";  // 快手
    public static String clientId = ""; // 穿山甲
    public static String adAppId = "";  // 优量汇

    public static final String appname = "皮肤助手";
}
