/*
 * Shows a static about-us screen: it sets the back-enabled title from a string resource, then
 * inflates the fixed about-us layout with no further logic.
 */
package com.Garvimex.garvimex.ui.activity.mysix;

import android.os.Bundle;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;

/**
 * 关于我们Activity
 */
public class AboutUsActivity extends XBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setTitleStyle(getString(R.string.td_about_us),true);
        setContentView(R.layout.my_td_about_us);
    }
}
