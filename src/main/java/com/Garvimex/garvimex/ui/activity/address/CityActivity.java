/*
 * Shows a city list loaded through the address logic, with hot cities and the last chosen city in
 * a header above it and a letter side bar for jumping. Each onResume and each pull-to-refresh
 * requests the list again; handleStateMessage sorts it by first letter and refills both adapters.
 * Tapping a city stores its name under "city" in shared preferences, returns it with result code
 * RESULT_CITY and closes the page.
 */
package com.Garvimex.garvimex.ui.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.logic.IAddressLogic;
import com.Garvimex.garvimex.model.vo.RegionVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.address.CityAdapter;
import com.Garvimex.garvimex.ui.view.ListSideBar;
import com.Garvimex.garvimex.ui.view.ScrollListView;
import com.Garvimex.garvimex.ui.view.xlistview.XListView;
import com.Garvimex.garvimex.util.PinYinUtils;
import com.Garvimex.garvimex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 城市列表页面
 * 
 */
public class CityActivity extends XBaseActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, ListSideBar.OnTouchingLetterChangedListener {
	/**
	 * Result code passed to setResult together with the "city" extra.
	 */
	public static final int RESULT_CITY = 102;

	private IAddressLogic addressLogic;
	private XListView mListView;
	private CityAdapter mAdapter;
	private List<RegionVo> mList;
	private List<RegionVo> mHotList;
	private View mHeaderView;
	private ScrollListView mHotLv;
	private ListSideBar mSideBar;
	private TextView mSortTv;
	private TextView mCurrentTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {
		setTitleStyle(getString(R.string.city_list), true);
		setContentView(R.layout.activity_city);
		setLeftBtn(R.drawable.icon_back_black, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mListView = (XListView) findViewById(R.id.city_lv);
		mSideBar = (ListSideBar) findViewById(R.id.city_side_bar);
		mSortTv = (TextView) findViewById(R.id.city_sort_tv);

		mHeaderView = LayoutInflater.from(this).inflate(
				R.layout.layout_hot_city, null);
		initHeader();
		mListView.addHeaderView(mHeaderView);

	}

	private void initHeader() {
		mHotLv = (ScrollListView) mHeaderView.findViewById(R.id.hot_city_lv);
		mCurrentTv = (TextView) mHeaderView
				.findViewById(R.id.hot_city_current_tv);

		// 当前城市文本设置
		mCurrentTv.setText(XSharePrefencesManager.get("city", "  "));// 这里是读取城市名

		// 点击当前城市事件监听
		mCurrentTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//返回上个活动页面
				finish();
				
			}
		});
	}

	private void initData() {
		mList = new ArrayList<RegionVo>();
		mHotList = new ArrayList<RegionVo>();
		mAdapter = new CityAdapter(this, mList);

		mListView.setXListViewListener(this);
		mListView.setPullLoadEnable(false);
		mListView.setFooterDividersEnabled(false);
		mListView.setOnItemClickListener(this);
		mListView.setAdapter(mAdapter);

		mHotLv.setOnItemClickListener(this);

		mSideBar.setOnTouchingLetterChangedListener(this);
		mSortTv.setVisibility(View.INVISIBLE);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so returning to this page refreshes the list.
		addressLogic.getCity();
	}

	private void refreshAdapters() {

		mAdapter.setList(mList); // 一般城市

		// 获取热门城市
		mHotList.clear();
		for (RegionVo region : mList) {
			if (region.getIs_hot() == 1) {
				mHotList.add(region);
			}
		}
		mHotLv.setAdapter(new CityAdapter(this, mHotList));
		mAdapter.notifyDataSetChanged();

	}

	@Override
	public void handleStateMessage(Message msg) {
		switch (msg.what) {
		case 70000015:
			mListView.stopRefresh(true);
			List<RegionVo> lists = (List<RegionVo>) msg.obj;
			mList.clear();
			// 原数据根据首字母排序
			for (int i = 1; i <= ListSideBar.b.length-1 ; i++) {
				for (int j = 0; j < lists.size(); j++) {
					RegionVo regionVo = lists.get(j);
					if (PinYinUtils.getFirstAlphaChar(regionVo.getRegion_name())
							.equals(ListSideBar.b[i]) 
							&& regionVo.getRegion_type()==2) {
						mList.add(regionVo);
					}

				}
			}

			// Both branches refresh the adapters so stale rows and hot cities are cleared; an
			// empty result also shows a toast.
			if (mList != null && mList.size() > 0) {
				refreshAdapters();
				System.out.println(mList.toArray().toString());
			} else {
				refreshAdapters();
				ToastUtil.showMessage("暂无城市信息");
			}
			break;
		case 70000016:
			mList.clear();
			refreshAdapters();
			ToastUtil.showMessage((String) msg.obj);
			mListView.stopRefresh(false);
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		addressLogic.getCity();
	}

	@Override
	public void onLoadMore() {

	}

	public IAddressLogic getAddressLogic() {
		return addressLogic;

	}

	public void setAddressLogic(IAddressLogic addressLogic) {
		this.addressLogic = addressLogic;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, int position,
			long id) {
		// Header rows report a negative id and are ignored; the id then serves as the list index,
		// so the adapter's item ids must equal positions.
		if (id < 0)
			return;

		// The hot-city list in the header and the main list share this handler, so the tapped view
		// picks which list the index refers to.
		final List<RegionVo> regions = parent == mHotLv ? mHotList : mList;

		final int index = (int) id;
		//城市名
		ToastUtil.showMessage("选择城市：" + regions.get(index).getRegion_name());
		// Saved so the header shows this city the next time the page opens.
		XSharePrefencesManager.put("city", regions.get(index).getRegion_name());
		//数据传递
		Intent intent=new Intent();
		intent.putExtra("city", regions.get(index).getRegion_name());
		setResult(RESULT_CITY,intent);
	  	CityActivity.this.finish();
	}

	@Override
	public void onTouchingLetterChanged(String s) {
		mSortTv.setText(s);
		mSortTv.setVisibility(View.VISIBLE);

		// Reposting restarts the delay, so the letter bubble hides one second after the last
		// letter change.
		mSortHandler.removeCallbacks(mSortThread);
		mSortHandler.postDelayed(mSortThread, 1000);
		int position = alphaIndexer(s);
		// A result of 0 leaves the list where it is; otherwise the header count is added because
		// header rows come before the first city.
		if (position > 0) {
			mListView.setSelection(position + mListView.getHeaderViewsCount());
		}
	}

	/**
	 * Created on the main thread with the activity, so the runnable below runs on the UI thread.
	 */
	private Handler mSortHandler = new Handler() {
	};

	private Runnable mSortThread = new Runnable() {
		@Override
		public void run() {
			mSortTv.setVisibility(View.GONE);
		}
	};

	/**
	 * 字母索引
	 * 
	 * @param str
	 * @return
	 */
	public int alphaIndexer(String str) {
		// For example, with first letters A, A, B, D: "B" returns 2 at the break, "C" also returns
		// 2 as the last smaller entry, and a letter before A returns 0.
		int position = 0;
		/*
		 * 从listview第一个条目开始遍历比较str和当前位置的条目，
		 * 返回首个等于str的条目位置，没有则返回最后一个小于str的条目位置
		 */
		for (int i = 0; i < mList.size(); i++) {
			int comp = PinYinUtils.getFirstAlphaChar(
					mList.get(i).getRegion_name()).compareTo(str);
			if (comp < 0) {
				// 比较结果小于0说明当前条目在str之前，记录位置
				position = i;
			} else if (comp == 0) {
				// 如果比较结果等于说明当前条目就是要找的
				position = i;
				break;
			}
		}

		return position;
	}
}
