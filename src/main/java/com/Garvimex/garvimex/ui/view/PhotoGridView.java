/*
 * Adds no behaviour to MyGridView; each constructor only passes its arguments to the matching
 * superclass constructor, so all measuring and layout come from MyGridView.
 */
package com.Garvimex.garvimex.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 图片九宫格，嵌在可滚动页面里，展开全部内容（即MyGridView）
 */
public class PhotoGridView extends MyGridView {

    public PhotoGridView(Context context) {
        super(context);
    }

    public PhotoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
