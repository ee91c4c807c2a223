/*
 * Edits the signed-in user's profile: fields are filled from XSharePrefencesManager on create,
 * saving sends a UserInfoUpdateVo through accountLogic, and picking a gallery image decodes it and
 * uploads it as the new avatar. Both requests answer asynchronously through handleStateMessage,
 * which closes the progress dialog. Only on save success does it copy the sent values back into
 * the stored preferences and finish. accountLogic is read straight from its field, so it has to be
 * set through setAccountLogic before the save button or an image result reaches it.
 */
package com.Garvimex.garvimex.ui.activity.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.logic.IAccountLogic;
import com.Garvimex.garvimex.model.vo.UserInfoUpdateVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.ToastUtil;
import com.bumptech.glide.Glide;

import java.io.InputStream;

/**
 * 修改个人资料 (com.xxh.activity.UPDATE_USER_INFO): 头像、昵称、性别、生日、QQ
 */
public class UpdateUserInfoActivity extends XBaseActivity implements View.OnClickListener {

    private static final int REQUEST_AVATAR = 1;

    private IAccountLogic accountLogic;

    private ImageView mAvatarIv;
    private EditText mNicknameEt;
    private RadioButton mMaleRb;
    private RadioButton mFemaleRb;
    private EditText mBirthdayEt;
    private EditText mQQEt;
    private Button mSaveBtn;
    /**
     * 提交中的资料, 保存成功后写入本地
     */
    private UserInfoUpdateVo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setTitleStyle(getString(R.string.update_user_info), true);
        setContentView(R.layout.activity_update_user_info);
        mAvatarIv = (ImageView) findViewById(R.id.update_user_info_avatar_iv);
        mNicknameEt = (EditText) findViewById(R.id.update_user_info_nickname_et);
        mMaleRb = (RadioButton) findViewById(R.id.update_user_info_male_rb);
        mFemaleRb = (RadioButton) findViewById(R.id.update_user_info_female_rb);
        mBirthdayEt = (EditText) findViewById(R.id.update_user_info_birthday_et);
        mQQEt = (EditText) findViewById(R.id.update_user_info_qq_et);
        mSaveBtn = (Button) findViewById(R.id.update_user_info_save_btn);
        mAvatarIv.setOnClickListener(this);
        mSaveBtn.setOnClickListener(this);
    }

    private void initData() {
        mNicknameEt.setText(XSharePrefencesManager.get("nickname", ""));
        // Stored sex 1 checks male and 2 checks female; any other value, including the default 0,
        // leaves both unchecked.
        mMaleRb.setChecked(XSharePrefencesManager.get("sex", 0) == 1);
        mFemaleRb.setChecked(XSharePrefencesManager.get("sex", 0) == 2);
        mBirthdayEt.setText(XSharePrefencesManager.get("birthday", ""));
        mQQEt.setText(XSharePrefencesManager.get("QQ", ""));
        showAvatar();
    }

    private void showAvatar() {
        // An empty stored URL leaves the image the layout already shows, instead of asking Glide
        // to load nothing.
        String url = XSharePrefencesManager.get("header_url", "");
        if (!TextUtils.isEmpty(url)) {
            Glide.with(this).load(url).into(mAvatarIv);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_user_info_avatar_iv: // 从相册选择头像
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                // The pick comes back through onActivityResult under REQUEST_AVATAR.
                startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_AVATAR);
                break;
            case R.id.update_user_info_save_btn:
                String nickname = mNicknameEt.getText().toString().trim();
                String birthday = mBirthdayEt.getText().toString().trim();
                // Only the nickname is required; birthday and QQ may be empty and are then sent as
                // empty strings.
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtil.showMessage(R.string.toast_please_input_all);
                    return;
                }
                // Kept in a field because the success reply in handleStateMessage reads the saved
                // values back from it.
                mUserInfo = new UserInfoUpdateVo();
                mUserInfo.setUser_id(XSharePrefencesManager.get("user_id", 0));
                mUserInfo.setNickname(nickname);
                // Maps the radio state back to the stored code: male 1, female 2, neither 0.
                mUserInfo.setSex(mMaleRb.isChecked() ? 1 : mFemaleRb.isChecked() ? 2 : 0);
                mUserInfo.setBirthdayfmt(birthday);
                mUserInfo.setQq(mQQEt.getText().toString().trim());
                showProgressDialog(false);
                accountLogic.updataUserInformation(mUserInfo);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled pick and a result without a content Uri.
        if (requestCode != REQUEST_AVATAR || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = null;
        try {
            InputStream in = getContentResolver().openInputStream(data.getData());
            // Decodes the whole image at full size; a null result, like an exception here, ends in
            // the failure toast below.
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bitmap == null) {
            ToastUtil.showMessage(R.string.toast_upload_avatar_fail);
            return;
        }
        // The preview changes at once, before the upload replies, so a later failure only shows a
        // toast and leaves the picked image in view.
        mAvatarIv.setImageBitmap(bitmap);
        showProgressDialog(false);
        accountLogic.uploadHeader(bitmap);
    }

    @Override
    public void handleStateMessage(Message msg) {
        switch (msg.what) {
            case 10000015: // 资料保存成功
                dismissProgressDialog();
                // Stored values change only after the server accepts the save, so a failed save
                // leaves the old profile in preferences.
                XSharePrefencesManager.put("nickname", mUserInfo.getNickname());
                XSharePrefencesManager.put("sex", mUserInfo.getSex());
                XSharePrefencesManager.put("birthday", mUserInfo.getBirthdayfmt());
                XSharePrefencesManager.put("QQ", mUserInfo.getQq());
                ToastUtil.showMessage(R.string.toast_update_user_info_success);
                finish();
                break;
            case 10000016:
                dismissProgressDialog();
                ToastUtil.showMessage(R.string.toast_update_user_info_fail);
                break;
            case 10000021: // 头像上传成功, 地址已存入 header_url
                dismissProgressDialog();
                showAvatar();
                ToastUtil.showMessage(R.string.toast_upload_avatar_success);
                break;
            case 10000022:
                dismissProgressDialog();
                ToastUtil.showMessage(R.string.toast_upload_avatar_fail);
                break;
        }
    }

    public IAccountLogic getAccountLogic() {
        return accountLogic;
    }

    public void setAccountLogic(IAccountLogic accountLogic) {
        this.accountLogic = accountLogic;
    }
}
