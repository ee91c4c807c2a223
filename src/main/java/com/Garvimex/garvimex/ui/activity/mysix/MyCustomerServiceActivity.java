/*
 * Shows a customer-service contact screen. Tapping the phone entry places a call to the
 * service-number string resource, and tapping the about entry opens AboutUsActivity. Long-pressing
 * any of the three account fields copies its text to the system clipboard and shows a confirmation
 * toast. initView sets the layout, binds every listener and caches the clipboard manager that
 * copyContent uses, so copying works only after onCreate has run.
 */
package com.Garvimex.garvimex.ui.activity.mysix;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.XappUtils;

/**
 * 
 * 我的客服
 */
public class MyCustomerServiceActivity extends XBaseActivity implements
		View.OnClickListener,View.OnLongClickListener {

	/** 针对电话 */
	private TextView kf_phone_tv;
	/** 帮助QQ */
	private TextView kf_qq_tv;
	/** 阿里旺旺  */
	private TextView kf_alww_tv;
	/** Msn  */
	private TextView kf_msn_tv;
	/** 关于我们 */
	private TextView kf_about_tv;
	// 剪切板
	private ClipboardManager mClipboardManager;
	/**
	 * Holds the most recently built clip; it is written only by copyContent.
	 */
	private ClipData mClipData;
	// 删除dialog
	private Dialog mDeleteDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		setTitleStyle(getString(R.string.td_customer_service), true);
		setContentView(R.layout.my_custome_service);
		kf_phone_tv = (TextView) findViewById(R.id.kf_phone_tv);
		kf_qq_tv = (TextView) findViewById(R.id.kf_qq_tv);
		kf_alww_tv = (TextView) findViewById(R.id.kf_alww_tv);
		kf_msn_tv = (TextView) findViewById(R.id.kf_msn_tv);
		kf_about_tv = (TextView) findViewById(R.id.kf_about_tv);
		// Fetched once here; copyContent reads this field, so it must be set before any long press
		// can reach it.
		mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

		kf_phone_tv.setOnClickListener(this);
		// The three account fields react only to long presses, while the phone field reacts to a
		// normal tap.
		kf_qq_tv.setOnLongClickListener(this);
		kf_alww_tv.setOnLongClickListener(this);
		kf_msn_tv.setOnLongClickListener(this);
		// Uses its own listener instead of the shared onClick switch, which handles only the phone
		// id.
		kf_about_tv.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyCustomerServiceActivity.this,AboutUsActivity.class));
			}
			
		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.kf_phone_tv: // 针对电话
			// The number resource is prefixed to form a tel URI, for example "123" becomes
			// "tel:123".
			XappUtils.startCall(MyCustomerServiceActivity.this, "tel:"
					+ getString(R.string.service_num));
			break;
		default:
			break;
		}
	}

	// 复制内容
	private void copyContent(String copy,String message) {
		// The label is a single space; the copied text is stored as plain text.
		mClipData = ClipData.newPlainText(" ", copy);
		mClipboardManager.setPrimaryClip(mClipData);
		Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onLongClick(View v) {
		switch(v.getId()){
		case R.id.kf_qq_tv: //  QQ长按复制
			String kf_qq_str = kf_qq_tv.getText().toString();
			// Empty text is skipped, so neither a clip nor a toast is produced for a blank field.
			if(!TextUtils.isEmpty(kf_qq_str)){
			    copyContent(kf_qq_str,"QQ文本复制成功！");
			}
			break;
		case R.id.kf_alww_tv: //  阿里旺旺长按复制
			String kf_alww_str = kf_alww_tv.getText().toString();
			if(!TextUtils.isEmpty(kf_alww_str)){
			    copyContent(kf_alww_str,"阿里旺旺文本复制成功！");
			}
			break;
		case R.id.kf_msn_tv: //  Msn长按复制
			String kf_msn_str = kf_msn_tv.getText().toString();
			if(!TextUtils.isEmpty(kf_msn_str)){
			    copyContent(kf_msn_str,"MSN文本复制成功！");
			}
			break;
		}
		// Returns false even after copying, so the long press is not reported as consumed.
		return false;
	}

}
