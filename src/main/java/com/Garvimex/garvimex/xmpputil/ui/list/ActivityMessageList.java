/*
 * Hosts a two-tab message screen: the chat-session list and the order-message list take turns in
 * the msg_list_fragment_layout container. Tapping a tab that is not already selected does two
 * things at once: it recolours both labels and swaps the fragment, and it starts an underline
 * animation. When that animation ends, its listener applies the same colours again, shows only the
 * new tab's underline and replaces the fragment once more. The isLeftSelected flag keeps the two
 * tabs from both acting as selected, and a back button or any key press closes the screen.
 */
package com.Garvimex.garvimex.xmpputil.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.xmpputil.DB.SessionDBManger;
import com.Garvimex.garvimex.xmpputil.model.Session;
import com.Garvimex.garvimex.xmpputil.ui.adapter.SessionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息列表主页面Activity
 */
public class ActivityMessageList extends FragmentActivity implements View.OnClickListener
{
    public static int CHAT_CODE_RESULT = 100;
   
    private SessionAdapter adapter;
    private SessionDBManger sessionDB;
	private List<Session> sessionList = new ArrayList<Session>(); // 会话列表
    
    //左右两个Fragment切换
  	private ChatMsgListFragment mChatMsgListFragment;
  	private OrderMsgListFragment mOrderMsgListFragment;
  	
  	/**
  	 * The two tab labels; the selected one gets the selected text and background colours, the
  	 * other gets the unselected pair.
  	 */
  	private TextView mChatMsgTv;
  	private TextView mOrderMsgTv;
  	/**
  	 * Underlines under the left (chat) and right (order) tabs; after either animation ends exactly
  	 * one of them is visible.
  	 */
  	private View mLeftLineView;
  	private View mRightLineView;
  	/**
  	 * Back button; onClick finishes the activity when it is tapped.
  	 */
  	private ImageView mBtn;
  	
  	//动画类
  	private Animation mLeftAnimation;
  	/**
  	 * mLeftAnimation runs on the left underline when switching to the order tab, and
  	 * mRightAnimation runs on the right underline when switching back to chat.
  	 */
  	private Animation mRightAnimation;
  	
  	//选中与未选中颜色
  	private int mSelectedTextColor;
  	private int mUnselectedTextColor;
  	private int mSelectedBackGroundColor;
  	private int mUnselectedBackGroundColor;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_msg_list);
	    //默认为会话列表
	    mChatMsgListFragment = new ChatMsgListFragment();
	    mOrderMsgListFragment = new OrderMsgListFragment();
	    // The chat list is shown first, which matches isLeftSelected starting as true.
	    getSupportFragmentManager().beginTransaction().replace(R.id.msg_list_fragment_layout, mChatMsgListFragment)
	    	.commit();
	    // Must run after setContentView, because it looks views up by id in the inflated layout.
	    initView();
	}
	
	private void initView() {
		mChatMsgTv = (TextView) findViewById(R.id.msg_list_chat_tv);
		mOrderMsgTv = (TextView) findViewById(R.id.msg_list_order_tv);
		mBtn = (ImageView) findViewById(R.id.chat_left_btn);
		
		mChatMsgTv.setOnClickListener(this);
    	mOrderMsgTv.setOnClickListener(this);
    	mBtn.setOnClickListener(this);
    	
    	mLeftLineView = findViewById(R.id.msg_list_left_line);
    	mRightLineView = findViewById(R.id.msg_list_right_line);
    	
		// The colours and animations set up here are read by both animation listeners and by
		// onClick, so they must exist before any tab tap.
		initAnimation();
	}
	//初始化动画
	private void initAnimation() {
		mSelectedTextColor = getResources().getColor(R.color.white);
		mUnselectedTextColor = getResources().getColor(R.color.yellow_orange);
		mSelectedBackGroundColor = getResources().getColor(R.color.yellow_orange);
		mUnselectedBackGroundColor = getResources().getColor(R.color.white_grey);
		
		 //线条由左向右移动的动画
		mLeftAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_line_move_right);
		mLeftAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Sets the order-tab-selected state at the end of the move-right animation;
				// onClick has already applied the same colours, so this mainly adds the underline
				// swap.
				mChatMsgTv.setTextColor(mUnselectedTextColor);
				mChatMsgTv.setBackgroundColor(mUnselectedBackGroundColor);
				mOrderMsgTv.setTextColor(mSelectedTextColor);
				mOrderMsgTv.setBackgroundColor(mSelectedBackGroundColor);
				
				mLeftLineView.setVisibility(View.INVISIBLE);
		    	mRightLineView.setVisibility(View.VISIBLE);
		    	
		    	// This replaces the container with the order fragment a second time, after onClick
		    	// did it immediately.
		    	getSupportFragmentManager().beginTransaction()
		    		.replace(R.id.msg_list_fragment_layout, mOrderMsgListFragment).commit();
			}
		});  
		//线条由右向左移动的动画
		mRightAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_line_move_left);
		mRightAnimation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				//重置左边的按钮
				mChatMsgTv.setTextColor(mSelectedTextColor);
				mChatMsgTv.setBackgroundColor(mSelectedBackGroundColor);
				mOrderMsgTv.setTextColor(mUnselectedTextColor);
				mOrderMsgTv.setBackgroundColor(mUnselectedBackGroundColor);
				
				mLeftLineView.setVisibility(View.VISIBLE);
		    	mRightLineView.setVisibility(View.INVISIBLE);
		        //点击左边由右向左移动动画时，显示会话列表
		    	getSupportFragmentManager().beginTransaction()
		    		.replace(R.id.msg_list_fragment_layout, mChatMsgListFragment).commit();
			}
		});
	}

	/**
	 * True while the chat tab is selected; onClick checks it so tapping the tab that is already
	 * selected does nothing.
	 */
	private boolean isLeftSelected = true;
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Cleared whenever any activity started from here returns, whatever the request or result
		// code.
		HasBeginTheChat = false;//没有开始交谈
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Every key, not only back, finishes the activity before the event goes on to the default
		// handling.
		this.finish();
		return super.onKeyDown(keyCode, event);
	}

	private boolean HasBeginTheChat = false;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chat_left_btn:
			finish();
			break;
		case R.id.msg_list_chat_tv:
			// For example, with the order tab selected (flag false), tapping chat plays
			// mRightAnimation, sets the flag true and shows the chat list; a second tap on chat is
			// then ignored.
			if (!isLeftSelected) {
		    	mRightLineView.startAnimation(mRightAnimation);
		    	isLeftSelected = true;
			    //重置左边的按钮
				mChatMsgTv.setTextColor(mSelectedTextColor);
				mChatMsgTv.setBackgroundColor(mSelectedBackGroundColor);
				mOrderMsgTv.setTextColor(mUnselectedTextColor);
				mOrderMsgTv.setBackgroundColor(mUnselectedBackGroundColor);
			        //点击左边由右向左移动动画时，显示会话列表
			    getSupportFragmentManager().beginTransaction()
			    		.replace(R.id.msg_list_fragment_layout, mChatMsgListFragment).commit();
			}
			break;
		case R.id.msg_list_order_tv:
			if (isLeftSelected) {
	    		// The animation's end listener later repeats the colour change and the fragment
	    		// replacement below, and also swaps the underline visibility.
	    		mLeftLineView.startAnimation(mLeftAnimation);
	    		isLeftSelected = false;
	    		
	    		mChatMsgTv.setTextColor(mUnselectedTextColor);
				mChatMsgTv.setBackgroundColor(mUnselectedBackGroundColor);
				mOrderMsgTv.setTextColor(mSelectedTextColor);
				mOrderMsgTv.setBackgroundColor(mSelectedBackGroundColor);
				
				getSupportFragmentManager().beginTransaction()
		    		.replace(R.id.msg_list_fragment_layout, mOrderMsgListFragment).commit();
	    	}
			break;

		default:
			break;
		}
	}
}
