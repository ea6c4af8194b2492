/*
 * Shows one row of a skin list and drives what happens when a user taps it. bindItem fills the
 * inflated layout from a SkinInfo and decides from coin totals or item progress whether the row
 * can be claimed, storing that flag as a tag on the root view. A tap on a claimable row unlocks
 * the item and then either shows a prompt that leads to a reward video or opens a web page. A tap
 * on a locked row runs showConfirmDialog, then showSuccessGuide, then settleReward, which plays a
 * reward video and, after settlement, opens the reward screen. showLoading and dismissLoading
 * share one progress dialog across these network callbacks.
 */
package com.alibaba.rimet.main.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.view.dialog.GuideDialog;
import app.view.dialog.ProgressDialog;
import app.view.dialog.TipsDialog;
import ad.popup.AdReporter;
import ad.popup.PopupTipController;
import ad.popup.VideoLauncher;
import app.config.keys.AppKeys;
import app.util.AppHelper;
import app.util.ImageLoader;
import app.util.ParseUtils;
import app.util.ScreenUtils;
import app.lib.core.view.RoundOutlineProvider;
import user.callback.UserCallback;
import user.manager.UserManager;
import user.session.UserSession;

import com.alibaba.rimet.AppGame;
import com.alibaba.rimet.activity.H5Activity;
import com.alibaba.rimet.activity.RewardActivity;
import com.alibaba.rimet.main.data.Settlement;
import com.alibaba.rimet.main.data.SkinInfo;
import com.yxxinglin.xzid176335.R;

/**
 * Each instance inflates its own item layout, so one SkinView is one row and bindItem can be
 * called again to rebind it.
 */
public class SkinView extends LinearLayout {

    /**
     * Icon container height in pixels, fixed at construction so every bind reuses the same value.
     */
    public final int iconHeight;

    /**
     * Shared by showLoading and dismissLoading, and null whenever no dialog is kept.
     */
    public ProgressDialog loadingDialog;

    public SkinView(Context context) {
        this(context, null);
    }

    public SkinView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Attaches the item layout as children of this view, which is what every findViewById in
        // bindItem searches.
        inflate(context, R.layout.view_skin_item, this);

        // 原始比例
        iconHeight = ScreenUtils.getInstance().dpToPx(106.0F) * 79 / 106;
    }

    /**
     * Clears the field after dismissing so the next showLoading builds a fresh dialog; any
     * Throwable is printed and swallowed so a dialog failure never stops the callback that called
     * it.
     */
    public void dismissLoading() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a tips dialog before settlement only when the session's prompting flag is exactly
     * "1"; any other value, including null, goes straight to settleReward.
     */
    public final void showSuccessGuide() {

        if ("1".equals(UserSession.getInstance().getIsPrompting())) {
            TipsDialog dialog = TipsDialog.create(getContext());
            dialog.setTipsText(UserManager.getInstance().getStrings().getSuccess_guide_tips());
            dialog.setSubmitText(UserManager.getInstance().getStrings().getSuccess_title());
            dialog.setSubmitCallback(new TipsDialog.TipsSubmitCallback() {
                @Override
                public void onSubmit() {
                    settleReward();
                }
            });
            dialog.show();
        } else {
            settleReward();

        }
    }

    /**
     * First step of the locked-row chain: when the session is in guide mode a guide dialog must be
     * confirmed before showSuccessGuide runs.
     */
    public final void showConfirmDialog() {
        if (UserSession.getInstance().isGuide()) {
            GuideDialog guide = GuideDialog.create(getContext());
            guide.setSubmitCallback(new GuideDialog.SubmitCallback() {
                @Override
                public void onSubmit() {
                    showSuccessGuide();
                }
            });
            guide.show();
        } else {
            showSuccessGuide();
        }
    }

    /**
     * Reuses an existing dialog and only changes its message, so repeated calls do not stack
     * dialogs.
     */
    public void showLoading(String message) {
        try {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(getContext());
            }
            loadingDialog.showMessage(message);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a reward video for the skin scene, reports the result to the server, and on success
     * opens RewardActivity with the settled coin amount.
     */
    public final void settleReward() {
        VideoLauncher.getInstance().launchDefault(AppKeys.rewardType, AppKeys.sceneSkin, new VideoLauncher.VideoCallback() {
            @Override
            public void onResult(boolean finished, boolean clicked) {
                // An unfinished video ends the flow here with no loading dialog and no settlement
                // call.
                if (!finished) {
                    return;
                }

                showLoading("请稍等...");

                // The clicked flag is sent as "1" or "0"; the loading dialog shown just above is
                // dismissed in both callbacks.
                UserManager.getInstance().settleVideo(null, clicked ? "1" : "0", new UserCallback() {
                    @Override
                    public void onSuccess(Object data) {

                        dismissLoading();

                        if (data != null && data instanceof Settlement) {
                            Settlement settlement = (Settlement) data;
                            // Only a Settlement that carries a template opens the reward screen;
                            // any other success payload simply closes the loader.
                            if (settlement.getSettlement_template() != null) {
                                Intent intent = new Intent(getContext(), RewardActivity.class);
                                intent.putExtra("gold", settlement.getSettlement_template().getReward_coin());
                                // NEW_TASK lets the start succeed even when this view's context is
                                // not an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getContext().startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        // Failures are shown to the user as a toast with the server's message.
                        dismissLoading();
                        PopupTipController.getInstance().showToast(getContext(), message);
                    }
                });

            }
        });
    }

    /**
     * Does nothing for a null info, leaving whatever the row showed before; position and count are
     * used only to hide the divider on the last row.
     */
    public void bindItem(int position, int count, SkinInfo info) {

        if (info == null) {
            return;
        }

        // 剩余皮肤
        TextView tvWorkNum = findViewById(R.id.tv_work_num);
        // The format string from the server strings is filled with the item's exchange value.
        tvWorkNum.setText(String.format(UserManager.getInstance().getStrings().getSkin_exchange_num(), info.getExchange()));

        // 标题
        TextView skinTitle = findViewById(R.id.tv_title);

        // 领取按钮文案
        TextView tvReceive = findViewById(R.id.tv_receive);

        // 领取按钮布局
        RelativeLayout rlReceive = findViewById(R.id.rl_receive);

        // 描述
        TextView tvDesc = findViewById(R.id.tv_desc);
        tvDesc.setText(TextUtils.isEmpty(info.getDescription()) ? "" : info.getDescription());
        // An empty or null description hides the text view, so no blank gap remains.
        tvDesc.setVisibility(TextUtils.isEmpty(info.getDescription()) ? GONE : VISIBLE);

        // 价格或数量
        TextView tvPrice = findViewById(R.id.tv_price);

        TextView tvTips = findViewById(R.id.tv_tips);

        // 标签
        View useTag = findViewById(R.id.ic_tag);

        View line = findViewById(R.id.line);

        ProgressBar progressBar = findViewById(R.id.pb_progress);

        TextView tvProgress = findViewById(R.id.tv_progress);

        // Hides the divider under the last row, e.g. count 5 gives position 4 no line.
        line.setVisibility(position == count - 1 ? GONE : VISIBLE);

        // Starts true and is cleared by whichever branch finds the target not yet reached; the
        // click handler later reads it back through the root tag.
        boolean canApply = true;

        int progress = 0;
        boolean packFlag = false;
        // The wallet coin total drives the type-1 and default branches, while type 2 uses the
        // item's own progress instead.
        String totalCoin = UserSession.getInstance().getTotalCoin();
        Drawable playDrawable = getResources().getDrawable(R.mipmap.ic_hupvf_skin_item_swtllf_play);
        String type = info.getType();
        // 根据类型设置展示
        if ("1".equals(type)) {
            packFlag = true;
            skinTitle.setText(TextUtils.isEmpty(info.getTitle()) ? AppHelper.getInstance().getAppName() : info.getTitle());

            tvPrice.setText(ParseUtils.fromHtml("金币: <font color='#FFAA00'>" + totalCoin + "</font>/" + info.getNeed()));
            useTag.setVisibility(GONE);
            // Unparseable values fall back to 0, so a missing need counts as already met.
            int total = ParseUtils.parseInt(totalCoin, 0);
            int need = ParseUtils.parseInt(info.getNeed(), 0);
            // Reaching the target shows the claim style with no play icon; otherwise the play icon
            // and draw background mark the row as needing more.
            if (total >= need) {
                // 可领取
                tvReceive.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                rlReceive.setBackgroundResource(R.drawable.bg_skin_exchange);
                tvReceive.setText(UserManager.getInstance().getStrings().getSkin_revice());
                progress = 100;
            } else {
                canApply = false;
                // 待领取
                tvReceive.setCompoundDrawablesWithIntrinsicBounds(playDrawable, null, null, null);
                rlReceive.setBackgroundResource(R.drawable.bg_skin_draw);
                tvReceive.setText(UserManager.getInstance().getStrings().getSkin_get());
                // Float division avoids integer truncation to zero, e.g. 30 coins against a need
                // of 120 gives 0.25 and a progress of 25.
                progress = (int) ((total / (float) need) * 100);
            }

            tvTips.setVisibility(GONE);
        } else if ("2".equals(info.getType())) {
            skinTitle.setText(info.getTitle());
            useTag.setVisibility(VISIBLE);
            // Type 2 measures the item's own progress string, not coins, against need.
            int total = ParseUtils.parseInt(info.getProgress(), 0);
            int need = ParseUtils.parseInt(info.getNeed(), 0);
            AppGame.getInstance().onIntEvent(need);
            // Once unlocked the tips line is hidden and the price label keeps its prefix; the
            // locked branch below drops the prefix and shows a tips line instead.
            if (total >= need) {
                // 已解锁
                tvReceive.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                rlReceive.setBackgroundResource(R.drawable.bg_skin_exchange);
                tvReceive.setText(UserManager.getInstance().getStrings().getSkin_exchange());
                tvTips.setVisibility(GONE);
                progress = 100;
                tvPrice.setText(ParseUtils.fromHtml("视频: <font color='#FF8711'>" + info.getProgress() + "</font>/" + info.getNeed()));
            } else {
                // 待领取
                canApply = false;
                tvReceive.setCompoundDrawablesWithIntrinsicBounds(playDrawable, null, null, null);
                rlReceive.setBackgroundResource(R.drawable.bg_skin_draw);
                tvReceive.setText(UserManager.getInstance().getStrings().getSkin_get());
                tvPrice.setText(ParseUtils.fromHtml("<font color='#FF8711'>" + info.getProgress() + "</font>/" + info.getNeed()));
                tvTips.setVisibility(VISIBLE);
                // The tips text is filled with the raw need string, not the parsed number.
                tvTips.setText(String.format(UserManager.getInstance().getStrings().getSkin_reward(), info.getNeed()));
                progress = (int) ((total / (float) need) * 100);
            }
        } else {
            // 普通
            skinTitle.setText(info.getTitle());
            tvPrice.setText(ParseUtils.fromHtml("金币: <font color='#FFAA00'>" + totalCoin + "</font>/" + info.getNeed()));
            useTag.setVisibility(GONE);
            // Same coin rule as type 1, but with the item's title instead of an app-name fallback
            // and a loaded cover image instead of the launcher icon.
            int total = ParseUtils.parseInt(totalCoin, 0);
            int need = ParseUtils.parseInt(info.getNeed(), 0);
            tvTips.setVisibility(GONE);
            if (total >= need) {
                // 可领取
                tvReceive.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                rlReceive.setBackgroundResource(R.drawable.bg_skin_exchange);
                tvReceive.setText(UserManager.getInstance().getStrings().getSkin_revice());
                progress = 100;
            } else {
                canApply = false;
                // 待领取
                tvReceive.setCompoundDrawablesWithIntrinsicBounds(playDrawable, null, null, null);
                rlReceive.setBackgroundResource(R.drawable.bg_skin_draw);
                tvReceive.setText(UserManager.getInstance().getStrings().getSkin_get());
                progress = (int) ((total / (float) need) * 100);
            }
        }

        // Bar and percent label always show the same whole-number value computed by the branch
        // above.
        progressBar.setProgress(progress);
        tvProgress.setText(progress + "%");

        // 礼包（类型1）上面已设标题，标题为空时用应用名
        if (!packFlag) {
            skinTitle.setText(info.getTitle());
        }

        TextPaint paint = skinTitle.getPaint();
        // Fake bold is applied to the paint on every bind, whatever the title text.
        paint.setFakeBoldText(true);

        ImageView icon = findViewById(R.id.ic_icon);
        // 重置布局高度
        FrameLayout container = findViewById(R.id.icon_containe);

        ViewGroup.LayoutParams params = container.getLayoutParams();
        // Writes the precomputed icon height into the container's existing layout params.
        params.height = iconHeight;

        // Rounded outlines rely on the outline API available from API level 21, so older devices
        // keep square icons.
        if (Build.VERSION.SDK_INT >= 21) {
            icon.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(5.0F)));
        }

        // Type-1 rows always show the launcher icon; other types load their cover from the item
        // data.
        if ("1".equals(info.getType())) {
            icon.setImageResource(R.drawable.ic_launcher);
        } else {
            ImageLoader.getInstance().loadWithoutContext(icon, info.getCover());
        }

        View root = findViewById(R.id.root);
        // The claimable state is stored on the view so the listener reads it from the tapped view
        // rather than from a captured local.
        root.setTag(canApply ? "1" : "0");
        // A final copy is needed because packFlag is reassigned above and cannot be captured by
        // the listener.
        boolean finalPackFlag = packFlag;
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag "1" means the target was reached at bind time; each tap branch reports its
                // own tracking event first.
                if ("1".equals(v.getTag())) {
                    // 可兑换
                    if (finalPackFlag) {
                        AdReporter.getInstance().trackEvent("pack_preview");
                    } else {
                        if (info != null) {
                            AdReporter.getInstance().trackEventWithParam("click", "preview", info.getTitle());
                        }
                    }

                    // Type-2 items are unlocked with kind "1" and all other types with kind "2",
                    // passing no callback.
                    UserManager.getInstance().unlockItem("2".equals(info.getType()) ? "1" : "2", info.getItem_id(), null);

                    // When prompting is on, the user confirms a tips dialog, then a reward video
                    // is played and settled as in settleReward, but success refreshes user info
                    // instead of opening the reward screen.
                    if ("1".equals(UserSession.getInstance().getIsPrompting())) {

                        TipsDialog dialog = TipsDialog.create(getContext());
                        dialog.setTipsText(UserManager.getInstance().getStrings().getSuccess_tips());
                        dialog.setSubmitText(UserManager.getInstance().getStrings().getSuccess_title());
                        dialog.setSubmitCallback(new TipsDialog.TipsSubmitCallback() {
                            @Override
                            public void onSubmit() {
                                VideoLauncher.getInstance().launchDefault(AppKeys.rewardType, AppKeys.sceneSkin, new VideoLauncher.VideoCallback() {
                                    @Override
                                    public void onResult(boolean finished, boolean clicked) {
                                        if (!finished) {
                                            return;
                                        }

                                        showLoading("请稍等...");

                                        UserManager.getInstance().settleVideo(null, clicked ? "1" : "0", new UserCallback() {
                                            @Override
                                            public void onSuccess(Object data) {
                                                // The loading dialog stays up until the user refresh
                                                // completes, and closes whether it succeeds or
                                                // fails.
                                                UserManager.getInstance().refreshUserInfo(new UserCallback() {
                                                    @Override
                                                    public void onSuccess(Object data) {

                                                        dismissLoading();
                                                    }

                                                    @Override
                                                    public void onFailure(int errorCode, String message) {

                                                        dismissLoading();
                                                    }
                                                });
                                            }

                                            @Override
                                            public void onFailure(int errorCode, String message) {
                                                dismissLoading();
                                                PopupTipController.getInstance().showToast(getContext(), message);
                                            }
                                        });

                                    }
                                });
                            }
                        });
                        dialog.show();
                    } else {
                        // The item's own jump URL wins; the app config's completion URL is the
                        // fallback.
                        String completeJumpUrl = info.getJump_url();

                        if (TextUtils.isEmpty(completeJumpUrl)) {
                            completeJumpUrl = UserManager.getInstance().getAppConfig().getComplete_jump_url();
                        }

                        // If both URLs are empty nothing opens after the unlock.
                        if (!TextUtils.isEmpty(completeJumpUrl)) {
                            Intent intent = new Intent(getContext(), H5Activity.class);
                            // NEW_TASK for the same reason as in settleReward, since getContext()
                            // may not be an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("url", completeJumpUrl);
                            getContext().startActivity(intent);
                        }
                    }

                } else {
                    // 不可兑换
                    if (finalPackFlag) {
                        AdReporter.getInstance().trackEvent("pack_deblocking");
                    } else {
                        if (info != null) {
                            AdReporter.getInstance().trackEventWithParam("click", "deblocking", info.getTitle());
                        }
                    }

                    // Locked rows enter the guide, tips and reward-video chain that ends in
                    // settleReward.
                    showConfirmDialog();
                }
            }
        });

    }
}
