/*
 * Runs the screen where a user files a refund or dispute claim for one order item, reading that
 * item from the "order_goods" intent extra and computing the order total that caps the refund. The
 * user picks whether the goods arrived and which claim type they want, types an amount and a
 * reason, and may attach up to three photos from the camera or the gallery. The selections live in
 * shared fields that submitRefund later reads. On OK the inputs are checked, and any photos are
 * uploaded first; then a JSON payload is sent as a URL-encoded query parameter over OkHttp. An
 * HTTP 200 reply sets APPLY_DISPUTE_SUCCESS as the result and closes the screen.
 */
package com.Garvimex.garvimex.ui.activity.order;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.http.retrofit.model.UploadImgResponse;
import com.Garvimex.garvimex.model.net.response.ApplyDisputeRequest;
import com.Garvimex.garvimex.model.vo.OrderGoodsVo;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.ToastUtil;
import com.Garvimex.garvimex.util.upload.ImageUtils;
import com.elvishew.xlog.XLog;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 维权界面
 */
public class ApplyDisputeActivity extends XBaseActivity implements View.OnClickListener {

    /**
     * Result code passed to setResult only after the server answers with HTTP 200, so the calling
     * screen can tell a filed claim from a back press.
     */
    public static final int APPLY_DISPUTE_SUCCESS = 100012;

    /**
     * Click types handed to the two switch methods; they are not the values sent to the server,
     * which those methods map to 0/1 for arrival and 1/2/3 for claim type.
     */
    private static final int SELECT_NOT_RECEIVED = 1;
    private static final int SELECT_HAVE_RECEIVED = 2;
    private static final int SELECT_ONLY_REFUND = 3;
    private static final int SELECT_RETRUN_ALL = 4;
    private static final int SELECT_APPLY_REPAIR = 5;

    /**
     * Sent as reach_status: 0 means goods not received (the starting value), 1 means received.
     */
    private int mShippingSelect = 0;
    /**
     * Sent as back_type: 1 refund only (the starting value), 2 return everything, 3 repair.
     */
    private int mApplySelect = 1;

    private TextView mGoodsNameTv;
    private TextView mGoodsPriceTv;
    private ImageView mIconNotReceived;
    private RelativeLayout mNotReceivedLayout;
    private ImageView mIconHaveReceived;
    private RelativeLayout mHaveReceivedLayout;
    private RelativeLayout mOnlyRefundLayout;
    private RelativeLayout mReturnAllLayout;
    private RelativeLayout mApplyRepairLayout;
    private ImageView mIconOnlyRefund;
    private ImageView mIconReturnAll;
    private ImageView mIconApplyRepair;
    private EditText mRefundEt;
    private EditText mReasonEt;
    private Button mOkBtn;
    private TextView mShippingPriceTv;

    /**
     * Written only after the OK branch has validated the input, and read by submitRefund when it
     * builds the request.
     */
    private double mRefund;

    private OrderGoodsVo mGoodsVo;
    private LinearLayout mActivityApplyDispute;
    /**
     * Upper bound for the refund amount, filled in initData and checked twice in the OK branch.
     */
    private double mTotalAmount;
    private ImageView mUploadImgIcon;
    private ImageView mImage1;
    private ImageView mImage2;
    private ImageView mImage3;
    /**
     * Camera and gallery share this one request code; onActivityResult tells them apart by whether
     * the returned intent carries a data URI.
     */
    private static final int REQUEST_CODE_GET_IMAGE = 1013;
    /**
     * Target file the camera was told to write to, used by onActivityResult when the result comes
     * back without a data URI.
     */
    private String mImagePath;
    // 维权图片路径集合
    private List<String> mImgPathList;
    /**
     * Projection for the resolver query in onActivityResult; the query only tests whether the
     * picked URI can be queried at all.
     */
    String[] proj = {MediaStore.Images.Media.DATA};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, because initData writes text into the views that initView
        // looks up.
        initView();
        initData();
    }

    private void initData() {
        // Capacity matches the three-photo limit, but the limit itself is enforced by the
        // upload-icon click, not by the list.
        mImgPathList = new ArrayList<>(3);
        // The extra is required: if it is missing, mGoodsVo is null and the next line throws.
        mGoodsVo = (OrderGoodsVo) getIntent().getSerializableExtra("order_goods");
        mGoodsNameTv.setText(mGoodsVo.getGoods_name());
        // A single unit shows the bare price; otherwise the count is appended, e.g. price 9.9 and
        // count 2 show "9.9 X2".
        mGoodsPriceTv.setText(mGoodsVo.getGoods_number() == 1 ? mGoodsVo.getGoods_price() + "" : (mGoodsVo.getGoods_price() + " X" + mGoodsVo.getGoods_number()));
        mShippingPriceTv.setText("" + mGoodsVo.getShipping_fee());
        // If either adjusted fee is present, the total is computed in BigDecimal, and a missing
        // adjusted fee falls back to the original one; e.g. adjusted goods fee 8.00, count 2,
        // original shipping 5 gives 8×2+5 = 21.0.
        if (mGoodsVo.getModify_goods_fee()!=null || mGoodsVo.getModify_shipping_fee()!=null) {
            // The original price is turned into BigDecimal through its text form, so the sum uses
            // the printed decimal value.
            BigDecimal goodsFee = mGoodsVo.getModify_goods_fee() != null ? mGoodsVo.getModify_goods_fee() : new BigDecimal(String.valueOf(mGoodsVo.getGoods_price()));
            BigDecimal shippingFee = mGoodsVo.getModify_shipping_fee() != null ? mGoodsVo.getModify_shipping_fee() : BigDecimal.valueOf(mGoodsVo.getShipping_fee());
            mTotalAmount = goodsFee.multiply(BigDecimal.valueOf(mGoodsVo.getGoods_number())).add(shippingFee).doubleValue();
        } else {
            // Without adjustments the total is plain double arithmetic, e.g. price 10, count 3,
            // shipping 6 gives 36.0.
            mTotalAmount = Double.parseDouble(String.valueOf(mGoodsVo.getGoods_price())) * mGoodsVo.getGoods_number() + mGoodsVo.getShipping_fee();
        }
        // The hint shows the cap with two decimals, e.g. 36.0 becomes "36.00", followed by the
        // currency unit.
        mRefundEt.setHint(getString(R.string.input_refund_money) + new DecimalFormat("0.00").format(mTotalAmount) + "元");
    }

    private void initView() {
        setTitleStyle(getString(R.string.apply_refund), true);
        // Every findViewById below depends on this layout having been set first.
        setContentView(R.layout.activity_apply_dispute);
        mGoodsNameTv = (TextView) findViewById(R.id.apply_dispute_goods_name_tv);
        mGoodsNameTv.setOnClickListener(this);
        mGoodsPriceTv = (TextView) findViewById(R.id.apply_dispute_goods_price_tv);
        mGoodsPriceTv.setOnClickListener(this);
        mShippingPriceTv = (TextView) findViewById(R.id.apply_dispute_shipping_price_tv);
        mIconNotReceived = (ImageView) findViewById(R.id.apply_dispute_icon_not_received);
        mIconNotReceived.setOnClickListener(this);
        mNotReceivedLayout = (RelativeLayout) findViewById(R.id.apply_dispute_not_received_layout);
        mNotReceivedLayout.setOnClickListener(this);
        mIconHaveReceived = (ImageView) findViewById(R.id.apply_dispute_icon_have_received);
        mIconHaveReceived.setOnClickListener(this);
        mHaveReceivedLayout = (RelativeLayout) findViewById(R.id.apply_dispute_have_received_layout);
        mHaveReceivedLayout.setOnClickListener(this);
        mIconOnlyRefund = (ImageView) findViewById(R.id.apply_dispute_icon_only_refund);
        mIconOnlyRefund.setOnClickListener(this);
        mOnlyRefundLayout = (RelativeLayout) findViewById(R.id.apply_dispute_only_refund_layout);
        mOnlyRefundLayout.setOnClickListener(this);
        mIconReturnAll = (ImageView) findViewById(R.id.apply_dispute_icon_return_all);
        mIconReturnAll.setOnClickListener(this);
        mReturnAllLayout = (RelativeLayout) findViewById(R.id.apply_dispute_return_all_layout);
        mReturnAllLayout.setOnClickListener(this);
        mIconApplyRepair = (ImageView) findViewById(R.id.apply_dispute_icon_apply_repair);
        mIconApplyRepair.setOnClickListener(this);
        mApplyRepairLayout = (RelativeLayout) findViewById(R.id.apply_dispute_apply_repair_layout);
        mApplyRepairLayout.setOnClickListener(this);
        mRefundEt = (EditText) findViewById(R.id.apply_dispute_refund_et);
        mRefundEt.setOnClickListener(this);
        mReasonEt = (EditText) findViewById(R.id.apply_dispute_reason_et);
        mReasonEt.setOnClickListener(this);
        mOkBtn = (Button) findViewById(R.id.apply_dispute_ok_btn);
        mOkBtn.setOnClickListener(this);
        mActivityApplyDispute = (LinearLayout) findViewById(R.id.activity_apply_dispute);
        mActivityApplyDispute.setOnClickListener(this);
        // The upload icon adds photos, while the three image slots are click targets for deleting
        // the photo they show.
        mUploadImgIcon = (ImageView) findViewById(R.id.apply_dispute_icon_upload_img);
        mImage1 = (ImageView) findViewById(R.id.apply_dispute_image1_iv);
        mImage2 = (ImageView) findViewById(R.id.apply_dispute_image2_iv);
        mImage3 = (ImageView) findViewById(R.id.apply_dispute_image3_iv);
        mUploadImgIcon.setOnClickListener(this);
        mImage1.setOnClickListener(this);
        mImage2.setOnClickListener(this);
        mImage3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the row layouts, the upload icon, the image slots and the OK button have cases;
        // clicks on the other registered views, such as the check icons, fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.apply_dispute_not_received_layout:
                switchShippingSelect(SELECT_NOT_RECEIVED);
                break;
            case R.id.apply_dispute_have_received_layout:
                switchShippingSelect(SELECT_HAVE_RECEIVED);
                break;
            case R.id.apply_dispute_only_refund_layout:
                switchRefundSelect(SELECT_ONLY_REFUND);
                break;
            case R.id.apply_dispute_return_all_layout:
                switchRefundSelect(SELECT_RETRUN_ALL);
                break;
            case R.id.apply_dispute_apply_repair_layout:
                switchRefundSelect(SELECT_APPLY_REPAIR);
                break;
            case R.id.apply_dispute_icon_upload_img:
                // Enforces the three-photo limit before the source picker opens.
                if (mImgPathList.size() == 3) {
                    ToastUtil.showMessage("最多上传3张图片哟~");
                } else {
                    showSelectDialog();
                }
                break;
            case R.id.apply_dispute_image1_iv:
                // A slot acts only if it currently shows a photo; it passes that photo's path, and
                // showDeleteDialog matches on the path rather than the index.
                if (mImgPathList.size() >= 1) {
                    showDeleteDialog(mImgPathList.get(0));
                }
                break;
            case R.id.apply_dispute_image2_iv:
                if (mImgPathList.size() >= 2) {
                    showDeleteDialog(mImgPathList.get(1));
                }
                break;
            case R.id.apply_dispute_image3_iv:
                if (mImgPathList.size() >= 3) {
                    showDeleteDialog(mImgPathList.get(2));
                }
                break;
            case R.id.apply_dispute_ok_btn:
                // Checks run in order: an amount above the raw total, then empty text, then a
                // non-number or an amount above the total rounded to cents, then an empty reason;
                // each failure shows a toast and stops.
                String refundAmountStr = mRefundEt.getText().toString();
                // Text that NumberUtils does not accept as a number becomes null, which skips this
                // first bound check and leaves rejection to the later checks.
                Double aDouble = NumberUtils.isNumber(refundAmountStr) ? Double.valueOf(refundAmountStr) : null;
                if (aDouble != null && aDouble > mTotalAmount) {
                    ToastUtil.showMessage("退款金额不能大于"+mTotalAmount+"元");
                    return;
                }
                if (TextUtils.isEmpty(mRefundEt.getText().toString().trim())) {
                    ToastUtil.showMessage("请输入退款金额！");
                    return;
                }
                // Rounds the total to two decimals with Locale.US so the separator is always '.',
                // which lets Double.parseDouble read the text back on any device locale; e.g. 36.0
                // becomes "36.00".
                String applyRefundPrice = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(mTotalAmount);
                if (!NumberUtils.isNumber(refundAmountStr) || TextUtils.isEmpty(refundAmountStr)) {
                    ToastUtil.showMessage(getString(R.string.refund_input_error));
                } else {
                    // Stored in the field so submitRefund, which may run later from the upload
                    // callback, sends this same amount.
                    mRefund = Double.parseDouble(refundAmountStr);
                    if (mRefund > Double.parseDouble(applyRefundPrice)) {
                        ToastUtil.showMessage(getString(R.string.refund_amount_exceed_pay_price));
                    } else {
                        if (TextUtils.isEmpty(mReasonEt.getText().toString())) {
                            ToastUtil.showMessage(getString(R.string.dispute_reason_empty));
                            return;
                        }
                        // Without photos the claim goes out at once; with photos it is sent only
                        // from the upload's onNext, so the claim carries the server path of the
                        // uploaded images.
                        if (mImgPathList.size() == 0) {
                            submitRefund();
                        } else {
                            HttpRequestClient.uploadRefundImgs(this, mImgPathList, "dispute",
                                    new HttpDataListener<UploadImgResponse>() {
                                        @Override
                                        public void onNext(UploadImgResponse data) {
                                            submitRefund(data.getImgPath());
                                        }
                                    });
                        }

                    }
                }
                break;
        }
    }

    /**
     * Records the arrival choice and shows the check icon of only the chosen row; unknown click
     * types change nothing.
     */
    private void switchShippingSelect(int clickType) {
        switch (clickType) {
            //未收到商品
            case SELECT_NOT_RECEIVED:
                mShippingSelect = 0;
                mIconNotReceived.setVisibility(View.VISIBLE);
                mIconHaveReceived.setVisibility(View.GONE);
                break;
            //已经收到商品
            case SELECT_HAVE_RECEIVED:
                mShippingSelect = 1;
                mIconNotReceived.setVisibility(View.GONE);
                mIconHaveReceived.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Same pattern for the claim type: it sets the back_type value and leaves exactly one of the
     * three check icons visible.
     */
    private void switchRefundSelect(int clickType) {
        switch (clickType) {
            case SELECT_ONLY_REFUND:
                mApplySelect = 1;
                mIconOnlyRefund.setVisibility(View.VISIBLE);
                mIconReturnAll.setVisibility(View.GONE);
                mIconApplyRepair.setVisibility(View.GONE);
                break;
            case SELECT_RETRUN_ALL:
                mApplySelect = 2;
                mIconOnlyRefund.setVisibility(View.GONE);
                mIconReturnAll.setVisibility(View.VISIBLE);
                mIconApplyRepair.setVisibility(View.GONE);
                break;
            case SELECT_APPLY_REPAIR:
                mApplySelect = 3;
                mIconOnlyRefund.setVisibility(View.GONE);
                mIconReturnAll.setVisibility(View.GONE);
                mIconApplyRepair.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Called with no argument when there are no photos, or with the single upload path; only the
     * first vararg is used.
     */
    private void submitRefund(String... paths) {
        ApplyDisputeRequest request = new ApplyDisputeRequest();
        // The user id comes from saved preferences and is 0 if none was stored.
        request.setUser_id(XSharePrefencesManager.get("user_id", 0));
        request.setRec_id(mGoodsVo.getRec_id());
        // Status, parent id, winner and action type are fixed values for a new claim from this
        // screen.
        request.setStatus(1);
        request.setReach_status(mShippingSelect);
        request.setBack_type(mApplySelect);
        request.setRefund_amount(mRefund);
        request.setRefund_reason(mReasonEt.getText().toString());
        request.setParent_id(0);
        request.setWinner(0);
        request.setAction_type(1);
        request.setImg_path(paths.length == 0 ? null : paths[0]);
        // The payload is built from the request's getters; img_path is added only when a path was
        // passed, so claims without photos omit the key.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", request.getUser_id());
            jsonObject.put("rec_id", request.getRec_id());
            jsonObject.put("status", request.getStatus());
            jsonObject.put("reach_status", request.getReach_status());
            jsonObject.put("back_type", request.getBack_type());
            jsonObject.put("refund_amount", request.getRefund_amount());
            jsonObject.put("refund_reason", request.getRefund_reason());
            jsonObject.put("parent_id", request.getParent_id());
            if (paths.length > 0) {
                jsonObject.put("img_path", request.getImg_path());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = null;
        try {
            // The whole JSON text is URL-encoded as UTF-8 and passed as the reqData query
            // parameter of a GET request; Java always supports UTF-8, so the catch below is not
            // reached in practice.
            url = "https://www.shop.example:8041/shop/app-user/user/toAddApplyService.do?reqData=" + URLEncoder.encode(jsonObject.toString(), "UTF-8");

            // A fresh client per submission, with a 15-second connect timeout; the Stetho
            // interceptor lets the traffic be inspected in developer tools.
            final OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new StethoInterceptor())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .build();
            final Request request2 = new Request.Builder().url(url).build();
            Log.e("纠纷------>", "---->:" + url);
            // The call runs asynchronously and its callbacks arrive on an OkHttp worker thread,
            // which is why each toast and the finish call are posted with runOnUiThread.
            okHttpClient.newCall(request2).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showMessage(getString(R.string.refund_failed) + e.getMessage());
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read once here, only to be logged; success is judged solely by
                    // the HTTP status code, not by the body's content.
                    XLog.tag("apply_dispute").json(response.body().string());
                    if (response.code() == 200) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showMessage(R.string.waiting_merchant_handle_refund);
                                // The result must be set before finish so the caller receives
                                // APPLY_DISPUTE_SUCCESS.
                                setResult(APPLY_DISPUTE_SUCCESS);
                                finish();
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showMessage(getString(R.string.refund_failed));
                            }
                        });
                    }

                }
            });
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    private void selectImageFromGallery() {
        // Below API 19 the picker uses ACTION_GET_CONTENT; newer versions use ACTION_PICK on
        // external images. Both go through a chooser with the shared request code.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            /* 开启Pictures画面Type设定为image */
            intent.setType("image/*");
            /* 使用Intent.ACTION_GET_CONTENT这个Action */
            intent.setAction(Intent.ACTION_GET_CONTENT);
            /* 取得相片后返回本画面 */
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_GET_IMAGE);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_GET_IMAGE);
        }
    }

    public void takePhoto() {
        // The camera is offered only when external storage is mounted; otherwise a toast explains
        // why nothing opens.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            String dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            // Names the file with a second-precision timestamp; the leading slash still resolves
            // inside dir, because File(dir, child) joins the two parts.
            String path = "/" + dateFormat.format(new Date()) + ".jpg";
            File file = new File(dir, path);
            // Saved before launching the camera, because the camera result usually returns no data
            // URI and onActivityResult then falls back to this path.
            mImagePath = file.getAbsolutePath();
            Uri imageUri = Uri.fromFile(file);
            Intent openCameraIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(openCameraIntent,
                    REQUEST_CODE_GET_IMAGE);
        } else {
            ToastUtil.showMessage(R.string.toast_have_no_sdcard);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Cancelled results and other request codes are ignored; an accepted result always appends
        // exactly one path and redraws the slots.
        if (requestCode == REQUEST_CODE_GET_IMAGE && resultCode == RESULT_OK) {
            String imgPath;
            if (data != null && data.getData() != null) {
                Uri selectedImage = data.getData();
                // If the resolver cannot query the URI, ImageUtils.getUri builds one from the
                // intent instead; otherwise the cursor is closed right away, since only its
                // existence mattered.
                Cursor cursor = getContentResolver().query(
                        selectedImage, proj, null, null, null);
                if (cursor == null) {
                    selectedImage = ImageUtils.getUri(this, data);
                } else {
                    cursor.close();
                }
                imgPath = ImageUtils.getFilePathByFileUri(this, selectedImage);
            } else {
                // No data URI means the result came from the camera, which wrote to the file
                // chosen in takePhoto.
                imgPath = mImagePath;
            }
            mImgPathList.add(imgPath);
            refreshImgShow();
        }
        // Passed up for every result so the base class still sees requests it may own.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showSelectDialog() {
        // Position 0 opens the camera and position 1 the gallery; every branch dismisses the
        // sheet.
        String[] array = {"拍照", "从相册中选取"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, array, mOkBtn);
        Log.e(this.getClass().getSimpleName(), "start to upload refund image.....");
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        takePhoto();
                        dialog.dismiss();
                        break;
                    case 1:
                        selectImageFromGallery();
                        dialog.dismiss();
                        break;
                    default:
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    private void refreshImgShow() {
        // Slot i shows the i-th path and the remaining slots are painted white; since deletion
        // shifts the list, the photos move left to fill gaps, and an empty list clears all three
        // slots.
        switch (mImgPathList.size()) {
            case 1:
                mImage1.setImageBitmap(getBitmapFromFile(mImgPathList.get(0)));
                mImage2.setImageDrawable(getResources().getDrawable(R.color.white));
                mImage3.setImageDrawable(getResources().getDrawable(R.color.white));
                break;
            case 2:
                mImage1.setImageBitmap(getBitmapFromFile(mImgPathList.get(0)));
                mImage2.setImageBitmap(getBitmapFromFile(mImgPathList.get(1)));
                mImage3.setImageDrawable(getResources().getDrawable(R.color.white));
                break;
            case 3:
                mImage1.setImageBitmap(getBitmapFromFile(mImgPathList.get(0)));
                mImage2.setImageBitmap(getBitmapFromFile(mImgPathList.get(1)));
                mImage3.setImageBitmap(getBitmapFromFile(mImgPathList.get(2)));
                break;
            default:
                mImage1.setImageDrawable(getResources().getDrawable(R.color.white));
                mImage2.setImageDrawable(getResources().getDrawable(R.color.white));
                mImage3.setImageDrawable(getResources().getDrawable(R.color.white));

                break;
        }
    }


    //设置图片的最大长度限制
    private Bitmap getBitmapFromFile(final String filepath) {
        // Decodes a small preview in two passes: the first pass reads only the image size, and the
        // second decodes at a sample size chosen to bring the longer side near 150 pixels.
        Bitmap bitmap = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTempStorage = new byte[100 * 1024];
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        // With inJustDecodeBounds set, the first decodeFile call returns no bitmap and only fills
        // outWidth and outHeight.
        opts.inJustDecodeBounds = true;
        opts.inSampleSize = 2;// default value is 2

        int photoWidth = opts.outWidth;
        int photoHeight = opts.outHeight;

        BitmapFactory.decodeFile(filepath, opts);

        float outHeight = opts.outHeight;
        float outWidth = opts.outWidth;

        // Each scale is the side length divided by 150, rounded up, and the larger one wins; e.g.
        // 1200×900 gives width 8 and height 6, so inSampleSize becomes 8 and the preview is about
        // 150×112. Images within 150 on both sides keep the default of 2.
        int heightScale = (int) Math.ceil(outHeight / 150f);
        int widthScale = (int) Math.ceil(outWidth / 150f);

        if (outHeight > 150 || outWidth > 150) {
            if (heightScale > widthScale) {
                opts.inSampleSize = heightScale;
            } else {
                opts.inSampleSize = widthScale;
            }
        }
        // Must be cleared, or the second decode would again return only bounds.
        opts.inJustDecodeBounds = false;

        bitmap = BitmapFactory.decodeFile(filepath, opts);
        if (bitmap != null) {
            fitSizeImg(filepath);
        }
        return bitmap;
    }

    /**
     * 图片过大会影响到内存,为了将图片的内存使用降到最低，需要适当压缩图片
     *
     * @param filePath
     * @return
     */
    public static Bitmap fitSizeImg(String filePath) {
        // Returns null for a null or empty path; otherwise it picks a sample size by file size in
        // bytes, e.g. a 400 KB file (409600 bytes) falls in the 300–800 KB band and gets 6, and a
        // missing file, whose length reads as 0, gets 1.
        if (filePath == null || filePath.length() < 1) {
            return null;
        }
        File file = new File(filePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (file.length() < 20480) { // 0-20k
            options.inSampleSize = 1;
        } else if (file.length() < 51200) { // 20-50k
            options.inSampleSize = 2;
        } else if (file.length() < 307200) { // 50-300k
            options.inSampleSize = 4;
        } else if (file.length() < 819200) { // 300-800k
            options.inSampleSize = 6;
        } else if (file.length() < 1048576) { // 800-1024k
            options.inSampleSize = 8;
        } else {
            options.inSampleSize = 10;
        }

        // The decoder may round the sample size down to a power of two, so 6 and 10 behave like 4
        // and 8.
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /**
     * The first button only closes the dialog, and the second deletes the photo after closing it.
     */
    private void showDeleteDialog(final String imgPath) {
        final NormalDialog dialog = new NormalDialog(this);
        dialog.isTitleShow(false)
                .content("确定删除该图片吗？")
                .bgColor(Color.parseColor("#383838"))
                .cornerRadius(5)
                .contentGravity(Gravity.CENTER)
                .contentTextColor(Color.parseColor("#ffffff"))
                .dividerColor(Color.parseColor("#222222"))
                .btnTextSize(15.5f, 15.5f)
                .btnTextColor(Color.parseColor("#ffffff"), Color.parseColor("#ffffff"))
                .btnPressColor(Color.parseColor("#2B2B2B"))
                .widthScale(0.85f)
                .show();
        dialog.setOnBtnClickL(
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                    }
                },
                new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        dialog.dismiss();
                        // With a single photo, the list is simply cleared and the slots reset.
                        if (mImgPathList.size() == 1) {
                            mImgPathList.clear();
                            refreshImgShow();
                        } else {
                            // Iterator.remove is used so the list can shrink during the loop
                            // without a ConcurrentModificationException; every entry equal to the
                            // path is removed, and the slots are redrawn after each removal.
                            for (Iterator<String> it = mImgPathList.iterator(); it.hasNext(); ) {
                                String value = it.next();
                                if (value.equals(imgPath)) {
                                    //删除指定图片
                                    it.remove();
                                    refreshImgShow();
                                }
                            }
                        }
                    }
                }
        );
    }
}
