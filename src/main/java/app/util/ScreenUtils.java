/*
 * Singleton of screen and view helpers: dp and px conversion using the density of AppGame's
 * application context, screen size from AppGame resources, status bar height from a system
 * dimension resource, Activity lookup through ContextWrapper chains, and detaching a view from its
 * parent.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.alibaba.rimet.AppGame;

import user.manager.UserManager;

public class ScreenUtils {
    public volatile static ScreenUtils instance = null;


    /**
     * Double-checked locking over the volatile instance.
     */
    public static ScreenUtils getInstance() {
        if(instance == null) {
            synchronized (ScreenUtils.class) {
                if(instance == null) {
                    instance = new ScreenUtils();
                }
            }
        }
        return instance;
    }

    public int dpToPx(float dp) {
        final float scale = AppGame.getInstance().getAppContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5,
        // giving 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // The dimension name comes from UserManager strings and is looked up in the "android"
            // package; if absent, getIdentifier returns 0 and the result stays 0.
            String statusbarName = UserManager.getInstance().getStrings().getText_status_bar();
            int resourceId = context.getApplicationContext().getResources().getIdentifier(statusbarName, "dimen", "android");
            if (resourceId > 0) {
                result = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            // Only an exception triggers this fallback of 25 dp converted to pixels.
            return dpToPx(25);
        }
    }

    public int pxToDp(float pxValue) {
        final float scale = AppGame.getInstance().getAppContext().getResources().getDisplayMetrics().density;
        // A non-positive density is treated as 1, avoiding division by zero or a negative result.
        if(scale <= 0){
            return (int) (pxValue/1 + 0.5f);
        }
        // Example: 1080 px at density 3 gives 360.5, truncated to 360.
        return (int) (pxValue / scale + 0.5f);
    }

    // 空实现，调用无效果
    public void setFullScreen(Activity activity, boolean isFullScreen) {
    }

    public int getScreenWidth() {
        return AppGame.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return AppGame.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public float getScreenWidthDp() {
        // The pixel width is rounded to whole dp by pxToDp before widening to float.
        return pxToDp(getScreenWidth());
    }

    /**
     * 根据Context获取Activity
     *
     * @param context
     * @return Activity
     */
    public Activity getActivity(Context context) {
        // Unwraps ContextWrapper base contexts recursively until an Activity is found; an
        // application or service context ends at a base that is not a wrapper and yields null.
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public void removeFromParent(View view) {
        if (view == null || view.getParent() == null) {
            return;
        }
        try {
            // Only a ViewGroup parent can remove the view; any other parent leaves it attached.
            if (view.getParent() instanceof ViewGroup) {
                ViewGroup parentView = (ViewGroup) view.getParent();
                parentView.removeView(view);
            } else if (view.getParent() instanceof ViewParent) {
                ViewParent parentView = view.getParent();
            }
        } catch (Throwable e){
            e.printStackTrace();
        }

    }
}
