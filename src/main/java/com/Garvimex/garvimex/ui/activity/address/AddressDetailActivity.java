/*
 * Lets the user edit or delete one saved delivery address passed in the intent as an AddressVo.
 * onCreate binds the form, fills it from that address and asks the address logic for the region
 * list; replies arrive later through handleStateMessage, which closes the screen after a
 * successful edit or delete. When the region list arrives, initChooseRegion builds a popup of
 * three linked wheels: changing the province refreshes the cities, and changing the city refreshes
 * the districts, each refresh resetting its child wheels to their first entry. The AddressEdit
 * flag, set only by wheel listeners, decides whether save sends the wheel ids or the address's
 * original ids. The logic object comes from setAddressLogic and must be set before initData runs.
 */
package com.Garvimex.garvimex.ui.activity.address;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.logic.IAddressLogic;
import com.Garvimex.garvimex.model.net.response.ResponseAddress;
import com.Garvimex.garvimex.model.vo.AddressVo;
import com.Garvimex.garvimex.model.vo.RegionVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.usercenter.RegionAdapter;
import com.Garvimex.garvimex.ui.view.wheel.OnWheelChangedListener;
import com.Garvimex.garvimex.ui.view.wheel.OnWheelScrollListener;
import com.Garvimex.garvimex.ui.view.wheel.WheelView;
import com.Garvimex.garvimex.util.AccountUtils;
import com.Garvimex.garvimex.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 编辑收货地址
 */
public class AddressDetailActivity extends XBaseActivity implements View.OnClickListener {

	private EditText mConsigneeEt, mChooseRegionEt, mAddressEt, mMobileEt;
	private ImageView mDeleteBtn, mSaveBtn;
	private CheckBox mSetDefaultCb;
	/**
	 * Address being edited, read from the intent extra "address_vo"; its address_id identifies the
	 * record for both delete and edit.
	 */
	private AddressVo mAddress;
	private IAddressLogic addressLogic;
	private String TAG = "AddressDetailActivity";
	/**
	 * Becomes true once any wheel listener records a change and is never reset, so from then on
	 * save uses mProvince, mCity and mDistrict, and dismissing the popup rewrites the region text.
	 */
	private Boolean AddressEdit = false;
	// 选择地区
	private int mCountry, mProvince, mCity, mDistrict;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		setTitleStyle(getString(R.string.edit_address), true);
		setContentView(R.layout.activity_address_detail);
		mConsigneeEt = (EditText) findViewById(R.id.address_detail_consignee_et);
		mChooseRegionEt = (EditText) findViewById(R.id.address_detail_choose_region_et);
		mAddressEt = (EditText) findViewById(R.id.address_detail_et);
		mMobileEt = (EditText) findViewById(R.id.address_detail_mobile_et);
		mDeleteBtn = (ImageView) findViewById(R.id.address_detail_delete_btn);
		mSaveBtn = (ImageView) findViewById(R.id.address_detail_save_btn);
		mSetDefaultCb = (CheckBox) findViewById(R.id.address_detail_set_default_cb);
		mChooseRegionEt.setOnClickListener(this);
		mDeleteBtn.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
	}

	private void initData() {
		mAddress = (AddressVo) getIntent().getSerializableExtra("address_vo");
		// Without an address the screen shows a toast and closes before filling the form or
		// requesting regions.
		if (mAddress == null) {
			ToastUtil.showMessage(R.string.toast_network_error);
			finish();
			return;
		}
		mConsigneeEt.setText(mAddress.getConsignee());
		mAddressEt.setText(mAddress.getAddress());
		mMobileEt.setText(mAddress.getMobile());
		// Only the value 1 checks the default box; any other value leaves it unchecked.
		if (mAddress.getIs_default() == 1) {
			mSetDefaultCb.setChecked(true);
		} else {
			mSetDefaultCb.setChecked(false);
		}
		// The region list comes back asynchronously as a message handled in handleStateMessage.
		addressLogic.getRegion();
	}

	/**
	 * Dispatches replies from the address logic by message.what; the failure cases expect
	 * message.obj to be a String to show, and the region case expects a List<RegionVo>.
	 */
	@Override
	public void handleStateMessage(Message message) {
		switch (message.what) {
			case 70000005:
				// 编辑成功
				dismissProgressDialog();
				ToastUtil.showMessage(R.string.toast_address_edit_success);
				finish();
				break;
			case 70000006:
				// 编辑失败
				dismissProgressDialog();
				ToastUtil.showMessage((String) message.obj);
				break;
			case 70000007:
				// 删除成功
				dismissProgressDialog();
				ToastUtil.showMessage(R.string.toast_address_delete_success);
				finish();
				break;
			case 70000008:
				// 删除失败
				dismissProgressDialog();
				ToastUtil.showMessage((String) message.obj);
				break;
			case 70000013:
				// 获取区域列表成功
				mRegionList = (List<RegionVo>) message.obj;
				// The popup is built only for a non-empty list; otherwise mChooseRegionPw stays
				// null and tapping the region field does nothing.
				if (mRegionList != null && mRegionList.size() > 0) {
					initChooseRegion();
				}
				break;
			case 70000014:
				// 获取区域列表失败
				ToastUtil.showMessage((String) message.obj);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.address_detail_delete_btn:
				// The spinner stays up until either delete reply dismisses it.
				showProgressDialog();
				addressLogic.delete(mAddress.getAddress_id());
				break;
			case R.id.address_detail_save_btn:
				// Disabled while input is read and validated; each early return re-enables it, and
				// it is enabled again right after the edit request is sent, not when the reply
				// arrives.
				mSaveBtn.setEnabled(false);

				String consignee = null,
						address = null,
						mobile = null,
						address_name = null;
				// Each field is trimmed, then rebuilt from its bytes decoded as UTF-8; if that
				// throws, the values not yet set stay null and the emptiness check below rejects
				// the form.
				try {
					consignee = new String(mConsigneeEt.getText().toString().trim().getBytes(), "UTF-8");
					address = new String(mAddressEt.getText().toString().trim().getBytes(), "UTF-8");
					mobile = new String(mMobileEt.getText().toString().trim().getBytes(), "UTF-8");
					address_name = new String(mChooseRegionEt.getText().toString().trim().getBytes(), "UTF-8");
					Log.e(TAG + "1", "测试地址111->:" + address_name);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// The region text is required even though only the numeric region ids are sent.
				if (TextUtils.isEmpty(consignee) || TextUtils.isEmpty(address)
						|| TextUtils.isEmpty(mobile) || TextUtils.isEmpty(address_name)) {
					ToastUtil.showMessage(R.string.toast_please_input_all);
					mSaveBtn.setEnabled(true);
					return;
				}
				// A non-empty mobile must still pass AccountUtils.isPhoneNum before anything is
				// sent.
				if (!AccountUtils.isPhoneNum(mobile)) {
					ToastUtil.showMessage(R.string.toast_invalid_phone);
					mSaveBtn.setEnabled(true);
					return;
				}

				ResponseAddress editedAddress = new ResponseAddress();
				editedAddress.setAddress_id(mAddress.getAddress_id());
				editedAddress.setConsignee(consignee);
				editedAddress.setAddress(address);
				editedAddress.setMobile(mobile);
				// Tel, zipcode and address_name go out as empty strings; the region travels only
				// as the three ids set below.
				editedAddress.setTel("");
				editedAddress.setZipcode("");
				editedAddress.setAddress_name("");
				//判断是否在编辑地址框内改变过选中地址，如果改变过，则更改为新地址，否则取原地址不变
				if (AddressEdit) {
					editedAddress.setProvince(mProvince);
					editedAddress.setCity(mCity);
					editedAddress.setDistrict(mDistrict);
				} else {
					// Without a wheel change the ids come from the original address, even though
					// initChooseRegion has moved mProvince, mCity and mDistrict to the first wheel
					// entries.
					editedAddress.setProvince(mAddress.getProvince());
					editedAddress.setCity(mAddress.getCity());
					editedAddress.setDistrict(mAddress.getDistrict());
				}

				Log.e(TAG + "2", "测试地址222->:" + mProvince + "\t" + mCity + "\t" + mDistrict);
				//设置为默认地址
				if (mSetDefaultCb.isChecked()) {
					editedAddress.setIs_default(1);
				} else {
					editedAddress.setIs_default(0);
				}
				showProgressDialog();
				addressLogic.edit(editedAddress);
				mSaveBtn.setEnabled(true);
				break;
			case R.id.address_detail_choose_region_et:
				showChooseRegion();
				break;
		}
	}

	/**
	 * 区域选择
	 */
	private List<RegionVo> mRegionList;
	/**
	 * Children of the current selection, rebuilt by the update methods; wheel positions index
	 * these lists, so each list is replaced together with its wheel's adapter.
	 */
	private List<RegionVo> mProvinceList;
	private List<RegionVo> mCityList;
	private List<RegionVo> mDistrictList;
	private WheelView mProviceWv, mCityWv, mDistrictWv;
	private PopupWindow mChooseRegionPw;

	// Wheel scrolled flag
	private boolean mProvinceScrolling = false, mCityScrolling = false;

	/**
	 * First shows the saved address's names by matching its three ids against every region id; an
	 * id with no match leaves its part empty, so the text can contain blank gaps.
	 */
	private void initChooseRegion() {
		mProvince = mAddress.getProvince();
		mCity = mAddress.getCity();
		mDistrict = mAddress.getDistrict();
		String province = "", city = "", district = "";
		for (RegionVo region : mRegionList) {
			if (region.getRegion_id() == mProvince) {
				province = region.getRegion_name();
			}
			if (region.getRegion_id() == mCity) {
				city = region.getRegion_name();
			}
			if (region.getRegion_id() == mDistrict) {
				district = region.getRegion_name();
			}
		}
		mChooseRegionEt.setText(province + " " + city + " " + district);

		// 初始化弹出窗格：选择地区
		View view = LayoutInflater.from(getBaseContext()).inflate(R.layout.layout_popup_choose_region, null);
		mProviceWv = (WheelView) view.findViewById(R.id.popup_choose_region_provice);
		mCityWv = (WheelView) view.findViewById(R.id.popup_choose_region_city);
		mDistrictWv = (WheelView) view
				.findViewById(R.id.popup_choose_region_district);
		mProviceWv.setVisibleItems(5);
		mCityWv.setVisibleItems(5);
		mDistrictWv.setVisibleItems(5);
		// 为城市wheel设置监听器
		mCityWv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				System.out.println("                                      ((((((((((()))))))))))))))))))))))))))))))");
				// Changes made while no scroll is in progress are ignored, so only a city the user
				// scrolls to replaces mCity and rebuilds the district wheel.
				if (mCityScrolling) {
					AddressEdit = true;
					mCity = mCityList.get(newValue).getRegion_id();
					updateDistricts(mCity);
				}
			}
		});
		mCityWv.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				mCityScrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				mCityScrolling = false;
			}
		});
		// 为区县wheel设置监听器
		mDistrictWv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Unlike the city and province wheels, any district change marks the address
				// edited and stores that district's id.
				AddressEdit = true;
				mDistrict = mDistrictList.get(newValue).getRegion_id();
			}
		});
		mDistrictWv.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {

			}
		});

		// 初始化省份信息
		mCountry = 1;
		// 选取该国家下的省份
		for (RegionVo region : mRegionList) {
			// Keeps the last type-1 region whose parent is country 1; updateProvince(1) then
			// replaces it with the first such region, e.g. provinces with ids 2, 3, 4 leave
			// mProvince at 4 here and at 2 after the call.
			if (region.getRegion_type() == 1) {
				if (region.getParent_id() == mCountry)
					mProvince = region.getRegion_id();
			}
		}
		updateProvince(1);
		// 初始化城市信息
		for (RegionVo region : mRegionList) {
			// Likewise keeps the last matching city; updateCities then sets mCity to the first
			// city of mProvince.
			if (region.getRegion_type() == 2) {
				if (region.getParent_id() == mProvince)
					mCity = region.getRegion_id();
			}
		}
		// Cities load only when at least one province exists under country 1.
		if (mProvinceList.size() > 0)
			updateCities(mProvince);
		// 初始化区县信息
		for (RegionVo region : mRegionList) {
			// Unlike the two loops above, this one stops at the first matching district.
			if (region.getRegion_type() == 3) {
				if (region.getParent_id() == mCity) {
					mDistrict = region.getRegion_id();
					break;
				}
			}
		}
		if (mCityList.size() > 0)
			updateDistricts(mCity);

		// 点击返回键取消弹窗
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					hideChooseRegion();
					return true;
				}
				return false;
			}
		});
		mChooseRegionPw = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mChooseRegionPw.setFocusable(true);
		mChooseRegionPw.setOutsideTouchable(true);
		// An empty background is set together with setOutsideTouchable so that a tap outside the
		// popup can dismiss it.
		mChooseRegionPw.setBackgroundDrawable(new BitmapDrawable());
		// PopupWindow消失监听
		mChooseRegionPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Without a wheel change the field keeps the saved address's names; otherwise the
				// current ids are looked up again in the full region list.
				if (!AddressEdit) {
					return;
				}
				String province = "", city = "", district = "";
				for (RegionVo region : mRegionList) {
					if (region.getRegion_id() == mProvince) {
						province = region.getRegion_name();
					}
					if (region.getRegion_id() == mCity) {
						city = region.getRegion_name();
					}
					if (region.getRegion_id() == mDistrict) {
						district = region.getRegion_name();
					}
				}
				mChooseRegionEt.setText(province + " " + city + " " + district);
			}
		});
	}

	/**
	 * 初始化当前省份名称及联动地区
	 */
	private void updateProvince(int provinceId) {
		// Fills the province wheel with type-1 regions under the given parent and selects the
		// first; with none it returns, leaving the wheel and mProvince unchanged.
		mProvinceList = new ArrayList<RegionVo>();
		for (RegionVo r : mRegionList) {
			if (r.getRegion_type() == 1) {
				if (r.getParent_id() == provinceId) {
					mProvinceList.add(r);
				}
			}
		}
		if (mProvinceList.size() <= 0) {
			return;
		}

		RegionAdapter regionAdapter = new RegionAdapter(this, mProvinceList);
		mProviceWv.setViewAdapter(regionAdapter);
		// 设置第一个选项值
		mProviceWv.setCurrentItem(0);
		mProvince = mProvinceList.get(0).getRegion_id();

		// 为省份wheel设置监听器
		mProviceWv.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				System.out.println("mProvinceScrolling  $^$%^$%%^ "+mProvinceScrolling);
				if (mProvinceScrolling) {
					AddressEdit = true;
					mProvince = mProvinceList.get(newValue).getRegion_id();
					updateCities(mProvince);
				}
			}
		});
		mProviceWv.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				mProvinceScrolling = true;
				System.out.println("  mProvinceScrolling = true  ");
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				mProvinceScrolling = false;
				System.out.println("  mProvinceScrolling = false  ");
			}
		});
	}

	/**
	 * 初始化城市名称及联动地区
	 */
	private void updateCities(int provinceId) {
		mCityList = new ArrayList<RegionVo>();
		for (RegionVo r : mRegionList) {
			if (r.getRegion_type() == 2) {
				if (r.getParent_id() == provinceId) {
					mCityList.add(r);
				}
			}
		}
		// With no cities, mCity becomes 0 and the empty list is still installed so the wheel shows
		// nothing, then the districts are rebuilt for parent 0.
		if (mCityList.size() <= 0) {
			mCity = 0;
			mCityWv.setViewAdapter(new RegionAdapter(this, mCityList));
			updateDistricts(mCity);
			return;
		}

		RegionAdapter regionAdapter = new RegionAdapter(this, mCityList);
		mCityWv.setViewAdapter(regionAdapter);
		// 设置第一个选项值
		mCityWv.setCurrentItem(0);
		mCity = mCityList.get(0).getRegion_id();
		updateDistricts(mCity);

	}

	/**
	 * 初始化区县名称及联动地区
	 */
	private void updateDistricts(int cityId) {
		mDistrictList = new ArrayList<RegionVo>();
		for (RegionVo r : mRegionList) {
			if (r.getRegion_type() == 3) {
				if (r.getParent_id() == cityId) {
					mDistrictList.add(r);
				}
			}
		}
		// An empty district list gets one blank entry with id 0, so the wheel always has an item
		// at position 0 and mDistrict becomes 0.
		if (mDistrictList.size() <= 0) {
			RegionVo blankDistrict = new RegionVo();
			blankDistrict.setRegion_id(0);
			blankDistrict.setRegion_name("   ");
			mDistrictList.add(blankDistrict);
		}
		RegionAdapter regionAdapter = new RegionAdapter(this, mDistrictList);
		mDistrictWv.setViewAdapter(regionAdapter);
		mDistrictWv.setCurrentItem(0);
		if (mDistrictList.size() > 0)
			mDistrict = mDistrictList.get(0).getRegion_id();
		else if (mDistrictList.size() == 0) {
			mDistrict = 0;
		}
	}

	/**
	 * 显示选择区域弹窗
	 */
	private void showChooseRegion() {
		// Does nothing before the region list has arrived or while the popup is already showing;
		// the popup drops down below the region field.
		if (mChooseRegionPw != null && !mChooseRegionPw.isShowing()) {
			mChooseRegionPw.showAsDropDown(mChooseRegionEt, 0, 0);
		}
	}

	/**
	 * 隐藏选择区域弹窗
	 */
	private void hideChooseRegion() {
		if (mChooseRegionPw != null && mChooseRegionPw.isShowing()) {
			mChooseRegionPw.dismiss();
		}
	}

	public IAddressLogic getAddressLogic() {
		return addressLogic;
	}

	/**
	 * Supplies the logic used for the region, edit and delete requests; it must be set before
	 * onCreate reaches initData.
	 */
	public void setAddressLogic(IAddressLogic addressLogic) {
		this.addressLogic = addressLogic;
	}

}
