/*
 * Describes one shipping option listed inside RespondOperCarts: its id, code, name, description,
 * type, delivery days, flags, ordering and fee settings. Fees are kept as doubles, while
 * first_cond, min_cond, max_cond, add_num and area_config are strings, so any arithmetic on those
 * needs parsing by the caller. Several fields are typed Object; they accept whatever the
 * deserializer produces and are returned uncast. Every method is a plain getter or setter, with no
 * validation or derived values.
 */
package com.Garvimex.garvimex.model.net.response.cartorders;

public class RespondShippings{

	/**
	 * Stays 0.0 when it is never set, and a caller cannot tell that apart from a real zero fee.
	 */
	private double first_shippingfee;
	
	
	/**
	 * Kept as text rather than a number, so it must be parsed before any numeric use.
	 */
	private String first_cond;

	private int shipping_id ;
	
	private String shipping_code ;
	
	private String shipping_name ;
	
	private String shipping_desc ;
	
	/**
	 * Plain int codes rather than enums, so any value the data carries is stored unchecked.
	 */
	private int shipping_type ;
	
	private int reachday ;
	
	private String insure ;
	
	/**
	 * Flag-style fields are ints, so callers test them numerically, and unset values read as 0.
	 */
	private int support_cod ;
	
	private int enabled ;
	
	private String shipping_print ;
	
	/**
	 * Object-typed fields carry no declared shape here. They hold whatever the deserializer
	 * produced, or null, so callers check the runtime type before casting.
	 */
	private Object print_bg ;
	
	private Object print_model ;
	
	private int shipping_order ;
	
	/**
	 * An int rather than a boolean, so selection is read by comparing against a number, and it
	 * defaults to 0.
	 */
	private int is_selected ;
	
	private Object shippingfee_type ;
	
	private Object shippingday_type ;
	
	private Object despercent ;
	
	private Object shipping_fee ;
	
	private Object store;
	
	private Object type;
	
	/**
	 * These range bounds are held as strings, unlike minVol and maxVol below, which are ints.
	 */
	private String min_cond;
	
	private String max_cond ;
	
	
	/**
	 * Fee fields use double, so sums of them can carry binary rounding error, and exact decimal
	 * totals need rounding.
	 */
	private double add_shippingfee;
	
	private double firstvol_shippingfee;
	
	private double addvol_shippingfee;
	
	/**
	 * The volume bounds are ints, so they default to 0 when unset and cannot hold fractions.
	 */
	private int minVol;
	
	private int maxVol;
	
	/**
	 * Held as a string, so any numeric use needs parsing, and an unset value reads as null.
	 */
	private String add_num;
	
	/**
	 * An opaque string that is stored and returned unchanged; its format is not interpreted here.
	 */
	private String area_config;
	
	private int addVol;

	


	/**
	 * The getters and setters below do not follow the field order, and none of them validates
	 * input or converts types.
	 */
	public int getShipping_id() {
		return shipping_id;
	}

	public double getFirst_shippingfee() {
		return first_shippingfee;
	}

	public void setFirst_shippingfee(double first_shippingfee) {
		this.first_shippingfee = first_shippingfee;
	}

	public void setShipping_id(int shipping_id) {
		this.shipping_id = shipping_id;
	}

	public String getShipping_code() {
		return shipping_code;
	}

	public void setShipping_code(String shipping_code) {
		this.shipping_code = shipping_code;
	}

	public String getShipping_name() {
		return shipping_name;
	}

	public void setShipping_name(String shipping_name) {
		this.shipping_name = shipping_name;
	}

	public String getShipping_desc() {
		return shipping_desc;
	}

	public void setShipping_desc(String shipping_desc) {
		this.shipping_desc = shipping_desc;
	}

	public int getShipping_type() {
		return shipping_type;
	}

	public void setShipping_type(int shipping_type) {
		this.shipping_type = shipping_type;
	}

	public int getReachday() {
		return reachday;
	}

	public void setReachday(int reachday) {
		this.reachday = reachday;
	}

	public String getInsure() {
		return insure;
	}

	public void setInsure(String insure) {
		this.insure = insure;
	}

	public int getSupport_cod() {
		return support_cod;
	}

	public void setSupport_cod(int support_cod) {
		this.support_cod = support_cod;
	}

	public int getEnabled() {
		return enabled;
	}

	public void setEnabled(int enabled) {
		this.enabled = enabled;
	}

	public String getShipping_print() {
		return shipping_print;
	}

	public void setShipping_print(String shipping_print) {
		this.shipping_print = shipping_print;
	}

	public Object getPrint_bg() {
		return print_bg;
	}

	public void setPrint_bg(Object print_bg) {
		this.print_bg = print_bg;
	}

	public Object getPrint_model() {
		return print_model;
	}

	public void setPrint_model(Object print_model) {
		this.print_model = print_model;
	}

	public int getShipping_order() {
		return shipping_order;
	}

	public void setShipping_order(int shipping_order) {
		this.shipping_order = shipping_order;
	}

	public int getIs_selected() {
		return is_selected;
	}

	public void setIs_selected(int is_selected) {
		this.is_selected = is_selected;
	}

	public Object getShippingfee_type() {
		return shippingfee_type;
	}

	public void setShippingfee_type(Object shippingfee_type) {
		this.shippingfee_type = shippingfee_type;
	}

	public Object getShippingday_type() {
		return shippingday_type;
	}

	public void setShippingday_type(Object shippingday_type) {
		this.shippingday_type = shippingday_type;
	}

	public Object getDespercent() {
		return despercent;
	}

	public void setDespercent(Object despercent) {
		this.despercent = despercent;
	}

	public Object getShipping_fee() {
		return shipping_fee;
	}

	public void setShipping_fee(Object shipping_fee) {
		this.shipping_fee = shipping_fee;
	}

	public Object getStore() {
		return store;
	}

	public void setStore(Object store) {
		this.store = store;
	}

	public Object getType() {
		return type;
	}

	public void setType(Object type) {
		this.type = type;
	}

	public String getFirst_cond() {
		return first_cond;
	}

	public void setFirst_cond(String first_cond) {
		this.first_cond = first_cond;
	}

	public String getMin_cond() {
		return min_cond;
	}

	public void setMin_cond(String min_cond) {
		this.min_cond = min_cond;
	}

	public String getMax_cond() {
		return max_cond;
	}

	public void setMax_cond(String max_cond) {
		this.max_cond = max_cond;
	}

	public double getAdd_shippingfee() {
		return add_shippingfee;
	}

	public void setAdd_shippingfee(double add_shippingfee) {
		this.add_shippingfee = add_shippingfee;
	}
	
	public String getAdd_num() {
		return add_num;
	}

	public void setAdd_num(String add_num) {
		this.add_num = add_num;
	}

	public String getArea_config() {
		return area_config;
	}

	public void setArea_config(String area_config) {
		this.area_config = area_config;
	}

	public int getMinVol() {
		return minVol;
	}

	public void setMinVol(int minVol) {
		this.minVol = minVol;
	}

	public int getMaxVol() {
		return maxVol;
	}

	public void setMaxVol(int maxVol) {
		this.maxVol = maxVol;
	}

	public double getFirstvol_shippingfee() {
		return firstvol_shippingfee;
	}

	public void setFirstvol_shippingfee(double firstvol_shippingfee) {
		this.firstvol_shippingfee = firstvol_shippingfee;
	}

	public int getAddVol() {
		return addVol;
	}

	public void setAddVol(int addVol) {
		this.addVol = addVol;
	}

	public double getAddvol_shippingfee() {
		return addvol_shippingfee;
	}

	public void setAddvol_shippingfee(double addvol_shippingfee) {
		this.addvol_shippingfee = addvol_shippingfee;
	}


}
