/*
 * Adds no state or behavior of its own; the constructor hands the activity and image list to
 * ImageAdapter.
 */
package com.Garvimex.garvimex.ui.activity.order;

import android.app.Activity;

import com.Garvimex.garvimex.ui.adapter.order.ImageAdapter;

import java.util.List;

/**
 * 查看凭证的图片宫格，就是其它维权页面使用的ImageAdapter
 */
public class DisputeEvidenceAdapter extends ImageAdapter {

    public DisputeEvidenceAdapter(Activity context, List<String> imgList) {
        super(context, imgList);
    }
}
