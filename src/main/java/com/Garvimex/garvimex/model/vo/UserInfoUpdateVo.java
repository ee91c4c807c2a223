/*
 * Carries the fields of a user profile update: an id, a nickname, a sex code, a formatted birthday
 * and a qq value, each with its own getter and setter. Unset int fields read as 0 and unset text
 * fields as null.
 */
package com.Garvimex.garvimex.model.vo;

public class UserInfoUpdateVo {
	private int user_id;
	private String nickname;
	private int sex;
	private String birthdayfmt;
	private String qq;


	public int getUser_id() {
		return user_id;
	}

	public String getNickname() {
		return nickname;
	}

	public int getSex() {
		return sex;
	}

	public String getBirthdayfmt() {
		return birthdayfmt;
	}

	public String getQq() {
		return qq;
	}
	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
	
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	
	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setBirthdayfmt(String birthdayfmt) {
		this.birthdayfmt = birthdayfmt;
	}
	
	public void setQq(String qq) {
		this.qq = qq;
	}
}
