package com.Garvimex.garvimex.model.net.response;

import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.model.vo.JindongAppActivity;

import java.util.ArrayList;

/**
 * One activity with its goods; the activity fields are those of JindongAppActivity.
 */
public class ResponseActivity extends JindongAppActivity {
    private ArrayList<GoodsVo> goods;

    public ArrayList<GoodsVo> getGoods() {
        return goods;
    }
}
