/*
 * Shows a two-button confirm dialog whose button labels come from the user manager's string set
 * and whose body text is set afterwards through setContent. Cancel only closes it; submit closes
 * it and then calls the ConfirmListener if one is set. The factory, setListener and setContent
 * each return the dialog so calls can be chained before show.
 */
package app.ui.assist;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.ui.base.BaseDialog;
import user.manager.UserManager;

import com.yxxinglin.xzid176335.R;

public class AssistDeblockingDialog extends BaseDialog {

    public ConfirmListener listener;

    public static AssistDeblockingDialog create(Context context) {
        return new AssistDeblockingDialog(context);
    }

    public AssistDeblockingDialog setListener(ConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public AssistDeblockingDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_assist_deblocking);
        applyWidth(this);
        TextView bt_cancel = findViewById(R.id.bt_cancel);
        TextView bt_submit = findViewById(R.id.bt_submit);
        bt_cancel.setText(UserManager.getInstance().getStrings().getAssist_deblocking_cancel());
        bt_submit.setText(UserManager.getInstance().getStrings().getAssist_deblocking_now());
        // One listener serves both buttons and branches on the clicked view id.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.bt_cancel:
                        dismiss();
                        break;
                    case R.id.bt_submit:
                        // The dialog closes before the callback runs, so the listener sees it
                        // already dismissed; with no listener set, submit behaves like cancel.
                        dismiss();
                        if (listener != null)
                            listener.onConfirm();
                        break;
                }
            }
        };
        bt_cancel.setOnClickListener(onClickListener);
        bt_submit.setOnClickListener(onClickListener);
    }

    public AssistDeblockingDialog setContent(String content) {
        TextView tv_content  = findViewById(R.id.tv_content);
        tv_content.setText(content);
        return this;
    }

    public static interface ConfirmListener {
        public void onConfirm();
    }
}
