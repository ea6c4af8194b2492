package app.config.keys;

/**
 * 全局常量
 */
public class AppKeys {
    // 广告来源：1 穿山甲，3 优量汇，5 快手
    public static final String tabIdOne = "1";
    public static final String tabIdThree = "3";
    public static final String tabIdFive = "5";
    public static final String tabid = tabIdFive;

    // 广告类型：1 信息流，2 插屏，3 banner，4 激励视频，5 全屏视频，6 开屏
    public static final String levelOne = "1";
    public static final String levelTwo = "2";
    public static final String levelThree = "3";
    public static final String levelFour = "4";
    public static final String levelFive = "5";
    public static final String levelSix = "6";
    public static final String rewardType = levelFour;
    public static final String fullScreenType = levelFive;
    public static final String splashType = levelSix;
    public static final String interstitialType = levelTwo;

    // 平台
    public static final String codeNine = "9";
    public static final String platformCode = codeNine;

    // 场景：1 VIP，2 辅助，3 皮肤
    public static final String modeOne = "1";
    public static final String modeTwo = "2";
    public static final String modeThree = "3";

    // 列表项类型：1 游戏，2 信息流广告
    public static final String typeOne = "1";
    public static final String typeTwo = "2";

    // 刷新通知
    public static final String codeA = "refresh_data";
    // 首次启动标记的key
    public static final String codeB = "first_launch";

    // 广告应用id，initAdSdks时赋值
    public static String appid = "";    // 快手
    public static String groupId = "";  // 快手
    public static String clientId = ""; // 穿山甲
    public static String adAppId = "";  // 优量汇

    public static final String appname = "皮肤助手";
    public static final String appLabel = appname;
}
