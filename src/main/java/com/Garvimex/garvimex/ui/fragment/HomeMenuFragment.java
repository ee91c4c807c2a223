/*
 * Shows the home menu as a list and passes each tapped row's position to an optional
 * OnHomeMenuListener. On every resume it reads the user_type preference and restyles the menu
 * background and adapter for an ordinary user (type 1) or any other type. It restyles only when
 * the type has changed since the last resume.
 */
package com.Garvimex.garvimex.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.ui.adapter.home.HomeMenuAdapter;
import com.Garvimex.garvimex.ui.fragment.base.XBaseFragment;

/**
 * 首页菜单
 */
public class HomeMenuFragment extends XBaseFragment implements AdapterView.OnItemClickListener {
    private HomeMenuAdapter mAdapter;
    private ListView mLv;
    private LinearLayout mLayout;

    private OnHomeMenuListener mMenuListener;

    /**
     * Last applied user type. -1 differs from the default type 1, so the first onResume applies a
     * theme unless the stored type is itself -1.
     */
    private int mCurrentUserType = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_menu, null);
        mLayout = (LinearLayout) view.findViewById(R.id.home_menu_layout);
        // The ordinary background is set up front, so the menu has a background before onResume
        // applies the stored theme.
        mLayout.setBackgroundResource(R.drawable.bg_home_menu_ordinary);
        mLv = (ListView) view.findViewById(R.id.home_menu_lv);
        mLv.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    private void initData() {
        mAdapter = new HomeMenuAdapter(getActivity());
        mLv.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener set, clicks are ignored. The raw row position is passed on unchanged.
        if (mMenuListener != null) {
            mMenuListener.onHomeMenuClick(position);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        switchUserTheme();
    }

    /**
     * 设置不同用户类型的主题<br>
     * 1 为普通用户，其他为VVIP用户
     */
    private void switchUserTheme() {
        /** 用户类型：普通,VVIP */
        int currentUserType = XSharePrefencesManager.get("user_type", 1);
        // Restyles only when the type has changed. For example, type 1 uses the ordinary
        // background with setVip(false), and type 2 uses the VVIP background with setVip(true).
        if (mCurrentUserType != currentUserType) {
            if (currentUserType == 1) {
                mAdapter.setVip(false);
                mLayout.setBackgroundResource(R.drawable.bg_home_menu_ordinary);
            } else {
                mAdapter.setVip(true);
                mLayout.setBackgroundResource(R.drawable.bg_home_menu_vvip);
            }
            mAdapter.notifyDataSetChanged();
            mCurrentUserType = currentUserType;
        }
    }

    public void setHomeMenuListener(OnHomeMenuListener menuListener) {
        mMenuListener = menuListener;
    }

    public static interface OnHomeMenuListener {
        public void onHomeMenuClick(int position);
    }

}
