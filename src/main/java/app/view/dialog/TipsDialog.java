/*
 * Dialog with a tip text and one confirm button whose text can be changed; the button closes the
 * dialog and then runs an optional callback.
 */
package app.view.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.ui.base.BaseDialog;

import com.yxxinglin.xzid176335.R;

/**
 * 提示对话框：一段提示文字和一个确认按钮
 */
public class TipsDialog extends BaseDialog {

    public TipsSubmitCallback submitCallback;

    public static TipsDialog create(Context context) {
        return new TipsDialog(context);
    }

    public TipsDialog(Context context) {
        super(context);
        // Shares the layout of GuideDialog; the content view is set here, so the setters below can
        // be called right after construction.
        setContentView(R.layout.dialog_tips);
        applyWidth(this);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null callback just leaves the click as a plain dismiss.
                if (submitCallback != null)
                    submitCallback.onSubmit();
            }
        });
    }

    public void setTipsText(String text) {
        TextView tv_content = findViewById(R.id.tv_content);
        tv_content.setText(text);
    }

    public void setSubmitText(String text) {
        TextView tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setText(text);
    }

    public void setSubmitCallback(TipsSubmitCallback callback) {
        this.submitCallback = callback;
    }

    public interface TipsSubmitCallback {
        void onSubmit();
    }
}
