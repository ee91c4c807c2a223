package com.Garvimex.garvimex.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.http.retrofit.model.AddShippingResponse;
import com.Garvimex.garvimex.http.retrofit.model.GetShippingResponse;
import com.Garvimex.garvimex.model.net.response.cartorders.RespondShippings;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 填写退货物流
 * The buyer sends the goods of a return (extra "rec_id") back: the seller's return address and
 * the carriers come from getShippingList, the chosen carrier and the tracking number go out with
 * addShippingInfo. On success the screen closes with result code 2 and the number under
 * "ship_number".
 */
public class UploadShippingActivity extends XBaseActivity implements View.OnClickListener {

    private TextView mAddressTv;
    private Spinner mCompanySp;
    private EditText mNumberEt;
    private Button mCommitBtn;

    private int recId;
    private List<RespondShippings> mShippings = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleStyle(getString(R.string.upload_shipping), true);
        setContentView(R.layout.activity_upload_shipping);
        mAddressTv = (TextView) findViewById(R.id.upload_shipping_address_tv);
        mCompanySp = (Spinner) findViewById(R.id.upload_shipping_company_sp);
        mNumberEt = (EditText) findViewById(R.id.upload_shipping_number_et);
        mCommitBtn = (Button) findViewById(R.id.upload_shipping_commit_btn);
        mCommitBtn.setOnClickListener(this);

        recId = getIntent().getIntExtra("rec_id", 0);
        HttpRequestClient.getShippingList(this, recId, new HttpDataListener<GetShippingResponse>() {
            @Override
            public void onNext(GetShippingResponse response) {
                mAddressTv.setText(response.getAddress());
                List<String> names = new ArrayList<>();
                if (response.getShippingList() != null) {
                    mShippings = response.getShippingList();
                }
                for (RespondShippings shipping : mShippings) {
                    names.add(shipping.getShipping_name());
                }
                mCompanySp.setAdapter(new ArrayAdapter<>(UploadShippingActivity.this,
                        android.R.layout.simple_spinner_dropdown_item, names));
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.upload_shipping_commit_btn) {
            final String number = mNumberEt.getText().toString().trim();
            int position = mCompanySp.getSelectedItemPosition();
            if (position < 0 || position >= mShippings.size()) {
                ToastUtil.showMessage("请选择物流公司");
                return;
            }
            if (TextUtils.isEmpty(number)) {
                ToastUtil.showMessage("请填写物流单号");
                return;
            }
            HttpRequestClient.addShippingInfo(this, recId, mShippings.get(position).getShipping_id(), number,
                    new HttpDataListener<AddShippingResponse>() {
                        @Override
                        public void onNext(AddShippingResponse response) {
                            ToastUtil.showMessage("物流信息提交成功");
                            Intent intent = new Intent();
                            intent.putExtra("ship_number", number);
                            setResult(2, intent);
                            finish();
                        }
                    });
        }
    }
}
