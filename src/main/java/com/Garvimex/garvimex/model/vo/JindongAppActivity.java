/*
 * Holds an activity's id, name and image, all three read-only, and ResponseActivity extends it
 * with a list of goods.
 */
package com.Garvimex.garvimex.model.vo;

/**
 * One activity of the home page.
 */
public class JindongAppActivity {
    private int rec_id;//活动id
    private String activity_name;
    private String activity_image;

    public int getRec_id() {
        return rec_id;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public String getActivity_image() {
        return activity_image;
    }
}
