/*
 * Dialog that shows the guide text stored in UserSession, rendered from HTML, with one button that
 * closes it and then runs an optional callback.
 */
package app.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.ui.base.BaseDialog;
import app.util.ParseUtils;
import user.session.UserSession;

import com.yxxinglin.xzid176335.R;

/**
 * 新手引导对话框：显示用户引导内容（html）
 */
public class GuideDialog extends BaseDialog {

    public SubmitCallback submitCallback;

    public static GuideDialog create(Context context) {
        return new GuideDialog(context);
    }

    public GuideDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_tips);
        applyWidth(this);
        TextView tv_content = findViewById(R.id.tv_content);
        // The content is read once at construction, so later changes in the session do not show
        // until a new dialog is created.
        tv_content.setText(ParseUtils.fromHtml(UserSession.getInstance().getGuideContent()));
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissal comes first, so the callback runs after the dialog has closed.
                dismiss();
                if (submitCallback != null)
                    submitCallback.onSubmit();
            }
        });
    }

    public void setSubmitCallback(SubmitCallback callback) {
        this.submitCallback = callback;
    }

    public interface SubmitCallback {
        void onSubmit();
    }
}
