/*
 * Base dialog that applies the center style, with a helper that makes a dialog's window
 * transparent, wrap-content tall, centered, and narrower than the display by a screen-dependent
 * margin.
 */
package app.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatDialog;

import com.yxxinglin.xzid176335.R;

/**
 * 具体dialog的基类
 */
public class BaseDialog extends AppCompatDialog {

    public BaseDialog(Context context) {
        super(context, R.style.CenterStyle);
    }

    public int applyWidth(Dialog dialog) {
        int dialogWidth;
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        WindowManager wm = (WindowManager) dialog.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width is in pixels of the default display, and the margin taken off grows in steps: up
        // to 720 loses 80, below 1100 loses 180, below 1500 loses 220, otherwise 240. For example,
        // 1080 gives 900 and 1440 gives 1220.
        int screenWidth = wm.getDefaultDisplay().getWidth();
        if (screenWidth <= 720) {
            dialogWidth = screenWidth - 80;
            lp.width = dialogWidth;
        } else if (screenWidth > 720 && screenWidth < 1100) {
            dialogWidth = screenWidth - 180;
            lp.width = dialogWidth;
        } else if (screenWidth >= 1100 && screenWidth < 1500) {
            dialogWidth = screenWidth - 220;
            lp.width = dialogWidth;
        } else {
            dialogWidth = screenWidth - 240;
            lp.width = dialogWidth;
        }
        lp.gravity = Gravity.CENTER;
        // Returns the width just set so callers can size their content to it.
        return lp.width;
    }

}
