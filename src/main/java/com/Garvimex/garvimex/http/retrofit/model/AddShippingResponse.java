/*
 * Holds one integer rec_id from a response; a missing key leaves it 0.
 */
package com.Garvimex.garvimex.http.retrofit.model;

public class AddShippingResponse {

    private int rec_id;

    public int getRec_id() {
        return rec_id;
    }

    public void setRec_id(int rec_id) {
        this.rec_id = rec_id;
    }
}
