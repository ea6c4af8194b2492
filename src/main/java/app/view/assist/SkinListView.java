/*
 * Callback contract for a skin screen, receiving a list of skins and a list of skin tabs.
 */
package app.view.assist;

import app.ui.base.ResultCallback;

import com.alibaba.rimet.main.data.SkinInfo;
import com.alibaba.rimet.main.data.SkinTab;

import java.util.List;

public interface SkinListView extends ResultCallback {
    void showSkins(List<SkinInfo> items);

    void showSkinTabs(List<SkinTab> items);
}
