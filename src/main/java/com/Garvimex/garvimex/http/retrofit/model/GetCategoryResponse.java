/*
 * Holds only the respbody list of ResponseCategory items. The rescode and resmessage keys in the
 * sample have no field here, so mapping by name leaves them out.
 */
package com.Garvimex.garvimex.http.retrofit.model;

import com.Garvimex.garvimex.model.net.response.ResponseCategory;

import java.util.ArrayList;

public class GetCategoryResponse {

    /**
     * respbody : [{"cat_id":1,"cat_name":"动物水产","element":[]},{"cat_id":2,"cat_name":"蔬菜水果","element":[]},{"cat_id":3,"cat_name":"粮油副食","element":[]},{"cat_id":4,"cat_name":"佐料干货","element":[]},{"cat_id":5,"cat_name":"奶制冷品","element":[]},{"cat_id":6,"cat_name":"酒水饮料","element":[]},{"cat_id":7,"cat_name":"速食零食","element":[]},{"cat_id":8,"cat_name":"在线用餐","element":[]}]
     * rescode : 200
     * resmessage : ok
     */

    private ArrayList<ResponseCategory> respbody;


    /**
     * Returns the stored list itself; it is null if respbody was absent.
     */
    public ArrayList<ResponseCategory> getRespbody() { return respbody; }

    public void setRespbody(ArrayList<ResponseCategory> respbody) { this.respbody = respbody; }

}
