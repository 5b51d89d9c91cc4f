/*
 * Callback fired when a custom view is touched.
 */
package com.torrerel.widget;

/**
 * ClassName:OnImageTouchedListener
 * Description: 自定义控件触摸事件监听器
 */
public interface OnImageTouchedListener {

    void onImageTouched();

}
