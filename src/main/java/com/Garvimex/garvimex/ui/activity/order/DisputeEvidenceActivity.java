/*
 * Shows the evidence attached to a disputed order: the reason text and a grid of images, both read
 * from intent extras. The image extra is a single string of URLs joined by "|", split here into a
 * list for ImageAdapter and the PhotoGridView.
 */
package com.Garvimex.garvimex.ui.activity.order;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.order.ImageAdapter;
import com.Garvimex.garvimex.ui.view.PhotoGridView;

import java.util.Arrays;
import java.util.List;

public class DisputeEvidenceActivity extends XBaseActivity {

    private DisputeEvidenceAdapter mAdapter;
    private TextView leaving_message_tv, leaving_message_content_tv;
    private String reasonStr, imgs;

    private PhotoGridView mImageGv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleStyle(getString(R.string.look_evidence), true);
        initView();
    }

    /**
     * The layout is set here rather than in onCreate, so it must run before any findViewById call.
     */
    private void initView() {
        setContentView(R.layout.look_evidence);

        reasonStr = getIntent().getStringExtra("reason");
        imgs = getIntent().getStringExtra("imgs");

        leaving_message_tv = (TextView) findViewById(R.id.leaving_message_tv);
        leaving_message_content_tv = (TextView) findViewById(R.id.leaving_message_content_tv);
        mImageGv = (PhotoGridView) findViewById(R.id.search_list_lv);


        leaving_message_content_tv.setText(reasonStr);
        // A null or empty imgs string leaves the grid without an adapter, so only the reason text
        // is shown.
        if (!TextUtils.isEmpty(imgs)) {
            // split takes a regular expression, where a bare "|" means alternation, so it is
            // escaped; "a.jpg|b.jpg" yields two URLs.
            String[] strings = imgs.split("\\|");
            Log.e("22231", "initView: " + strings);

            List<String> imageUrls = Arrays.asList(strings);

            ImageAdapter adapter = new ImageAdapter(DisputeEvidenceActivity.this, imageUrls);
            mImageGv.setAdapter(adapter);
        }
    }

}
