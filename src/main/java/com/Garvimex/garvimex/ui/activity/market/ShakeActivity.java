/*
 * Turns a phone shake into a points draw. The accelerometer listener is registered in onResume and
 * removed in onPause, so it only listens while the screen is visible. When an axis passes the
 * threshold, the phone vibrates and posts SENSOR_SHAKE to mHandler, which plays the shake
 * animation and calls accountLogic.shake(). The draw result comes back in handleStateMessage,
 * which clears mShaking and shows the points won and draws left, or the error text. Because
 * mShaking stays true until then, only one draw request is pending at a time.
 */
package com.Garvimex.garvimex.ui.activity.market;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.logic.IAccountLogic;
import com.Garvimex.garvimex.model.net.response.ShakeResponse;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.ToastUtil;

public class ShakeActivity extends XBaseActivity {

	private static final String TAG = "ShakeActivity";
	/**
	 * Message code passed from the sensor callback to mHandler.
	 */
	private static final int SENSOR_SHAKE = 10;

	private SensorManager mSensorManager;
	private Vibrator mVibrator;
	private ImageView mShakeTopIv;
	private TextView mShakeTv;
	private Button mBackBtn;

	private IAccountLogic accountLogic;

	// true while a draw request is in progress
	private boolean mShaking = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake);
		initView();
		initData();
	}

	private void initView() {

		mShakeTopIv = (ImageView) findViewById(R.id.shake_top_iv);
		mShakeTv = (TextView) findViewById(R.id.shake_text_tv);
		mBackBtn = (Button) findViewById(R.id.shake_back_btn);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initData() {

		mSensorManager = (SensorManager) getSystemService(this.SENSOR_SERVICE);
		mVibrator = (Vibrator) getSystemService(this.VIBRATOR_SERVICE);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared on resume so a draw whose result never reached this screen cannot block shakes
		// for good.
		mShaking = false;
		if (mSensorManager != null) {
			// Paired with the unregister in onPause.
			mSensorManager.registerListener(
					sensorEventListener,
					mSensorManager
							.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mSensorManager != null) {
			mSensorManager.unregisterListener(sensorEventListener);
		}
	}

	private void shakeView(ImageView imageView) {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
		imageView.startAnimation(animation);
	}

	private SensorEventListener sensorEventListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			// At rest one axis reads about 9.8 from gravity, below 19; a jolt reading 22 on x sets
			// off a draw.
			float x = event.values[SensorManager.DATA_X];
			float y = event.values[SensorManager.DATA_Y];
			float z = event.values[SensorManager.DATA_Z];
			Log.i(TAG, "x轴方向的重力加速度" + x + "；y轴方向的重力加速度" + y + "；z轴方向的重力加速度"
					+ z);
			// acceleration threshold that counts as a shake
			int medumValue = 19;
			// Any single axis above the threshold counts. Only one message is sent until the
			// draw result arrives, so a long shake triggers a single draw.
			if (!mShaking && (Math.abs(x) > medumValue || Math.abs(y) > medumValue
					|| Math.abs(z) > medumValue)) {
				mShaking = true;
				// Vibrates for 200 milliseconds as feedback.
				mVibrator.vibrate(200);

				Message msg = new Message();
				// The draw is started from mHandler, not from the sensor callback itself.
				msg.what = SENSOR_SHAKE;
				mHandler.sendMessage(msg);
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}
	};
	/**
	 * Built without a Looper argument, the Handler is tied to the thread that creates the
	 * activity.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case SENSOR_SHAKE:
				shakeView(mShakeTopIv);
				accountLogic.shake();
				break;
			}
		}
	};

	@Override
	public void handleStateMessage(Message msg) {
		switch (msg.what) {
		case 10000019:
			// Clearing the flag lets the next shake start a draw.
			mShaking = false;
			ShakeResponse response = (ShakeResponse) msg.obj;
			if (response != null) {
				// Reloads the user's details with the stored user id, which defaults to 0.
				accountLogic
						.getUserInfo(XSharePrefencesManager.get("user_id", 0));
				// A count of zero or less means no draws are left today; otherwise the points won
				// and the remaining count are shown.
				if (response.getRespbody().getShake_count() <= 0) {
					mShakeTv.setText("今天抽奖次数用完了哦");
					ToastUtil.showMessage("今天抽奖次数用完了哦");
				} else {
					ToastUtil.showMessage("获得积分："
							+ response.getRespbody().getPoints() + "分，还剩余"
							+ response.getRespbody().getShake_count() + "次机会");
					mShakeTv.setText("获得积分：" + response.getRespbody().getPoints()
							+ "分，还剩" + response.getRespbody().getShake_count()
							+ "次哦");
				}
			}
			break;
		case 10000020:
			// A failed draw also clears the flag, and the message carries the error text.
			mShaking = false;
			ToastUtil.showMessage((String) msg.obj);
			break;
		default:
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
