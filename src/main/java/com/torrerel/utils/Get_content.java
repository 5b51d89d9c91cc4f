package com.torrerel.utils;

/**
 * 获取内容
 */
public class Get_content {

    /**
     * 获取文字
     * @param content 原本整体文字
     * @param startTag 开始位置标记
     * @param endTag 结束位置标记
     * @return
     */
    public static String getInsideString(String content, String startTag, String endTag) {
        // Uses the first match of startTag and the first endTag after it; returns "" if none follows.
        // For example, "a<b>x</b>" with "<b>" and "</b>" gives "x".
        if (content.indexOf(startTag) < 0) return "";
        if (content.indexOf(endTag) < 0) return "";
        int begin = content.indexOf(startTag) + startTag.length();
        int end = content.indexOf(endTag, begin);
        if (end < 0) return "";
        return content.substring(begin, end);
    }




    //次数
    public static int countStr(String str1, String str2) {
        int i = 0;
        if (str1.indexOf(str2) != -1) {
            // Matches don't overlap. An empty str2 never shrinks str1, so the recursion never
            // ends.
            i = 1 + countStr(str1.substring(str1.indexOf(str2) + str2.length()), str2);
        }
        return i;
    }


}
