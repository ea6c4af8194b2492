// Stand-in for the MagicIndicator library: a title in the navigator row.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    // 当前页滑走的比例
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    // 下一页滑入的比例
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
