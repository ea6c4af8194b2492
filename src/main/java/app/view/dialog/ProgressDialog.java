/*
 * Dialog for a loading message; showMessage replaces the text and shows the dialog only if it is
 * hidden, so repeated calls just update the text.
 */
package app.view.dialog;

import android.content.Context;
import android.widget.TextView;

import app.ui.base.BaseDialog;

import com.yxxinglin.xzid176335.R;

/**
 * 加载中对话框
 */
public class ProgressDialog extends BaseDialog {

    public ProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_progress);
    }

    public void showMessage(String message) {
        TextView tv_content = findViewById(R.id.tv_content);
        tv_content.setText(message);
        if (!isShowing())
            show();
    }
}
