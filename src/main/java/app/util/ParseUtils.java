/*
 * Static helpers that parse numbers and HTML without throwing, returning a fallback on bad input.
 */
package app.util;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * @Description: 字符解析工具类
 */
public class ParseUtils {


    /**
     * Example: "12" gives 12, while null, "", "1.5" or "abc" give 0.
     */
    public static int  parseInt(String str) {
       return parseInt(str,0);
    }

    /**
     * @param str
     * @param defaultValue 默认值
     * @return
     */
    public static int parseInt(String str,int defaultValue){
        try{
            return Integer.parseInt(str) ;
        } catch ( RuntimeException e) {
            e.printStackTrace();
            return   defaultValue;
        }
    }

    /**
     * 解析double
     *
     * @param str
     * @param defaultValue
     * @return
     */
    public static double parseDouble(String str, double defaultValue) {

        try {
            return Double.parseDouble(str);
        } catch ( RuntimeException e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * Returns parsed HTML for non-empty text, otherwise a plain SpannableString with null mapped
     * to "". If Html.fromHtml throws, the raw text is returned unstyled.
     */
    public static Spanned fromHtml(String source) {
        try{
            if (!TextUtils.isEmpty(source)) {
                return Html.fromHtml(source);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
        return new SpannableString(source == null ? "" : source);
    }
}
