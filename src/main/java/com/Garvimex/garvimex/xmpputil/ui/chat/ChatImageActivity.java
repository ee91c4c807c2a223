/*
 * Displays one image in a pinch-zoom view. Glide loads the address from the intent's url extra and
 * shows white while it loads. The left title button closes the screen.
 */
package com.Garvimex.garvimex.xmpputil.ui.chat;

import android.os.Bundle;
import android.view.View;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.view.scaleimage.PinchImageView;
import com.bumptech.glide.Glide;

/**
 * 图片明细
 */
public class ChatImageActivity extends XBaseActivity {

    private PinchImageView chat_image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_image);
        // initView must run first so that chat_image is assigned before Glide targets it.
        initView();
        String url = getIntent().getStringExtra("url");
        Glide.with(this).load(url)
                .crossFade()
                .placeholder(R.color.white)
                .into(chat_image);


    }



    private void initView() {
        chat_image = (PinchImageView)findViewById(R.id.chat_image);
        setTitleStyle("图片详情", true);
        setLeftBtn(R.drawable.icon_back_round_for_actbar , new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
    }




}
