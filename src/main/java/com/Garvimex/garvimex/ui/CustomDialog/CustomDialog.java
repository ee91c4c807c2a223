/*
 * Builds a simple alert dialog entirely in code: the Builder collects a title, a message and up to
 * two button texts with listeners, and create() lays them out in a white vertical LinearLayout
 * inside a title-less CustomDialog. Each part appears only if its text was set, and the button row
 * is added even when it is empty. A button click calls its listener with the dialog and the
 * matching DialogInterface constant, or dismisses the dialog when no listener was given. Each
 * create() builds a new dialog from the values set so far.
 */
package com.Garvimex.garvimex.ui.CustomDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、内容和确定/取消两个按钮，用Builder设置后create
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context mContext;
        private String mTitle;
        private String mMessage;
        private String mPositiveText;
        private String mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.mMessage = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.mPositiveText = text;
            this.mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.mNegativeText = text;
            this.mNegativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(mContext);
            // Must come before setContentView below, since a window feature can't be requested
            // once content is set; it drops the platform title bar because the title is drawn as a
            // TextView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            int pad = dp(16);

            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setMinimumWidth(dp(280));

            if (mTitle != null) {
                TextView title = new TextView(mContext);
                title.setText(mTitle);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                title.setTextColor(Color.BLACK);
                title.setGravity(Gravity.CENTER);
                // No bottom padding here, so the message's top padding sets the gap between title
                // and message.
                title.setPadding(pad, pad, pad, 0);
                root.addView(title);
            }
            if (mMessage != null) {
                TextView message = new TextView(mContext);
                message.setText(mMessage);
                message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                message.setTextColor(Color.DKGRAY);
                message.setGravity(Gravity.CENTER);
                message.setPadding(pad, pad, pad, pad);
                root.addView(message);
            }

            LinearLayout buttons = new LinearLayout(mContext);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Negative is added first, so with both buttons it sits on the left and positive on
            // the right.
            if (mNegativeText != null) {
                buttons.addView(makeButton(dialog, mNegativeText, mNegativeListener,
                        DialogInterface.BUTTON_NEGATIVE, Color.DKGRAY));
            }
            if (mPositiveText != null) {
                buttons.addView(makeButton(dialog, mPositiveText, mPositiveListener,
                        DialogInterface.BUTTON_POSITIVE, 0xFF2E7D32));
            }
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }

        private Button makeButton(final CustomDialog dialog, String text,
                                  final DialogInterface.OnClickListener listener, final int which, int color) {
            Button button = new Button(mContext);
            button.setText(text);
            button.setTextColor(color);
            // Width 0 with weight 1 splits the row equally: two buttons get half each, and a
            // single button fills the row.
            button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the dialog stays open; the listener has to call dismiss
                    // itself if the dialog should close.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            return button;
        }

        /**
         * Rounds to the nearest pixel: at density 1.33, dp(16) is 21.28 + 0.5 = 21.78, cast to 21.
         */
        private int dp(int value) {
            return (int) (value * mContext.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
