/*
 * Lets the user pick a bill header as either a person or a company, with a typed company name, and
 * returns that choice to the screen that launched it. onCreate builds the views and listeners
 * first, then initData reads a BillHeaderVo from the "request_header_vo" extra and presets the
 * checkboxes from its type, or creates an empty one. The two checkboxes behave as a pair: checking
 * one unchecks the other and shows or hides the company field. On confirm the choice is written
 * into the same BillHeaderVo and sent back under "result_header_vo"; cancel finishes without
 * setting a result.
 */
package com.Garvimex.garvimex.ui.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.model.vo.BillHeaderVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.ToastUtil;

public class OrderBillHeaderActivity extends XBaseActivity implements View.OnClickListener {

    private CheckBox mPersonCb;
    private CheckBox mCompanyCb;
    private EditText mCompanyEt;
    private Button mCancelBtn;
    private Button mConfirmBtn;

    /**
     * Holds the header passed in, or a new one when none arrived, so it is non-null once initData
     * has run; onClick writes the confirmed choice into this object and returns it.
     */
    private BillHeaderVo mVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setTitleStyle(getString(R.string.order_bill_header), true);
        setContentView(R.layout.activity_order_bill_header);
        mPersonCb = (CheckBox) findViewById(R.id.order_bill_header_person_cb);
        mCompanyCb = (CheckBox) findViewById(R.id.order_bill_header_company_cb);
        mCompanyEt = (EditText) findViewById(R.id.order_bill_header_company_et);
        mCancelBtn = (Button) findViewById(R.id.order_bill_header_cancel_btn);
        mConfirmBtn = (Button) findViewById(R.id.order_bill_header_confirm_btn);

        // Only the checked transition is handled, so unchecking a box directly leaves both
        // unchecked; onClick rejects that state with a toast.
        mPersonCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mCompanyCb.setChecked(false);
                    // INVISIBLE keeps the field's space in the layout, so the form does not shift
                    // when switching between the two options.
                    mCompanyEt.setVisibility(View.INVISIBLE);
                }
            }
        });
        mCompanyCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPersonCb.setChecked(false);
                    mCompanyEt.setVisibility(View.VISIBLE);
                }
            }
        });

        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mVo = (BillHeaderVo) extras.getSerializable("request_header_vo");
        }

        if (null != mVo) {
            // The type is matched against the same string resources that onClick writes, so a
            // header produced by this screen comes back to the same checkbox state.
            if (mVo.getType().equals(getString(R.string.order_bill_person))) {
                mPersonCb.setChecked(true);
                mCompanyCb.setChecked(false);
            } else if (mVo.getType().equals(getString(R.string.order_bill_company))) {
                mPersonCb.setChecked(false);
                mCompanyCb.setChecked(true);
                mCompanyEt.setText(mVo.getContent());

            } else {
                // Any unrecognized type resets the form to the person option with an empty company
                // name.
                mPersonCb.setChecked(true);
                mCompanyCb.setChecked(false);
                mCompanyEt.setText("");
            }

        } else {
            mVo = new BillHeaderVo();
            mPersonCb.setChecked(true);
            mCompanyCb.setChecked(false);
            mCompanyEt.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_bill_header_cancel_btn:
                finish();
                break;

            case R.id.order_bill_header_confirm_btn:
                // Person wins if checked; for a person the content is set to the same label as the
                // type.
                if (mPersonCb.isChecked()) {
                    mVo.setType(getString(R.string.order_bill_person));
                    mVo.setContent(getString(R.string.order_bill_person));
                } else if (mCompanyCb.isChecked()) {
                    // The name is trimmed both here and when stored, so whitespace-only input is
                    // rejected and "  Ab  " is saved as "Ab".
                    if (TextUtils.isEmpty(mCompanyEt.getText().toString().trim())) {
                        ToastUtil.showMessage(R.string.toast_please_input_all);
                        return;
                    }
                    mVo.setType(getString(R.string.order_bill_company));
                    mVo.setContent(mCompanyEt.getText().toString().trim());

                } else {
                    // Reached only when neither box is checked.
                    ToastUtil.showMessage(R.string.toast_please_input_all);
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("result_header_vo", mVo);
                // The launching activity receives this under result code 3101 and reads the
                // "result_header_vo" extra.
                setResult(3101, intent);
                finish();
                break;
        }
    }
}
