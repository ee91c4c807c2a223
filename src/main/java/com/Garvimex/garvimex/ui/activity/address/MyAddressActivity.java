/*
 * Shows the user's saved delivery addresses in a pull-to-refresh list, and lets them open, pick or
 * add one. onCreate builds the views and binds an adapter to a list the activity owns. On each
 * resume and each pull refresh, if verifyLogin passes, it asks addressLogic for the list, and
 * handleStateMessage then fills the list or shows an error. Leaving with an empty list sets result
 * 1101.
 */
package com.Garvimex.garvimex.ui.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.logic.IAddressLogic;
import com.Garvimex.garvimex.model.vo.AddressVo;
import com.Garvimex.garvimex.model.vo.RegionVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.adapter.usercenter.AddressAdapter;
import com.Garvimex.garvimex.ui.view.xlistview.XListView;
import com.Garvimex.garvimex.ui.view.xlistview.XListView.IXListViewListener;
import com.Garvimex.garvimex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/*
 *   收货地址列表页。
 * 在 handleStateMessage中，如果list为空，而且没有新建过地址页面，则启动新建页面。
 */

public class MyAddressActivity extends XBaseActivity implements
        OnClickListener, IXListViewListener, OnItemClickListener {

    // 是否来自订单页面
    private boolean isFromOrder = false;
    // 是否已经启动过新建地址页面。
    private boolean isShowNew = false;

    private XListView mListView;
    private ImageView mAddBtn;
    private TextView mEmptyTv;

    /**
     * The one list instance shared with mAdapter; it is cleared and refilled in place, never
     * replaced.
     */
    private List<AddressVo> mList;
    private AddressAdapter mAdapter;
    private IAddressLogic addressLogic;

    private boolean isGetListSuccess = false;
    private boolean isGetRegionListSuccess = false;

    private ArrayList<RegionVo> mRegionVoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first, because initData attaches the adapter to the mListView that
        // initView finds.
        initView();
        initData();
    }

    private void initView() {
        setTitleStyle(getString(R.string.my_address), true);

        setContentView(R.layout.activity_my_address);

        setLeftBtn(R.drawable.icon_back_black, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty or unloaded list reports result 1101 before closing; with addresses
                // present, no result is set here.
                if (mList == null || mList.size() <= 0) {
                    setResult(1101);
                }

                finish();
            }
        });

        mListView = (XListView) findViewById(R.id.my_address_lv);

        mAddBtn = (ImageView) findViewById(R.id.my_address_add_btn);
        mAddBtn.setOnClickListener(this);

        mEmptyTv = (TextView) findViewById(R.id.my_address_empty_tv);
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String s = extras.getString("from_order");
            // Any non-empty from_order value turns on pick mode; with no extras at all, the flag
            // keeps its default of false.
            if (!TextUtils.isEmpty(s)) {
                isFromOrder = true;
            } else {
                isFromOrder = false;
            }
        }

        mList = new ArrayList<AddressVo>();

        mAdapter = new AddressAdapter(getBaseContext(), mList);
        mListView.setXListViewListener(this);
        mListView.setPullLoadEnable(false);
        mListView.setFooterDividersEnabled(false);
        mListView.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every return to this screen, and is skipped when verifyLogin returns false.
        if (verifyLogin()) {
            addressLogic.getList();
        }
    }

    /** 刷新adapter数据 */
    private void refreshAdapters() {
        mAdapter.setList(mList);
        mAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleStateMessage(Message message) {
        switch (message.what) {

            // Success case: obj is cast to the address list, and the pull refresh is ended.
            case 70000003:
                mListView.stopRefresh(true);

                List<AddressVo> addressList = (List<AddressVo>) message.obj;
                // Cleared before copying so repeated loads never duplicate rows; a null or empty
                // result leaves the list empty.
                mList.clear();

                if (addressList != null && addressList.size() > 0) {// list有值，则隐藏空提示页面
                    mList.addAll(addressList);

                    mEmptyTv.setVisibility(View.GONE);
                } else {// list没值，则显示空提示页面
                    mEmptyTv.setVisibility(View.VISIBLE);

                    // isShowNew limits the automatic jump to once per activity instance. For
                    // example, coming back from the new-address screen without saving shows the
                    // empty text but does not open that screen again.
                    if (!isShowNew) {// 第一次显示空页面，跳转到新建地址页面
                        isShowNew = true;
                        ToastUtil.showMessage(R.string.toast_address_add_new);
                        go2Activity("com.xxh.activity.ADDRESS_NEW");
                    }
                }

                refreshAdapters();
                break;

            // Failure case: obj is the text to show, and the list keeps its previous rows.
            case 70000004:
                ToastUtil.showMessage((String) message.obj);

                mListView.stopRefresh(false);
                break;

        }
    }

    @Override
    public void onRefresh() {
        if (verifyLogin()) {
            addressLogic.getList();
        }
    }

    /**
     * Left empty because initData turns pull-to-load off.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_address_add_btn:
                if (verifyLogin()) {
                    go2Activity("com.xxh.activity.ADDRESS_NEW");
                }
                break;
        }
    }

    public IAddressLogic getAddressLogic() {
        return addressLogic;
    }

    public void setAddressLogic(IAddressLogic addressLogic) {
        this.addressLogic = addressLogic;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView header and footer rows report a negative id, so only real rows go on; id, not
        // position, is the index into mList.
        if (id < 0) {
            return;
        }
        if (isFromOrder) {
            Intent intent = new Intent();
            // Pick mode hands the chosen address back under result 1101, the same code the
            // empty-list exits use, so the address_vo extra is what tells the two apart.
            intent.putExtra("address_vo", mList.get((int) id));
            setResult(1101, intent);
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable("address_vo", mList.get((int) id));
            go2Activity("com.xxh.activity.ADDRESS_DETAIL", bundle);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Matches the title back button: with no addresses the key is consumed and 1101 is
            // returned; otherwise default back handling applies.
            if (mList == null || mList.size() <= 0) {
                setResult(1101);
                finish();
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
