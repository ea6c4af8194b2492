// Stand-in for the MagicIndicator library: colour blending between two ARGB colours.
package net.lucode.hackware.magicindicator.buildins;

public class ArgbEvaluatorHolder {

    // 按 fraction 在 startValue 与 endValue 之间逐通道取色
    public static int eval(float fraction, int startValue, int endValue) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int from = (startValue >> shift) & 0xff, to = (endValue >> shift) & 0xff;
            result |= ((int) (from + (to - from) * fraction) & 0xff) << shift;
        }
        return result;
    }
}
