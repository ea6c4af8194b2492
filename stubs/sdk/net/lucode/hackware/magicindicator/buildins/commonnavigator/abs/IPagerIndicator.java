// Stand-in for the MagicIndicator library: the mark drawn under the titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {

    // 导航器给出标题行，指示器据此取各标题的位置
    void setTitleContainer(ViewGroup titleContainer);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
