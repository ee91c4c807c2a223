package com.Garvimex.garvimex.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.http.HttpManager;
import com.Garvimex.garvimex.http.retrofit.http.RetrofitManager;
import com.Garvimex.garvimex.http.retrofit.model.AddShippingResponse;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写退货物流
 * The buyer sends the goods of a return (extra "rec_id") back and enters the courier and the
 * tracking number here. On success the screen closes with result code 2 and the number under
 * "ship_number".
 */
public class UploadShippingActivity extends XBaseActivity implements View.OnClickListener {

    private Spinner mCompanySp;
    private EditText mNumberEt;
    private Button mCommitBtn;

    private int recId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleStyle(getString(R.string.upload_shipping), true);
        setContentView(R.layout.activity_upload_shipping);
        mCompanySp = (Spinner) findViewById(R.id.upload_shipping_company_sp);
        mNumberEt = (EditText) findViewById(R.id.upload_shipping_number_et);
        mCommitBtn = (Button) findViewById(R.id.upload_shipping_commit_btn);
        mCommitBtn.setOnClickListener(this);

        recId = getIntent().getIntExtra("rec_id", 0);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.upload_shipping_commit_btn) {
            final String number = mNumberEt.getText().toString().trim();
            if (TextUtils.isEmpty(number)) {
                ToastUtil.showMessage("请填写物流单号");
                return;
            }
            JSONObject params = new JSONObject();
            try {
                params.put("user_id", XSharePrefencesManager.get("user_id", 0));
                params.put("rec_id", recId);
                // 物流公司编号：列表中的第几项（从1开始）
                params.put("shipping_id", mCompanySp.getSelectedItemPosition() + 1);
                params.put("invoice_no", number);
                HttpManager.getInstance().with(this)
                        .setObservable(RetrofitManager.getInstance().getApiService()
                                .addShippingInfo(URLEncoder.encode(params.toString(), "UTF-8")))
                        .setDataListener(new HttpDataListener<AddShippingResponse>() {
                            @Override
                            public void onNext(AddShippingResponse response) {
                                ToastUtil.showMessage("物流信息提交成功");
                                Intent intent = new Intent();
                                intent.putExtra("ship_number", number);
                                setResult(2, intent);
                                finish();
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
}
