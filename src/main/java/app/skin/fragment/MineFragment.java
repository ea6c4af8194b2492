/*
 * Fills the profile screen with the current UserSession's nickname, ID, coin total and avatar, and
 * refills it on creation, whenever it becomes visible and on refreshData.
 */
package app.skin.fragment;

import android.widget.TextView;

import app.ui.base.BaseFragment;
import app.ui.base.BasePresenter;
import app.util.ImageLoader;
import user.session.UserSession;

import com.yxxinglin.xzid176335.R;

/**
 * 我的：昵称、头像、ID、金币
 */
public class MineFragment extends BaseFragment<BasePresenter> {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
        refreshUser();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        refreshUser();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        refreshUser();
    }

    public final void refreshUser() {
        // Returns when there is no view yet, since the findViewById lookups below need one.
        if (getView() == null) {
            return;
        }
        // A null uid is shown as an empty ID rather than the text null.
        UserSession session = UserSession.getInstance();
        ((TextView) findViewById(R.id.tv_nickname)).setText(session.getNickname());
        ((TextView) findViewById(R.id.tv_uid)).setText("ID：" + (session.getUid() == null ? "" : session.getUid()));
        ((TextView) findViewById(R.id.tv_coin)).setText("金币：" + session.getTotalCoin());
        ImageLoader.getInstance().load(getContext(), findViewById(R.id.iv_avatar), session.getAvatar());
    }
}
