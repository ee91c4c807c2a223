/*
 * Lists the saved search keywords from the search_history preferences and opens the goods search
 * screen, either with a tapped keyword or with an empty value. The list is reloaded in onResume,
 * so keywords recorded by GoodsSearchActivity appear on return, and the delete action writes an
 * empty set back to the preferences.
 */
package com.Garvimex.garvimex.ui.activity.search;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.RecordSQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * @ClassName: SearchHistoryActivity.java
 * @Description: 显示历史记录的Activity
 */

public class SearchHistoryActivity extends XBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView mListView;
	private RelativeLayout mSearchLayout;
	private SharedPreferences sharedPreferences;
	private Set<String> searchList = new HashSet<String>();
	private Bundle extras;
	private TextView delete_tv;
	private TextView search_tv;
	private SQLiteDatabase db;
	private RecordSQLiteOpenHelper helper;
	private BaseAdapter adapter;

	private SearchHistoryAdapter arrayAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	private void initView() {

		setContentView(R.layout.activity_category);
		this.mSearchLayout = (RelativeLayout) findViewById(R.id.category_title_layout);
		this.search_tv = (TextView) findViewById(R.id.category_title_tv);
		this.mListView = (ListView) findViewById(R.id.category_lv);
		this.delete_tv = (TextView) findViewById(R.id.delete_his_tv);
		delete_tv.setOnClickListener(this);
		search_tv.setOnClickListener(this);
		mListView.setOnItemClickListener(this);

	}

	private void initData() {

		sharedPreferences = getSharedPreferences("search_history",
				Activity.MODE_PRIVATE);
		// The stored set is only read here, and the adapter gets an array copy of it.
		searchList = sharedPreferences.getStringSet("search_his",
				new HashSet<String>());
		if (searchList != null) {
			arrayAdapter = new SearchHistoryAdapter(searchList.toArray(),
					SearchHistoryActivity.this);
			mListView.setAdapter(arrayAdapter);
			arrayAdapter.notifyDataSetChanged();
		}

		// A single Bundle is reused for every navigation, and search_value is overwritten before
		// each use.
		extras = new Bundle();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Android calls onResume after onCreate, so initData also runs at startup; calling it here
		// rebuilds the adapter with whatever the search screen has added since.
		initData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The view tag is the keyword string set by SearchHistoryAdapter.getView.
		extras.putString("search_value", view.getTag().toString());
		this.go2Activity("com.xxh.activity.GOODS_SEARCH", extras);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.category_title_tv:
			// An empty search_value opens the search screen without starting a search.
			extras.putString("search_value", "");
			this.go2Activity("com.xxh.activity.GOODS_SEARCH", extras);
			break;

		case R.id.delete_his_tv:
			sharedPreferences = getSharedPreferences("search_history",
					Activity.MODE_PRIVATE);
			// copy the stored set, the instance returned by getStringSet must not be modified
			searchList = new HashSet<String>(sharedPreferences.getStringSet("search_his",
					new HashSet<String>()));
			// Both the on-screen list and the stored preference are set to an empty set, so the
			// history stays empty after the activity is resumed.
			searchList.clear();
			arrayAdapter.setData(searchList.toArray());
			arrayAdapter.notifyDataSetChanged();
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putStringSet("search_his", searchList);
			editor.commit();
			break;
		}

	}

}
