package com.Garvimex.garvimex.ui.activity.order;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ui.view.scaleimage.PinchImageView;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 图片预览
 * Shows the tapped image of an image grid full screen with pinch zoom. Extras: "img_list" (full
 * URLs) and "position" (the tapped one); a tap closes the screen.
 */
public class DragPhotoActivity extends Activity {

    private PinchImageView mPhotoIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drag_photo);
        mPhotoIv = (PinchImageView) findViewById(R.id.drag_photo_iv);
        mPhotoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ArrayList<String> imgList = getIntent().getStringArrayListExtra("img_list");
        int position = getIntent().getIntExtra("position", 0);
        if (imgList == null || position < 0 || position >= imgList.size()) {
            finish();
            return;
        }
        Glide.with(this).load(imgList.get(position))
                .placeholder(R.color.black)
                .error(R.drawable.bg_img_goods_detail)
                .into(mPhotoIv);
    }
}
