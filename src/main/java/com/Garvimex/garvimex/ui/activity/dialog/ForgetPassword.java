/*
 * Shows a panel offering two ways to recover a password: SMS verification opens
 * FindPasswordActivity with the extras flg and sms both set to 1, and manual complaint opens
 * ArtificialComplaintsActivity. Cancel only closes the panel. A touch outside the panel's views
 * finishes the activity with a slide-out animation, while a tap on the panel background only shows
 * a hint toast.
 */
package com.Garvimex.garvimex.ui.activity.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ui.activity.account.ArtificialComplaintsActivity;
import com.Garvimex.garvimex.ui.activity.account.FindPasswordActivity;
import com.Garvimex.garvimex.util.ToastUtil;

/**
 * 忘记密码选择提示View
 */
public class ForgetPassword extends Activity implements View.OnClickListener {

	private Button mSMS_verification_btn;  //短信验证按钮
	private Button mArtificial_complaints_btn;  //人工申诉按钮
	private Button mCancel_btn;  //取消按钮
	private LinearLayout mLinearLayout;  //线性布局

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.alert_dialog);
		// Full width but content height, so the layout shows as a panel rather than filling the
		// screen.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		initView();
	}

	private void initView() {
		mSMS_verification_btn = (Button) this.findViewById(R.id.mSMS_verification_btn);
		mArtificial_complaints_btn = (Button) this.findViewById(R.id.mArtificial_complaints_btn);
		mCancel_btn = (Button) this.findViewById(R.id.mCancel_btn);
		mLinearLayout = (LinearLayout) this.findViewById(R.id.pop_layout);
		
		// A clickable panel consumes its own touches, so taps inside it never reach onTouchEvent
		// and cannot close the window.
		mLinearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ToastUtil.showMessage("提示：点击窗口外部关闭窗口！");
			}
		});
		
		mSMS_verification_btn.setOnClickListener(this);
		mArtificial_complaints_btn.setOnClickListener(this);
		mCancel_btn.setOnClickListener(this);
	}
	
	/**
	 * 点击窗口外部关闭窗口
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) { 
		// Android calls this only for touches that no child view consumed, so it acts as the
		// outside-tap handler.
		finish();
        overridePendingTransition(0, R.anim.paw_push_bottom_out);
        return true;
	}

	@Override
	public void onClick(View v) {
		// The exit animation is set before the switch so all three buttons share it; cancel
		// matches no case and falls through to finish.
		overridePendingTransition(0, R.anim.paw_push_bottom_out);
		switch (v.getId()) {
		case R.id.mSMS_verification_btn: // 短信验证
			Intent intent = new Intent(this,FindPasswordActivity.class);
			intent.putExtra("flg", 1);
			intent.putExtra("sms", 1);
			startActivity(intent);
			break;
		case R.id.mArtificial_complaints_btn: // 人工申诉
			startActivity(new Intent(this, ArtificialComplaintsActivity.class));
			break;
		}	
		// Every button ends the panel; after starting a new screen this removes the dialog from
		// the back stack.
		finish();
	}
}
