/*
 * Holds one region node of a province, city and district tree, linked upward through parent_id,
 * along with a protected copy constructor for subclasses.
 */
package com.Garvimex.garvimex.model.net.response;

public class ResponseRegion {
    private int region_id;
    /**
     * This links a city to its province and a district to its city, so walking up from a district
     * to its province takes two lookups.
     */
    private int parent_id;
    private String region_name;
    private int region_type;//1省 2市 3区
    private int is_hot;

    public ResponseRegion() {

    }

    /**
     * Copies every field; RegionVo(ResponseRegion) builds on it.
     */
    protected ResponseRegion(ResponseRegion src) {
        // All five fields are assigned directly, so a field added to the class later must be added
        // here too or copies will lose it.
        region_id = src.region_id;
        parent_id = src.parent_id;
        region_name = src.region_name;
        region_type = src.region_type;
        is_hot = src.is_hot;
    }

    public int getRegion_id() {
        return region_id;
    }

    public void setRegion_id(int region_id) {
        this.region_id = region_id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public String getRegion_name() {
        return region_name;
    }

    public void setRegion_name(String region_name) {
        this.region_name = region_name;
    }

    public int getRegion_type() {
        return region_type;
    }

    public int getIs_hot() {
        return is_hot;
    }
}
