/*
 * Reads the clipboard's first item as text through the given Context; with no clip it shows a
 * toast asking the user to paste an address and returns null.
 */
package com.torrerel.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class CopyUtils {

    private ClipboardManager  mClipboardManager;
    private ClipData mClipData;


    public  String Copycontent(Context mcontent){

        String content = null;
        // 获取系统剪贴板
        mClipboardManager = (ClipboardManager) mcontent.getSystemService(mcontent.CLIPBOARD_SERVICE);

        // 获取剪贴板的剪贴数据集
        mClipData = mClipboardManager.getPrimaryClip();

        if (mClipData == null||mClipData.toString().isEmpty()) {

            Utils.showToast(mcontent,"请粘贴地址");

        }else{

            // 从数据集中获取（粘贴）第一条文本数据
            ClipData.Item item = mClipData.getItemAt(0);

            // 返回第一条文本数据，非文本内容时为null
            CharSequence text = item.getText();
            // A first item that isn't text also gives null, but without the toast, so callers see
            // null in both cases.
            content = text == null ? null : text.toString();

        }
        return  content;

    }




}
