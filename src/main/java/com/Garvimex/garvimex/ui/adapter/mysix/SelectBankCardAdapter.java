/*
 * Lists bank cards as a bank name over a masked card number, built in code for each row. When a
 * SideslipListView is passed in, every row also gets a delete button placed after a screen-wide
 * content block. Tapping the button calls HttpRequestClient.deleteBank. On success it removes that
 * card from the shared list, refreshes the adapter and calls turnNormal on the list view. If the
 * list view is null, rows have no button and the adapter only displays.
 */
package com.Garvimex.garvimex.ui.adapter.mysix;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.model.net.response.BankInfoResponse;
import com.Garvimex.garvimex.model.net.response.pay.MyBankCardResponse;
import com.Garvimex.garvimex.ui.view.xlistview.SideslipListView;
import com.Garvimex.garvimex.util.ToastUtil;

import java.util.List;

/**
 * 银行卡列表：银行名称和只显示后四位的卡号。
 * 传入SideslipListView时（我的银行卡），每行右侧有"解绑"按钮，左滑露出，点击后解除绑定并移除该行。
 */
public class SelectBankCardAdapter extends BaseAdapter {

    private Context mContext;
    private List<MyBankCardResponse.RespbodyBean> mList;
    /**
     * When null, rows have no delete button, so the click handler never reaches this field.
     */
    private SideslipListView mSideslipListView;

    public SelectBankCardAdapter(Context context, List<MyBankCardResponse.RespbodyBean> list, SideslipListView sideslipListView) {
        this.mContext = context;
        this.mList = list;
        this.mSideslipListView = sideslipListView;
    }

    /**
     * Replaces the list only; as with any BaseAdapter, the caller has to call notifyDataSetChanged
     * for the screen to change.
     */
    public void setList(List<MyBankCardResponse.RespbodyBean> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new row and its own click handler; rows
        // with and without the button are never mixed up.
        float density = mContext.getResources().getDisplayMetrics().density;
        int pad = (int) (14 * density);
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;

        LinearLayout row = new LinearLayout(mContext);
        row.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout content = new LinearLayout(mContext);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(pad, pad, pad, pad);
        TextView name = new TextView(mContext);
        name.setTextColor(Color.BLACK);
        name.setTextSize(16);
        content.addView(name);
        TextView number = new TextView(mContext);
        number.setTextColor(Color.GRAY);
        content.addView(number);
        // The text block is exactly one screen wide, which leaves any button added after it
        // outside the visible width.
        row.addView(content, new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT));

        final MyBankCardResponse.RespbodyBean bean = mList.get(position);
        name.setText(bean.getBank_name());
        number.setText(maskCardNo(bean.getBank_account_no()));

        if (mSideslipListView != null) {
            // 删除按钮放在屏幕右侧外，SideslipListView左滑时露出
            TextView delete = new TextView(mContext);
            delete.setText("解绑");
            delete.setTextColor(Color.WHITE);
            delete.setBackgroundColor(0xFFE53935);
            delete.setGravity(Gravity.CENTER);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HttpRequestClient.deleteBank(mContext, bean.getId(), new HttpDataListener<List<BankInfoResponse>>() {
                        @Override
                        public void onNext(List<BankInfoResponse> response) {
                            // The card is removed by object, not by the captured position, so the
                            // right entry goes even if earlier deletions have shifted positions.
                            mList.remove(bean);
                            notifyDataSetChanged();
                            mSideslipListView.turnNormal();
                            ToastUtil.showMessage("解绑成功");
                        }
                    });
                }
            });
            // The button is a fixed fraction of the screen, for example 1080 / 4.5 = 240 px wide,
            // and it takes the row's full height.
            row.addView(delete, new LinearLayout.LayoutParams((int) (screenWidth / 4.5), LinearLayout.LayoutParams.MATCH_PARENT));
        }
        return row;
    }

    /**
     * 卡号只显示后四位，如"**** **** **** 1234"
     */
    private String maskCardNo(String cardNo) {
        // A null number is shown as an empty line, not as the text "null".
        if (cardNo == null) {
            return "";
        }
        // Numbers of four digits or fewer are shown as they are, for example "123" stays "123".
        if (cardNo.length() <= 4) {
            return cardNo;
        }
        // Keeps only the last four characters, for example "6222020200001234" becomes "**** ****
        // **** 1234".
        return "**** **** **** " + cardNo.substring(cardNo.length() - 4);
    }
}
