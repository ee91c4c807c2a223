package com.Garvimex.garvimex.logic;

import android.graphics.Bitmap;

import com.Garvimex.garvimex.model.db.DbUserInfo;
import com.Garvimex.garvimex.model.net.response.ResponseUserInfo;
import com.Garvimex.garvimex.model.vo.PayCodeVo;
import com.Garvimex.garvimex.model.vo.UserInfoUpdateVo;

/**
 * 登录 注册 忘记密码 个人相关信息
 */
public interface IAccountLogic {

    /**
     * 向后台发送验证码
     *
     * @param phone
     */
    void getCode(String phone);

    /**
     * 用户注册
     *
     * @param responseUserInfo
     */
    void register(ResponseUserInfo responseUserInfo);

    /**
     * 登录
     *
     * @param responseUserInfo
     */
    void login(ResponseUserInfo responseUserInfo);

    /**
     * 用户注销登录记录
     */
    void logout(ResponseUserInfo responseUserInfo);

    /**
     * 用户自动登录
     */
    void autoLogin();

    /**
     * 签到
     */
    void signIn();

    /**
     * 摇一摇
     */
    void shake();

    /**
     * 修改安全密码
     *
     * @param pay_code
     */
    void changeAddPayPassword(int user_id, PayCodeVo pay_code);

    /**
     * 修改账户密码
     */
    void changePassword(String old_password, String new_password, String verify_code, int user_id);

    /**
     *忘记密码
     *
     * @param userName
     */
    void findPassword(String userName,int type);

    /**
     * 上传头像
     *
     * @param headPortrait
     */
    void uploadHeader(Bitmap headPortrait);

    /**
     * 保存用户信息
     *
     * @param dbUserInfo
     */
    void saveUserInfo(DbUserInfo dbUserInfo);

    /**
     * 更新用户信息
     */
    void updateUserInfo(String uuid);

    /**
     * 获取用户信息
     *
     * @param user_id
     */
    void getUserInfo(int user_id);

    /**
     * 提交人工客服
     *
     * @param userName
     * @param tel
     * @param complaintType
     * @param email
     * @param complaintText
     */
    void artificialComplaints(String userName, String tel, String complaintType, String email, String complaintText);

    /**
     * 验证支付密码
     */
    void payPasswordExist();

    /**
     * 更新用户信息
     * @param userInfoUpdateVo
     */
    void updataUserInformation(UserInfoUpdateVo userInfoUpdateVo);
}
