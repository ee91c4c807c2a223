/*
 * Collects a consignee, detailed address, mobile number and region for a new delivery address,
 * then submits it through the injected address logic. onCreate builds the form and requests the
 * region list; when that list arrives, initChooseRegion builds a popup with province, city and
 * district wheels, each filtered from the one flat list by region_type and parent_id. mProvince,
 * mCity and mDistrict hold the selected region ids, and each update method resets the levels below
 * it to their first entry. Closing the popup writes the selected names into the region field, and
 * Save validates the form and sends the ids.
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
import com.Garvimex.garvimex.model.vo.RegionVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.usercenter.RegionAdapter;
import com.Garvimex.garvimex.ui.view.wheel.OnWheelChangedListener;
import com.Garvimex.garvimex.ui.view.wheel.OnWheelScrollListener;
import com.Garvimex.garvimex.ui.view.wheel.WheelView;
import com.Garvimex.garvimex.util.AccountUtils;
import com.Garvimex.garvimex.util.ButtonUtils;
import com.Garvimex.garvimex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 添加新地址页面
 * 
 */
public class AddressNewActivity extends XBaseActivity implements
		View.OnClickListener {
	/** 收货人 */
	private EditText mConsigneeEt;
	/** 选择收货地区 */
	private EditText mChooseRegionEt;
	/** 详细地址 */
	private EditText mAddressEt;
	/** 手机号 */
	private EditText mMobileEt;
	/** 设置默认地址 */
	private CheckBox mSetDefaultCb;
	/** 保存 */
	private ImageView mSaveBtn;
	/**
	 * Injected through setAddressLogic and used by initData during onCreate, so it must be set
	 * before the activity is created.
	 */
	private IAddressLogic addressLogic;

	private PopupWindow mChooseRegionPw;
	private WheelView mProviceWv;
	private WheelView mCityWv;
	private WheelView mDistrictWv;
	private List<RegionVo> mProvinceList;
	private List<RegionVo> mCityList;
	private List<RegionVo> mDistrictList;
	/** 收货地区 */
	private List<RegionVo> mRegionList;
	/**
	 * Region ids of the current selection; mDistrict is 0 when the chosen city has no districts.
	 */
	private int mCountry;
	private int mProvince;
	private int mCity;
	private int mDistrict;
	/**
	 * The province and city change listeners act only while their flag is true, between
	 * onScrollingStarted and onScrollingFinished of the same wheel.
	 */
	private boolean mProvinceScrolling = false;
	private boolean mCityScrolling = false;
	private boolean mDistrictScrolling = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		setTitleStyle(getString(R.string.address_new), true);
		setContentView(R.layout.activity_address_new);

		mConsigneeEt = (EditText) findViewById(R.id.address_new_consignee_et);
		mChooseRegionEt = (EditText) findViewById(R.id.address_new_choose_region_et);
		mAddressEt = (EditText) findViewById(R.id.address_new_detail_et);
		mMobileEt = (EditText) findViewById(R.id.address_new_mobile_et);
		mSaveBtn = (ImageView) findViewById(R.id.address_new_save_btn);
		mSetDefaultCb = (CheckBox) findViewById(R.id.address_new_set_default_cb);
		mSetDefaultCb.setChecked(false);

		mChooseRegionEt.setOnClickListener(this);
		mSaveBtn.setOnClickListener(this);
	}

	private void initData() {
		mRegionList = new ArrayList<RegionVo>();
		// The result comes back through handleStateMessage, either as the list or as an error
		// text.
		addressLogic.getRegion();
	}

	@Override
	public void handleStateMessage(Message msg) {
		switch (msg.what) {
		case 70000001:
			ToastUtil.showMessage(R.string.toast_address_add_success);
			AddressNewActivity.this.finish();
			break;
		case 70000002:
			ToastUtil.showMessage((String) msg.obj);
			break;
		case 70000013:
			// The picker is built only for a non-empty list; otherwise mChooseRegionPw stays null
			// and tapping the region field does nothing.
			mRegionList = (List<RegionVo>) msg.obj;
			if (mRegionList != null && mRegionList.size() > 0) {
				initChooseRegion();
			}
			break;
		case 70000014:
			ToastUtil.showMessage((String) msg.obj);
			// The picker is not built here, so the region field shows this text as a hint instead
			// of a chosen region.
			mChooseRegionEt.setHint("暂无");
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_new_choose_region_et:
			showChooseRegion();
			break;
		case R.id.address_new_save_btn:
			if (!ButtonUtils.isFastDoubleClick(R.id.address_new_save_btn)) {
				String consignee = mConsigneeEt.getText().toString().trim();
				String address = mAddressEt.getText().toString().trim();
				String mobile = mMobileEt.getText().toString().trim();
				// This text is filled only when the popup is dismissed, so Save is refused until
				// the user has opened and closed the picker once.
				String region = mChooseRegionEt.getText().toString().trim();
				if (TextUtils.isEmpty(consignee) || TextUtils.isEmpty(address)
						|| TextUtils.isEmpty(mobile)||TextUtils.isEmpty(region) ) {
					ToastUtil.showMessage(R.string.toast_please_input_all);
					return;
				}

				if (!AccountUtils.isPhoneNum(mobile)) {
					ToastUtil.showMessage(R.string.toast_invalid_phone);
					return;
				}
				// 提交“省,市,区”三个字段
				ResponseAddress response = new ResponseAddress();
				response.setConsignee(consignee);
				response.setAddress(address);
				response.setMobile(mobile);
				response.setTel("");
				response.setZipcode("");
				response.setAddress_name("");
				// These ids come from the wheels, or from the first-entry defaults set in
				// initChooseRegion if the user never scrolled.
				response.setProvince(mProvince);
				response.setCity(mCity);
				// 区没有选择时不设置区
				if (mDistrict > 0) {
					response.setDistrict(mDistrict);
				}
				// 判断是否是默认地址
				if (mSetDefaultCb.isChecked()) {
					response.setIs_default(1);
				} else {
					response.setIs_default(0);
				}
				addressLogic.add(response);
			}
			break;

		default:
			break;
		}
	}

	/** 初始化收货地区选择 */
	private void initChooseRegion() {
		View contentView = LayoutInflater.from(getBaseContext()).inflate(
				R.layout.layout_popup_choose_region, null);

		mProviceWv = (WheelView) contentView
				.findViewById(R.id.popup_choose_region_provice);
		mCityWv = (WheelView) contentView
				.findViewById(R.id.popup_choose_region_city);
		mDistrictWv = (WheelView) contentView
				.findViewById(R.id.popup_choose_region_district);
		// Each wheel shows six rows at a time.
		mProviceWv.setVisibleItems(6);
		mCityWv.setVisibleItems(6);
		mDistrictWv.setVisibleItems(6);
		mCityWv.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (mCityScrolling) {
					// newValue indexes mCityList, which must be the list behind the adapter the
					// city wheel currently holds.
					mCity = mCityList.get(newValue).getRegion_id();
					// 更新需要显示的区城市列表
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

		mDistrictWv.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// This listener is not gated by a scrolling flag; newValue indexes mDistrictList,
				// whose placeholder row yields id 0.
				mDistrict = mDistrictList.get(newValue).getRegion_id();
			}
		});

		mDistrictWv.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				mDistrictScrolling = true;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				mDistrictScrolling = false;
			}
		});

		// 1：代表默认国籍 region_type=1 时表示为省或直辖市
		mCountry = 1;
		for (RegionVo regionVo : mRegionList) {
			if (regionVo.getRegion_type() == 1
					&& regionVo.getParent_id() == mCountry) {
				mProvince = regionVo.getRegion_id();
				break;
			}
		}
		updateProvince(mCountry);
		// 默认选中第一条数据
		for (RegionVo regionVo : mRegionList) {
			if (regionVo.getRegion_type() == 2
					&& regionVo.getParent_id() == mProvince) {
				mCity = regionVo.getRegion_id();
				break;
			}
		}
		// 默认选中第一条数据
		if (mProvinceList.size() > 0) {
			updateCities(mProvince);
		}
		// 默认选中第一条数据
		for (RegionVo regionVo : mRegionList) {
			if (regionVo.getRegion_type() == 3
					&& regionVo.getParent_id() == mCity) {
				mDistrict = regionVo.getRegion_id();
				break;
			}
		}
		// 默认选中第一条数据
		if (mCityList.size() > 0) {
			updateDistricts(mCity);
		}
		// 返回按钮
		contentView.setFocusable(true);
		contentView.setFocusableInTouchMode(true);
		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// 返回键关闭选择器
					hideChooseRegion();
					return true;
				}
				return false;
			}

		});

		mChooseRegionPw = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mChooseRegionPw.setFocusable(true);
		mChooseRegionPw.setOutsideTouchable(true);
		// A non-null background is what outside-touch and back-key dismissal of a PopupWindow
		// relies on.
		mChooseRegionPw.setBackgroundDrawable(new BitmapDrawable());
		mChooseRegionPw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Names are found by scanning every region for the three ids; for example, with
				// district id 0 and no region using that id, the text is "Province City " and trim
				// removes the trailing space on save.
				String provinceStr = "";
				String cityStr = "";
				String districtStr = "";
				for (RegionVo regionVo : mRegionList) {
					if (regionVo.getRegion_id() == mProvince) {
						provinceStr = regionVo.getRegion_name();
					}

					if (regionVo.getRegion_id() == mCity) {
						cityStr = regionVo.getRegion_name();
					}

					if (regionVo.getRegion_id() == mDistrict) {
						districtStr = regionVo.getRegion_name();
					}
				}
				mChooseRegionEt.setText(provinceStr + " " + cityStr + " "
						+ districtStr);

			}
		});
	}

	/**
	 * Builds the province wheel from regions of type 1 whose parent is countryId, selects the
	 * first row and registers its listeners; with no match the wheel gets no adapter and mProvince
	 * is left unchanged.
	 */
	private void updateProvince(int countryId) {
		mProvinceList = new ArrayList<RegionVo>();
		for (RegionVo regionVo : mRegionList) {
			if (regionVo.getRegion_type() == 1
					&& regionVo.getParent_id() == countryId) {
				mProvinceList.add(regionVo);
			}
		}
		if (mProvinceList.size() <= 0)
			return;

		RegionAdapter regionAdapter = new RegionAdapter(this, mProvinceList);
		mProviceWv.setViewAdapter(regionAdapter);
		mProviceWv.setCurrentItem(0);
		mProvince = mProvinceList.get(0).getRegion_id();
		mProviceWv.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (mProvinceScrolling) {
					mProvince = mProvinceList.get(newValue).getRegion_id();
					// A province change cascades: updateCities rebuilds the city wheel, which in
					// turn rebuilds the district wheel.
					updateCities(mProvince);
				}
			}
		});

		mProviceWv.addScrollingListener(new OnWheelScrollListener() {

			@Override
			public void onScrollingStarted(WheelView wheel) {
				mProvinceScrolling = true;
				System.out.println(" mProvinceScrolling = true ");
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				mProvinceScrolling = false;
				System.out.println(" mProvinceScrolling = false ");
			}
		});

	}

	/**
	 * Filters regions of type 2 under provinceId, shows them with the first one selected and
	 * cascades to updateDistricts for that city.
	 */
	private void updateCities(final int provinceId) {
		mCityList = new ArrayList<RegionVo>();
		for (RegionVo regionVo : mRegionList) {
			if (regionVo.getRegion_type() == 2
					&& regionVo.getParent_id() == provinceId) {
				mCityList.add(regionVo);
			}
		}

		// With no cities, the city wheel is emptied, mCity becomes 0 and the district wheel shows
		// only the blank row.
		if (mCityList.size() <= 0) {
			mCity = 0;
			mCityWv.setViewAdapter(new RegionAdapter(this, mCityList));
			updateDistricts(mCity);
			return;
		}

		RegionAdapter regionAdapter = new RegionAdapter(this, mCityList);
		mCityWv.setViewAdapter(regionAdapter);
		mCityWv.setCurrentItem(0);
		mCity = mCityList.get(0).getRegion_id();
		// 更新需要显示的区城市列表
		updateDistricts(mCity);

	}

	/**
	 * 更新区列表，没有区时放入一个空白项
	 * 
	 * @param cityId
	 */
	private void updateDistricts(int cityId) {
		mDistrictList = new ArrayList<RegionVo>();

		for (RegionVo regionVo : mRegionList) {
			if (regionVo.getRegion_type() == 3
					&& regionVo.getParent_id() == cityId) {
				
				Log.e("-----------------", "type = "+regionVo.getRegion_type()+", name = "+regionVo.getRegion_name());
				mDistrictList.add(regionVo);
			}
		}
		// The blank placeholder with id 0 keeps the district wheel from being empty, so mDistrict
		// becomes 0 and Save then omits the district.
		if (mDistrictList.size() == 0) {
			RegionVo regionVo = new RegionVo();
			regionVo.setRegion_id(0);
			regionVo.setRegion_name("   ");
			mDistrictList.add(regionVo);
		}

		RegionAdapter regionAdapter = new RegionAdapter(this, mDistrictList);
		mDistrictWv.setViewAdapter(regionAdapter);
		mDistrictWv.setCurrentItem(0);
		// The list is never empty at this point, so mDistrict always takes the first row's id.
		if (mDistrictList.size() > 0) {
			mDistrict = mDistrictList.get(0).getRegion_id();
		} else if (mDistrictList.size() == 0) {
			mDistrict = 0;
		}
	}

	/** 显示收货地区选择器 */
	private void showChooseRegion() {
		// Does nothing before the region data has built the popup, or while it is already showing.
		if (mChooseRegionPw != null && !mChooseRegionPw.isShowing())
			mChooseRegionPw.showAsDropDown(mChooseRegionEt, 0, 0);
	}

	/** 隐藏收货地区选择器 */
	private void hideChooseRegion() {
		if (mChooseRegionPw != null && mChooseRegionPw.isShowing())
			mChooseRegionPw.dismiss();
	}

	public IAddressLogic getAddressLogic() {
		return addressLogic;

	}

	public void setAddressLogic(IAddressLogic addressLogic) {
		this.addressLogic = addressLogic;

	}

}
