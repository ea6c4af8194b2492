/*
 * Base fragment that wraps each subclass layout in a shared frame, listens for refresh broadcasts
 * and manages a lazily created loading dialog. After the view exists it registers for
 * notifications and then calls initView and initData in that order; when the view is torn down it
 * stops observing, unsubscribes and drops the presenter. A notification reaches refreshData only
 * when it comes from an ObservableNotifier with the refresh key as its argument. Visibility hint
 * changes are routed to onVisible or onInvisible, both empty by default.
 */
package app.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.config.keys.AppKeys;
import app.ui.adapter.ObservableNotifier;
import app.view.dialog.ProgressDialog;

import com.alibaba.rimet.AppGame;
import com.yxxinglin.xzid176335.R;

import java.util.Observable;
import java.util.Observer;

/**
 * BaseFragment是所有Fragment的基类，泛型M是presenter的类型
 */
public abstract class BaseFragment<M extends BasePresenter> extends Fragment implements Observer {
    public ProgressDialog loadingDialog;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.base_fragment,null);

        // A layout id of 0 means the subclass adds no content and only the base frame is returned.
        int layutId = getLayoutId();

        if (layutId != 0) {
            View contentView =  getActivity().getLayoutInflater().inflate(layutId,null);
            if (contentView != null) {
                FrameLayout root = view.findViewById(R.id.base_root);
                // The content fills the base_root frame in both directions.
                root.addView(contentView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
            }
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        /**
         * 解除presenter持有的订阅
         */
        if (presenter != null) {
            presenter.unsubscribe();
            // Set to null after unsubscribing so whichever of onDestroyView or onDestroy runs
            // second skips the call.
            presenter = null;
        }
    }

    /**
     * 视图销毁的时候解除presenter
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 视图没了就不再收刷新通知（onViewCreated 里注册）
        AppGame.getInstance().notifier.deleteObserver(this);
        /**
         * 解除presenter持有的订阅
         */
        if (presenter != null) {
            presenter.unsubscribe();
            presenter = null;
        }
    }

    public abstract int getLayoutId();
    public abstract void initView();
    public abstract void initData();

    /**
     * 泛型M对应的presenter
     */
    public M presenter;
    //收到刷新通知时调用
    public void refreshData() {

    }
    @Override
    public void update(Observable o, Object arg) {
        //接收刷新通知
        if (o instanceof ObservableNotifier && arg != null && arg instanceof  String) {
            String aString = (String)arg;
            if (AppKeys.refreshData.equals(aString)) {
                refreshData();
            }
        }
    }


    /**
     * 显示loading界面
     * @param msg
     */
    public void showLoading(String msg) {
        // Does nothing when the activity is gone or finishing, so no dialog is shown on a dead
        // window; any error while showing is caught and printed.
        if (isFinishing())
            return;

        try {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(getContext());
            }
            loadingDialog.showMessage(msg);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /*
     *关闭loading对话框
     */
    public void dismissLoading() {
        if (isFinishing())
            return;

        try {
            if (loadingDialog != null){
                loadingDialog.dismiss();
                // Cleared after dismiss so the next showLoading builds a fresh dialog.
                loadingDialog = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isFinishing(){
        Activity activity = getActivity();
        if (activity != null){
            return activity.isFinishing();
        }
        // A fragment with no activity counts as finishing, which makes both loading methods do
        // nothing when detached.
        return true;
    }

    /**
     * 视图创建后注册观察者并初始化
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AppGame.getInstance().addObserver(this);
        // 上面注册了刷新通知的观察者
        initView();
        initData();


    }

    /**
     * 根据fragment是否可见回调onVisible或onInvisible
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            //fragment可见
            onVisible();
        }else {
            //fragment不可见
            onInvisible();
        }
    }
    public void onVisible() {

    }
    public void onInvisible() {

    }

    public final <T extends View> T findViewById(@IdRes int id){
        // Returns null before the view is created or after it is destroyed; the cast is unchecked,
        // so a wrong T fails only where the caller assigns the result.
        return getView() != null ? (T)getView().findViewById(id) : null;
    }

}
