/*
 * Shows either a progress bar or a text message, plus an optional retry button whose click is
 * passed to a LoadEvent listener. The constructor inflates layout_loadingview, adds it as the only
 * child and only then looks up the inner views, which is why initView must follow addView. Every
 * retry-button change calls show(), so it also resets the view to the progress-bar state.
 */
package com.Garvimex.garvimex.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;

/**
 * @Title: LoadingView.java
 * @Package com.Garvimex.garvimex.ui.view
 * @Description:加载等待条
 */
public class LoadingView extends RelativeLayout implements View.OnClickListener {

    private ProgressBar loadprogressbar;
    private TextView mTextView;
    private Button nextPageRetry;
    private View mView;
    private View layoutLoading;

    private LoadEvent loadEvent;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with no parent, so the layout parameters are given to addView instead, making
        // the content fill this view.
        mView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_loadingview, null);
        addView(mView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initView();
    }

    private void initView() {
        layoutLoading = findViewById(R.id.layout_loading_text_layout);
        mTextView = (TextView) findViewById(R.id.layout_loading_tv);
        loadprogressbar = (ProgressBar) findViewById(R.id.layout_loading_progressbar);

        nextPageRetry = (Button) findViewById(R.id.layout_loading_retry_btn);
        nextPageRetry.setOnClickListener(this);
        showRetryBtn(false);
    }

    /**
     * @return void
     * @throws
     * @Title: show
     * @Description: 显示
     */
    public void show() {
        show(null);
    }

    public void show(String text) {
        // Null or empty text falls back to the progress bar and hides the text layout.
        if (!TextUtils.isEmpty(text) && mTextView != null) {
            layoutLoading.setVisibility(VISIBLE);
            loadprogressbar.setVisibility(GONE);
            mTextView.setText(text);
        } else {
            layoutLoading.setVisibility(GONE);
            loadprogressbar.setVisibility(VISIBLE);
        }
    }

    public void show(int msgRes) {
        // Only positive ids count as a message; 0 or a negative value shows the progress bar
        // instead.
        if (msgRes > 0 && mTextView != null) {
            layoutLoading.setVisibility(VISIBLE);
            loadprogressbar.setVisibility(GONE);
            mTextView.setText(msgRes);
        } else {
            layoutLoading.setVisibility(GONE);
            loadprogressbar.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The button is hidden before the listener runs, which also returns the view to the
        // progress bar; with no listener set, the click does only that.
        showRetryBtn(false);
        if (loadEvent != null) {
            loadEvent.retryAgain(v);
        }
    }

    /**
     * @param isShowRetryBtn true 显示重试按钮，false 隐藏重试按钮
     * @return void
     * @throws
     * @Title: showRetryBtn
     * @Description: 是否显示重试按钮
     */
    public void showRetryBtn(boolean isShowRetryBtn) {
        if (isShowRetryBtn) {
            nextPageRetry.setVisibility(VISIBLE);
            show();
        } else {
            nextPageRetry.setVisibility(GONE);
            show();
        }
    }

    public void showTextOnly() {
        // Runs first because it calls show(), which would otherwise turn the progress bar back on
        // after it is hidden below.
        showRetryBtn(false);
        if (loadprogressbar != null) {
            loadprogressbar.setVisibility(GONE);
        }
        if (mTextView != null) {
            mTextView.setVisibility(VISIBLE);
        }
    }

    public LoadEvent getLoadEvent() {
        return loadEvent;
    }

    public void setLoadEvent(LoadEvent loadEvent) {
        this.loadEvent = loadEvent;
    }

    /**
     * Callback for the retry button; the clicked button is passed as the view argument.
     */
    public interface LoadEvent {
        /**
         * 点击重试
         */
        public void retryAgain(View view);
    }
}
