/*
 * Holds a user's profile and account figures, along with a protected copy constructor for
 * subclasses. Only the name, phone, password and type have setters, so the other fields keep the
 * values they got when the object was created or copied. Unlike several other records here, it is
 * not Serializable.
 */
package com.Garvimex.garvimex.model.net.response;

/**
 * The user as the server sends it; login and register send user_name, mobile_phone and password.
 */
public class ResponseUserInfo {
    private int user_id;
    private String user_name;
    private String mobile_phone;
    private String password;
    /**
     * Only the codes 1 and 2 are listed, and a new object holds 0, which matches neither of them.
     */
    private int user_type;//1会员 2VVIP
    private int pay_points;
    /**
     * The balance is a double while bonus is an int, so adding the two together needs a
     * conversion.
     */
    private double user_money;
    private String header_image;
    private String nickname;
    private String birthday;
    private int sex;
    private String QQ;
    private String email;
    private int bonus;

    public ResponseUserInfo() {

    }

    /**
     * Copies every field; UserInfoVo(ResponseUserInfo) builds on it.
     */
    protected ResponseUserInfo(ResponseUserInfo src) {
        // All fourteen fields are assigned directly, so a field added to the class but not to this
        // list stays at its default in every subclass copy.
        user_id = src.user_id;
        user_name = src.user_name;
        mobile_phone = src.mobile_phone;
        password = src.password;
        user_type = src.user_type;
        pay_points = src.pay_points;
        user_money = src.user_money;
        header_image = src.header_image;
        nickname = src.nickname;
        birthday = src.birthday;
        sex = src.sex;
        QQ = src.QQ;
        email = src.email;
        bonus = src.bonus;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUser_type() {
        return user_type;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public int getPay_points() {
        return pay_points;
    }

    public double getUser_money() {
        return user_money;
    }

    public String getHeader_image() {
        return header_image;
    }

    public String getNickname() {
        return nickname;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getSex() {
        return sex;
    }

    public String getQQ() {
        return QQ;
    }

    public String getEmail() {
        return email;
    }

    public int getBonus() {
        return bonus;
    }
}
