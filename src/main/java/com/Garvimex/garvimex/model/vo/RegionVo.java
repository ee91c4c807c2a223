/*
 * Region model; the second constructor hands an existing ResponseRegion to the superclass
 * constructor.
 */
package com.Garvimex.garvimex.model.vo;

import com.Garvimex.garvimex.model.net.response.ResponseRegion;

public class RegionVo extends ResponseRegion {

    public RegionVo() {

    }

    public RegionVo(ResponseRegion region) {
        super(region);
    }
}
