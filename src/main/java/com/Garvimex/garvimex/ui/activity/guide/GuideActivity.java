/*
 * Runs the first-launch guide: four full-screen images in a pager with a dot indicator underneath.
 * Each page is a plain ImageView that an inline PagerAdapter creates from a list of drawable ids
 * and removes again. Only a tap on the last image does anything: it stores false under
 * is_first_in_app in shared preferences and moves on to the home screen.
 */
package com.Garvimex.garvimex.ui.activity.guide;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.ui.view.viewpager.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends XBaseActivity {

    private ViewPager mViewPager;
    private CirclePageIndicator mIndicator;
    private PagerAdapter mAdapter;

    private List<Integer> mGuideList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initData needs the pager and indicator that initView looks up.
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_guide);
        mViewPager = (ViewPager)findViewById(R.id.guide_viewpager);
        mIndicator = (CirclePageIndicator)findViewById(R.id.guide_indicator);
    }

    private void initData() {
        // The list must be filled before the adapter is set, because getCount reads its size.
        initList();
        mAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return mGuideList.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView iv = new ImageView(container.getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                iv.setBackgroundResource(mGuideList.get(position));
                // The page index is stored as a tag so the shared click logic can tell which page
                // was tapped.
                iv.setTag(position);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (Integer)v.getTag();
                        // With four images only index 3 passes; taps on earlier pages are ignored.
                        if (pos == mGuideList.size() - 1) {
                            XSharePrefencesManager.put("is_first_in_app",false);
                            go2Activity("com.xxh.activity.HOME",true);
                        }
                    }
                });
                // The pager expects instantiateItem to add the view to the container itself and
                // return the object that isViewFromObject is later compared against.
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same view that instantiateItem added and returned.
                container.removeView((View)object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity comparison works because the returned key is the page view itself.
                return view == object;
            }
        };
        mViewPager.setAdapter(mAdapter);

        // The indicator is attached after the adapter is set, so it sees the four pages.
        mIndicator.setViewPager(mViewPager);
        mIndicator.setSnap(true);
    }

    private void initList() {
        mGuideList = new ArrayList<Integer>();
        mGuideList.add(R.drawable.welcome1);
        mGuideList.add(R.drawable.welcome2);
        mGuideList.add(R.drawable.welcome3);
        mGuideList.add(R.drawable.welcome4);
    }


}
