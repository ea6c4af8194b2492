/*
 * Caches the current user's identity, counters and guide info in one process-wide instance.
 * Setters for uid, token, nickname and avatar also write to PrefStore, and loadFromPrefs reads
 * those four back, so they outlive a restart while the rest starts empty until updateFromUserInfo
 * or the settlement setters fill them. updateFromUserInfo merges a server UserInfo and skips most
 * empty values so a partial reply does not wipe known data.
 */
package user.session;

import android.text.TextUtils;

import app.util.PrefStore;

import com.alibaba.rimet.user.data.UserGuide;
import com.alibaba.rimet.user.data.UserInfo;

/**
 * Application-scope user session cache.
 *
 * <p>Holds in-memory copies of fields that are also persisted to
 * {@link PrefStore} ({@code uid}, {@code token}, {@code nickname}, {@code avatar}).
 * The other fields ({@code totalCoin}, {@code todayVideoNum}, {@code vip}, {@code lookNum}, etc.)
 * are kept in memory only.</p>
 */
public final class UserSession {

    /**
     * Lazily created by getInstance with double-checked locking; volatile so the fully built
     * instance is visible to all threads.
     */
    private static volatile UserSession instance;

    private String nickname;
    private String uid;
    private String token;
    private String avatar;
    private String configNum;
    private String lookNum;
    private UserGuide guide;
    private String vip;
    private String isPrompting;
    private String totalCoin;
    private String todayVideoNum;

    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (UserSession.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    /**
     * Nickname and avatar are copied only together with a non-empty user id, and then even when
     * they are empty, so a reply with an id but no nickname clears the stored nickname. The guide
     * is always replaced, so a reply without one sets it to null and isGuide turns false.
     */
    public void updateFromUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(userInfo.getUserid())) {
            setUid(userInfo.getUserid());
            setNickname(userInfo.getNickname());
            setAvatar(userInfo.getAvatar());
        }
        // The previous token is kept when the reply omits it.
        if (!TextUtils.isEmpty(userInfo.getToken())) {
            setToken(userInfo.getToken());
        }
        if (!TextUtils.isEmpty(userInfo.getConfig_num())) {
            setConfigNum(userInfo.getConfig_num());
        }
        if (!TextUtils.isEmpty(userInfo.getLook_num())) {
            setLookNum(userInfo.getLook_num());
        }
        if (!TextUtils.isEmpty(userInfo.getVip())) {
            setVip(userInfo.getVip());
        }
        if (!TextUtils.isEmpty(userInfo.getTotal_coin())) {
            setTotalCoin(userInfo.getTotal_coin());
        }
        if (!TextUtils.isEmpty(userInfo.getToday_video_num())) {
            setTodayVideoNum(userInfo.getToday_video_num());
        }
        if (!TextUtils.isEmpty(userInfo.getIs_prompting())) {
            setIsPrompting(userInfo.getIs_prompting());
        }
        setGuide(userInfo.getGuide());
    }

    public String getConfigNum() {
        return configNum;
    }

    public void setConfigNum(String configNum) {
        this.configNum = configNum;
    }

    public String getLookNum() {
        return lookNum;
    }

    public void setLookNum(String lookNum) {
        this.lookNum = lookNum;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        // Also written to PrefStore under the same key that loadFromPrefs reads back.
        PrefStore.getInstance().putString("avatar", avatar);
    }

    public UserGuide getGuide() {
        return guide;
    }

    public void setGuide(UserGuide guide) {
        this.guide = guide;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setIsPrompting(String isPrompting) {
        this.isPrompting = isPrompting;
    }

    /**
     * Returns the guide's content, or, when the guide or its content is missing, a built-in
     * fallback text that carries HTML font markup.
     */
    public String getGuideContent() {
        UserGuide userGuide = getGuide();
        if (userGuide != null && !TextUtils.isEmpty(userGuide.getContent())) {
            return userGuide.getContent();
        }
        return "注：试玩结束<font color='#F67D26'>可根据金币余额免费兑换皮肤道具礼包</font>";
    }

    public String getIsPrompting() {
        return isPrompting;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
        PrefStore.getInstance().putString("nickname", nickname);
    }

    public String getTodayVideoNum() {
        return todayVideoNum;
    }

    public void setTodayVideoNum(String todayVideoNum) {
        this.todayVideoNum = todayVideoNum;
    }

    /**
     * An empty or null total is replaced with "0" and kept, so this getter never returns null or
     * empty.
     */
    public String getTotalCoin() {
        if (TextUtils.isEmpty(totalCoin)) {
            totalCoin = "0";
        }
        return totalCoin;
    }

    public void setTotalCoin(String totalCoin) {
        this.totalCoin = totalCoin;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        PrefStore.getInstance().putString("token", token);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
        PrefStore.getInstance().putString("uid", uid);
    }

    /**
     * Restores only the four persisted fields, each taking whatever PrefStore.getString returns
     * for its key; coins, counters, vip and guide are left as they are.
     */
    public void loadFromPrefs() {
        uid = PrefStore.getInstance().getString("uid");
        token = PrefStore.getInstance().getString("token");
        nickname = PrefStore.getInstance().getString("nickname");
        avatar = PrefStore.getInstance().getString("avatar");
    }

    /**
     * Only the exact string "1" means VIP; null, empty or any other value gives false.
     */
    public boolean isVip() {
        return "1".equals(vip);
    }

    /**
     * True only when a guide exists and its is_guide flag is exactly "1".
     */
    public boolean isGuide() {
        UserGuide userGuide = getGuide();
        return userGuide != null && !TextUtils.isEmpty(userGuide.getIs_guide()) && "1".equals(userGuide.getIs_guide());
    }
}
