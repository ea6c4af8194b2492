/*
 * Runs a non-cancelable unlock dialog in which the text of the status view doubles as its state. A
 * tap on the background goes through submit: the query text means a request is in flight and the
 * tap is ignored, the error text retries the refresh, a VIP user just closes it, and anyone else
 * is sent to a rewarded video. A finished video leads to query, which reports the ad and then,
 * whatever the outcome, calls retry to refresh user info and show the new counts. show and dismiss
 * keep a shared dialog-showing flag in step with the dialog.
 */
package app.ui.assist;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ad.popup.PopupTipController;
import ad.popup.VideoLauncher;
import app.ui.base.BaseDialog;
import app.config.keys.AppKeys;
import app.lib.core.view.RoundOutlineProvider;
import user.callback.UserCallback;
import user.manager.UserManager;
import user.session.UserSession;
import app.util.ScreenUtils;

import com.alibaba.rimet.AppGame;
import com.yxxinglin.xzid176335.R;

public class AssistSuperDialog extends BaseDialog {

    /**
     * Read once when the class loads, so later changes to the string set are not picked up; submit
     * compares the status text against these two values.
     */
    public static String queryText = UserManager.getInstance().getStrings().getAssist_deblocking_query();
    public static String errorText = UserManager.getInstance().getStrings().getAssist_deblocking_error();

    public TextView statusView;

    public static AssistSuperDialog create(Context context) {
        return new AssistSuperDialog(context);
    }

    public AssistSuperDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_assist_super);
        // Back press and outside taps cannot close it, leaving, within this class, the close icon,
        // a tap while VIP and a refresh that finds VIP as the ways it closes.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_close:
                        dismiss();
                        break;
                    case R.id.iv_bg:
                        submit();
                        break;
                }
            }
        };
        findViewById(R.id.iv_close).setOnClickListener(clickListener);
        findViewById(R.id.iv_bg).setOnClickListener(clickListener);

        // Starts on the submit text filled with the session's look and config counts, the same
        // text retry restores after a successful refresh.
        setStatusText(String.format(UserManager.getInstance().getStrings().getAssist_deblocking_submit(),
                UserSession.getInstance().getLookNum(), UserSession.getInstance().getConfigNum()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            FrameLayout root_view = findViewById(R.id.root_view);
            root_view.setOutlineProvider(new RoundOutlineProvider(ScreenUtils.getInstance().dpToPx(10.0F)));
        }
    }

    @Override
    public void dismiss() {
        AppGame.getInstance().setDialogShowing(false);
        super.dismiss();
    }

    public TextView getStatusView() {
        if (statusView == null)
            statusView = findViewById(R.id.tv_submit);
        return statusView;
    }

    public final void submit() {
        String buttonText = getStatusView().getText().toString();
        if (queryText.equals(buttonText))
            return;

        if (errorText.equals(buttonText)) {
            retry();
            return;
        }

        if (UserSession.getInstance().isVip()) {
            dismiss();
            return;
        }

        VideoLauncher.getInstance().launchDefault(AppKeys.rewardType, AppKeys.sceneVip, new VideoLauncher.VideoCallback() {
            @Override
            public void onResult(boolean finished, boolean clicked) {
                // A skipped or unfinished video changes nothing; the status text stays as it was.
                if (!finished)
                    return;
                query();
            }
        });
    }

    public final void query() {
        setStatusText(queryText);
        // Both outcomes go on to retry, so a failed report is followed by the same refresh as a
        // successful one.
        UserManager.getInstance().reportAd(AppKeys.sceneVip, null, null, new UserCallback() {
            @Override
            public void onSuccess(Object data) {
                retry();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                retry();
            }
        });
    }

    public final void retry() {
        setStatusText(queryText);
        UserManager.getInstance().refreshUserInfo(new UserCallback() {
            @Override
            public void onSuccess(Object data) {
                setStatusText(String.format(UserManager.getInstance().getStrings().getAssist_deblocking_submit(),
                        UserSession.getInstance().getLookNum(), UserSession.getInstance().getConfigNum()));
                // Reaching VIP closes the dialog and shows the success toast; otherwise it stays
                // open showing the updated counts.
                if (UserSession.getInstance().isVip()) {
                    dismiss();
                    PopupTipController.getInstance().showToast(getContext(), UserManager.getInstance().getStrings().getAssist_deblocking_success());
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Leaves the error text in place so the next tap in submit calls retry again.
                setStatusText(errorText);
            }
        });
    }

    public final void setStatusText(String text) {
        getStatusView().setText(text);
    }

    @Override
    public void show() {
        super.show();
        // The flag is set after super.show, mirroring dismiss, which clears it before
        // super.dismiss.
        AppGame.getInstance().setDialogShowing(true);
    }

}
