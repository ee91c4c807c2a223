// Stand-in for FlycoDialog's NormalDialog (com.flyco.dialog.widget), written from the app's callers.
package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;

/**
 * A small confirm dialog: optional title, a content text and two buttons (left "取消", right
 * "确定"). The setters return the dialog so they can be chained before show(); the views are built
 * in show(). A button without a listener just closes the dialog.
 */
public class NormalDialog extends Dialog {
    private Context mContext;
    private boolean mTitleShow = true;
    /**
     * The title keeps this value because this stub has no setter for it, unlike the library's
     * NormalDialog, which can change its title, button count and button texts. Here there are
     * always two buttons, labelled "取消" and "确定".
     */
    private String mTitle = "温馨提示";
    private float mTitleTextSize = 17;
    private String mContent = "";
    private int mContentGravity = -1;
    private int mContentTextColor = Color.parseColor("#383838");
    private int mBgColor = Color.WHITE;
    private float mCornerRadius = 3;
    private int mDividerColor = Color.parseColor("#DCDCDC");
    private float mLeftBtnTextSize = 15;
    private float mRightBtnTextSize = 15;
    private int mLeftBtnTextColor = Color.parseColor("#8a000000");
    private int mRightBtnTextColor = Color.parseColor("#8a000000");
    private int mBtnPressColor = Color.parseColor("#E3E3E3");
    private float mWidthScale = 0.88f;
    // 0: title and content aligned left; 1: both centred.
    private int mStyle = 0;
    private OnBtnClickL mLeftListener;
    private OnBtnClickL mRightListener;

    public NormalDialog(Context context) {
        super(context);
        mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public NormalDialog isTitleShow(boolean titleShow) {
        mTitleShow = titleShow;
        return this;
    }

    public NormalDialog content(String content) {
        mContent = content;
        return this;
    }

    public NormalDialog style(int style) {
        mStyle = style;
        return this;
    }

    public NormalDialog titleTextSize(float titleTextSize) {
        mTitleTextSize = titleTextSize;
        return this;
    }

    public NormalDialog bgColor(int bgColor) {
        mBgColor = bgColor;
        return this;
    }

    public NormalDialog cornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        return this;
    }

    public NormalDialog contentGravity(int gravity) {
        mContentGravity = gravity;
        return this;
    }

    public NormalDialog contentTextColor(int color) {
        mContentTextColor = color;
        return this;
    }

    public NormalDialog dividerColor(int color) {
        mDividerColor = color;
        return this;
    }

    public NormalDialog btnTextSize(float left, float right) {
        mLeftBtnTextSize = left;
        mRightBtnTextSize = right;
        return this;
    }

    public NormalDialog btnTextColor(int left, int right) {
        mLeftBtnTextColor = left;
        mRightBtnTextColor = right;
        return this;
    }

    public NormalDialog btnPressColor(int color) {
        mBtnPressColor = color;
        return this;
    }

    public NormalDialog widthScale(float widthScale) {
        mWidthScale = widthScale;
        return this;
    }

    /**
     * The first listener belongs to the left button, the second to the right one.
     */
    public void setOnBtnClickL(OnBtnClickL... listeners) {
        // Listeners after the second are ignored in this stub. The library's dialog gives a third
        // listener to its middle button, which this stub does not have.
        mLeftListener = listeners.length > 0 ? listeners[0] : null;
        mRightListener = listeners.length > 1 ? listeners[1] : null;
    }

    @Override
    public void show() {
        setContentView(buildView());
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * mWidthScale);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        super.show();
    }

    private View buildView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(mBgColor);
        bg.setCornerRadius(dp(mCornerRadius));
        root.setBackground(bg);

        int side = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        if (mTitleShow) {
            TextView title = new TextView(mContext);
            title.setText(mTitle);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTitleTextSize);
            title.setTextColor(mContentTextColor);
            title.setGravity(mStyle == 1 ? Gravity.CENTER : side);
            title.setPadding(dp(15), dp(15), dp(15), 0);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        TextView content = new TextView(mContext);
        content.setText(mContent);
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        content.setTextColor(mContentTextColor);
        content.setGravity(mContentGravity != -1 ? mContentGravity : (mStyle == 1 ? Gravity.CENTER : side));
        content.setMinHeight(dp(68));
        content.setPadding(dp(15), dp(10), dp(15), dp(10));
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        View line = new View(mContext);
        line.setBackgroundColor(mDividerColor);
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(mContext);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.addView(buildButton("取消", mLeftBtnTextSize, mLeftBtnTextColor, true),
                new LinearLayout.LayoutParams(0, dp(45), 1));
        View split = new View(mContext);
        split.setBackgroundColor(mDividerColor);
        buttons.addView(split, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
        buttons.addView(buildButton("确定", mRightBtnTextSize, mRightBtnTextColor, false),
                new LinearLayout.LayoutParams(0, dp(45), 1));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private TextView buildButton(String text, float textSize, int textColor, final boolean left) {
        TextView btn = new TextView(mContext);
        btn.setText(text);
        btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        btn.setTextColor(textColor);
        btn.setGravity(Gravity.CENTER);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(mBtnPressColor));
        states.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        btn.setBackground(states);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnBtnClickL listener = left ? mLeftListener : mRightListener;
                if (listener != null) {
                    listener.onBtnClick();
                } else {
                    dismiss();
                }
            }
        });
        return btn;
    }

    private int dp(float dp) {
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }
}
