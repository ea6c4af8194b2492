/*
 * Builds API endpoint URLs by joining a fixed base URL, one of three path segments and an endpoint
 * name. For example, getDetailUrl() yields getBaseUrl() + "assist/detail". The upload-log URL is a
 * fixed absolute address outside the base, and ApiRequest compares URLs against it to skip
 * parsing. One shared instance is created lazily with double-checked locking.
 */
package app.net;

public final class ApiUrls {

    /**
     * These segments are public and mutable. Changing one changes every URL built from it
     * afterwards.
     */
    public String userPath = "user/";
    public String assistPath = "assist/";
    public String itemPath = "item/";

    public static volatile ApiUrls instance = null;

    public static ApiUrls getInstance() {
        if (instance == null) {
            synchronized (ApiUrls.class) {
                if (instance == null) {
                    instance = new ApiUrls();
                }
            }
        }
        return instance;
    }
    public String getDetailUrl() {
        return getBaseUrl() + assistPath + "detail";
    }
    public String getMoreUrl() {
        return getBaseUrl() + assistPath + "more";
    }
    public String getHotUrl() {
        return getBaseUrl() + assistPath + "hot";
    }
    public String getUnlockUrl() {
        return getBaseUrl() + assistPath + "unlock";
    }

    public String getGuestLoginUrl() {
        return getBaseUrl() + userPath + "guest_login";
    }
    public String getConfigUrl() {
        return getBaseUrl() + userPath + "get_config";
    }
    public String getUserInfoUrl() {
        return getBaseUrl() + userPath + "get_user_info";
    }
    public String getVideoAdvUrl() {
        return getBaseUrl() + userPath + "video_adv_new";
    }
    public String getVideoRewardUrl() {
        return getBaseUrl() + userPath + "video_reward";
    }

    public String getListsUrl() {
        return getBaseUrl() + itemPath + "lists";
    }
    public String getRecommendUrl() {
        return getBaseUrl() + itemPath + "recommend";
    }
    public String getReportUrl() {
        return getBaseUrl() + itemPath + "report";
    }
    public String getCategoryUrl() {
        return getBaseUrl() + itemPath + "category";
    }
    public String getUpLogUrl() {
        return "https://app.example/uplogs.json";
    }

    /**
     * Every endpoint except getUpLogUrl() starts with this value, so changing it moves all of
     * them.
     */
    public String getBaseUrl() {
        return "https://app.example/api/";
    }


}
