/*
 * Shows a reward result screen: the title is formatted with the "gold" extra, an image spins, an
 * express ad loads when a stream config exists, and a button starts settlement. showRewardDialog
 * may ask for confirmation before settle, which closes this screen and plays a reward video. When
 * the video finishes, settleVideo reports it, and a returned settlement template opens a new
 * RewardActivity carrying the new coin amount. The back key is swallowed, so the close icon and
 * settle are the only ways out, and the BaseActivity overlay ad is turned off.
 */
package com.alibaba.rimet.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ad.popup.AdConfigManager;
import ad.popup.VideoLauncher;
import ad.popup.PopupTipController;
import app.util.ParseUtils;
import app.util.ScreenUtils;
import app.lib.core.view.RoundOutlineProvider;
import app.view.dialog.TipsDialog;
import app.config.keys.AppKeys;
import user.manager.UserManager;
import user.session.UserSession;
import user.callback.UserCallback;

import com.alibaba.rimet.AppGame;
import com.alibaba.rimet.base.BaseActivity;
import com.alibaba.rimet.main.data.Settlement;
import com.alibaba.rimet.pangolin.data.PostConfig;
import com.alibaba.rimet.pangolin.view.ExpressAdView;
import com.yxxinglin.xzid176335.R;

public class RewardActivity extends BaseActivity {

    /**
     * Created and started in initViews and cancelled and cleared in onDestroy, so the endless
     * rotation stops when the screen goes away.
     */
    public ObjectAnimator rotationAnimator;

    @Override
    public void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With no stream config the ad view is left unconfigured and no ad is loaded.
        PostConfig streamPost = AdConfigManager.getInstance().getStreamConfig();
        if (streamPost != null) {
            ExpressAdView expressAdView = findViewById(R.id.ad_view);
            // View.setOutlineProvider exists only from API 21, so older devices get the ad with
            // square corners; the 8 dp radius is converted to pixels.
            if (Build.VERSION.SDK_INT >= 21) {
                expressAdView.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(8.0F)));
            }
            // The ad is 40 dp narrower than the screen, for example 360 dp wide gives 320 dp.
            expressAdView.setAdWidth(ScreenUtils.getInstance().getScreenWidthDp() - 40.0F);
            expressAdView.setAdSource(streamPost.getAd_source());
            expressAdView.setAdType(streamPost.getAd_type());
            expressAdView.setAdPost(streamPost.getAd_code());
            expressAdView.loadAd();
        }
        TextView tvBtn = findViewById(R.id.tv_btn);
        tvBtn.getPaint().setFakeBoldText(true);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRewardDialog();
            }
        });
        ((TextView) findViewById(R.id.tv_btn)).setText(UserManager.getInstance().getStrings().getSettle_btn());
        ((TextView) findViewById(R.id.tv_tips)).setText(UserManager.getInstance().getStrings().getSettle_tips());
        // Turns iv_animator from 0 to 360 degrees in 3000 ms at constant speed and repeats
        // forever, so one full turn every three seconds.
        rotationAnimator = ObjectAnimator.ofFloat(findViewById(R.id.iv_animator), "rotation", 0, 360);
        rotationAnimator.setDuration(3000);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.start();
    }

    public final void showRewardDialog() {
        // Only the string "1" shows the tips dialog, and then settle runs only when it is
        // submitted; any other value, null included, goes straight to settle.
        if ("1".equals(UserSession.getInstance().getIsPrompting())) {
            TipsDialog alertDialog = TipsDialog.create(this);
            alertDialog.setTipsText(UserManager.getInstance().getStrings().getSuccess_guide_tips());
            alertDialog.setSubmitText(UserManager.getInstance().getStrings().getSuccess_title());
            alertDialog.setSubmitCallback(new TipsDialog.TipsSubmitCallback() {
                @Override
                public void onSubmit() {
                    settle();
                }
            });
            alertDialog.show();
        } else {
            settle();
        }
    }

    public final void settle() {
        // This screen finishes before the video starts, so the callback below uses the application
        // context and FLAG_ACTIVITY_NEW_TASK, which starting an activity from a non-activity
        // context needs.
        finish();
        VideoLauncher.getInstance().launchDefault(AppKeys.rewardType, AppKeys.sceneSkin, new VideoLauncher.VideoCallback() {
            @Override
            public void onResult(boolean finished, boolean clicked) {
                // An unfinished video reports nothing and shows nothing.
                if (!finished) {
                    return;
                }
                // Whether the user clicked the video is sent as "1" or "0".
                UserManager.getInstance().settleVideo(null, clicked ? "1" : "0", new UserCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // Only a Settlement with a non-null template opens a new reward screen,
                        // with its reward_coin as the "gold" extra; any other success result is
                        // ignored.
                        if (data != null && data instanceof Settlement) {
                            Settlement settlement = (Settlement) data;
                            if (settlement.getSettlement_template() != null) {
                                Context context = AppGame.getInstance().getAppContext();
                                Intent intent = new Intent(context, RewardActivity.class);
                                intent.putExtra("gold", settlement.getSettlement_template().getReward_coin());
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The failure message from settleVideo is shown as-is in a toast.
                        PopupTipController.getInstance().showToast(AppGame.getInstance().getAppContext(), msg);
                    }
                });
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Must be set before setContentView, which calls showGlobalAd; setting it before
        // super.onCreate covers that.
        setAdEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        // Read from the extra put by settle; the server-provided title is used as a format string
        // with this single argument and the result is parsed as HTML.
        String gold = getIntent().getStringExtra("gold");
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.getPaint().setFakeBoldText(true);
        tvTitle.setText(ParseUtils.fromHtml(String.format(UserManager.getInstance().getStrings().getSettle_title(), gold)));
        UserManager.getInstance().refreshUserInfo(null);
    }

    /**
     * Left empty so the back button does not close this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back key event is passed to the empty onBackPressed and consumed; repeat
        // events and other keys fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check and clearing make a second onDestroy or a missing animator harmless.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }
}
