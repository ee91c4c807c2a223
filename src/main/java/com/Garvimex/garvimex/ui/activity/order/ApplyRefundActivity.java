/*
 * Collects a refund reason and up to three evidence photos for one order, then sends the refund
 * application to the server. The order number and amount arrive as intent extras in initData.
 * Photos come from the camera or the gallery under one shared request code and are kept in
 * mImgPathList, whose order decides which of the three thumbnail slots shows each photo. On
 * commit, any photos are uploaded first and the returned path is passed to submitRefund, which
 * sends the request as a URL-encoded JSON query parameter through OkHttp. A 200 response sets
 * APPLY_REFUND_SUCCESS as the result and closes the screen.
 */
package com.Garvimex.garvimex.ui.activity.order;

import android.app.Activity;
import android.content.ContentResolver;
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
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.http.retrofit.model.UploadImgResponse;
import com.Garvimex.garvimex.model.net.response.ApplyRefundRequest;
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
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ApplyRefundActivity extends XBaseActivity implements View.OnClickListener {
    /**
     * Used for both the camera and the gallery; onActivityResult tells them apart by whether the
     * result intent carries a data Uri.
     */
    private static final int REQUEST_CODE_GET_IMAGE = 1129;

    private LinearLayout mActivityLayout;
    private TextView mMoneyTv;
    private EditText mReasonEt;
    private ImageView mUploadImgIcon;
    private ImageView mImage1, mImage2, mImage3;
    private Button mCommitRefundBtn;
    /**
     * Result code handed back to the calling screen after the server answers 200, so the caller
     * can react to a submitted refund.
     */
    public static final int APPLY_REFUND_SUCCESS = 0x0462;
    /**
     * Set by takePhoto before the camera starts and read back in onActivityResult when the camera
     * returns no data Uri.
     */
    private String mImagePath;   //用于拍照的临时文件路径
    /**
     * Projection used only to test whether the picked Uri can be queried through the content
     * resolver.
     */
    String[] proj = {MediaStore.Images.Media.DATA};

    /**
     * Local file paths in selection order; index 0 to 2 map to mImage1 to mImage3, and onClick
     * stops adding at 3 entries.
     */
    private List<String> mImgPathList;  //用于存放上传的图片

    private String orderSN = "";
    private double orderMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund);

        initView();
        initData();
    }

    /**
     * Runs after initView because it writes into mMoneyTv.
     */
    private void initData() {
        mImgPathList = new ArrayList<>(3);

        orderSN = getIntent().getStringExtra("order_sn");
        // Going through String.valueOf keeps the float's short decimal form, so 12.3f becomes 12.3
        // instead of the 12.300000190734863 that direct widening gives; a missing extra gives 0
        // and shows "0.00".
        orderMoney = Double.parseDouble(String.valueOf(getIntent().getFloatExtra("order_money", 0)));

        mMoneyTv.setText(new DecimalFormat("0.00").format(orderMoney));
    }

    private void initView() {
        setTitleStyle(getString(R.string.apply_refund), true);
        mActivityLayout = (LinearLayout) findViewById(R.id.apply_refund_layout);

        mMoneyTv = (TextView) findViewById(R.id.refund_money_tv);
        mReasonEt = (EditText) findViewById(R.id.refund_reason_et);
        mUploadImgIcon = (ImageView) findViewById(R.id.refund_upload_image_icon);

        mImage1 = (ImageView) findViewById(R.id.refund_image1_iv);
        mImage2 = (ImageView) findViewById(R.id.refund_image2_iv);
        mImage3 = (ImageView) findViewById(R.id.refund_image3_iv);

        mCommitRefundBtn = (Button) findViewById(R.id.refund_commit_refund_btn);

        mUploadImgIcon.setOnClickListener(this);
        mImage1.setOnClickListener(this);
        mImage2.setOnClickListener(this);
        mImage3.setOnClickListener(this);

        mCommitRefundBtn.setOnClickListener(this);
    }

    /**
     * Routes every click on the screen: adding a photo, deleting a shown photo and committing the
     * application.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refund_upload_image_icon:
                // Adding is refused once three paths are held, which keeps the list within the
                // three thumbnail slots.
                if (mImgPathList.size() == 3) {
                    ToastUtil.showMessage("最多上传3张图片哟~");
                } else {
                    showSelectDialog();
                }
                break;

            case R.id.refund_image1_iv:
                // A slot opens the delete dialog only when a photo occupies it; tapping an empty
                // white slot does nothing.
                if (mImgPathList.size() >= 1) {
                    showDeleteDialog(mImgPathList.get(0));
                }
                break;

            case R.id.refund_image2_iv:
                if (mImgPathList.size() >= 2) {
                    showDeleteDialog(mImgPathList.get(1));
                }
                break;

            case R.id.refund_image3_iv:
                if (mImgPathList.size() >= 3) {
                    showDeleteDialog(mImgPathList.get(2));
                }
                break;

            case R.id.refund_commit_refund_btn:
                // The reason must be non-blank after trimming, but submitRefund still sends the
                // untrimmed text.
                if (TextUtils.isEmpty(mReasonEt.getText().toString().trim())) {
                    ToastUtil.showMessage("理由不能为空");
                } else {
                    // Without photos the request goes out at once; with photos it waits for the
                    // upload callback and sends the single path the server returns.
                    if (mImgPathList.size() == 0) {
                        submitRefund();
                    } else {
                        //上传图片并申请退款
                        HttpRequestClient.uploadRefundImgs(this, mImgPathList, "refund", new HttpDataListener<UploadImgResponse>() {
                            @Override
                            public void onNext(UploadImgResponse result) {
                                submitRefund(result.getImgPath());
                            }
                        });
                    }

                }
                break;
        }
    }

    /**
     * Asks for confirmation before removing one photo path and redrawing the thumbnails.
     */
    private void showDeleteDialog(String imgPath) {
        final NormalDialog dialog = new NormalDialog(ApplyRefundActivity.this);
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
        // The first button only dismisses; the second performs the removal.
        dialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();

                // With one photo the list is simply cleared; otherwise every entry equal to
                // imgPath is removed, so duplicate paths all go at once, and the slots are redrawn
                // after each removal.
                if (mImgPathList.size() == 1) {
                    mImgPathList.clear();

                    refreshImgShow();
                } else {
                    Iterator<String> iterator = mImgPathList.iterator();
                    while (iterator.hasNext()) {
                        String str = iterator.next();
                        if (str.equals(imgPath)) {
                            iterator.remove();

                            refreshImgShow();
                        }
                    }
                }

            }
        });
    }

    /**
     * Offers two sources, camera at position 0 and gallery at position 1; both report back through
     * onActivityResult with REQUEST_CODE_GET_IMAGE.
     */
    private void showSelectDialog() {
        String[] stringItems = {"拍照", "从相册中选取"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, mCommitRefundBtn);
        Log.e(getClass().getSimpleName(), "start to upload refund image.....");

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

    /**
     * Varargs lets the same method serve both the no-photo commit and the upload callback; only
     * imagePaths[0] is used.
     */
    private void submitRefund(String... imagePaths) {
        ApplyRefundRequest request = new ApplyRefundRequest();
        // The user id comes from shared preferences, with 0 if none is stored.
        request.setUser_id(XSharePrefencesManager.get("user_id", 0));
        request.setOrder_sn(orderSN);
        request.setStatus(1);
        request.setRefund_amount(orderMoney);
        request.setRefund_reason(mReasonEt.getText().toString());
        request.setParent_id(0);
        request.setWinner(0);
        request.setArg_refund_amount(orderMoney);
        request.setAction_type(1);

        request.setImg_path(imagePaths.length == 0 ? null : imagePaths[0]);

        // Only the listed fields go into the JSON; img_path is added just when a path was passed
        // in.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", request.getUser_id());
            jsonObject.put("order_sn", request.getOrder_sn());
            jsonObject.put("status", request.getStatus());
            jsonObject.put("refund_amount", request.getRefund_amount());
            jsonObject.put("refund_reason", request.getRefund_reason());
            jsonObject.put("parent_id", request.getParent_id());
            jsonObject.put("arg_refund_amount", request.getArg_refund_amount());

            if (imagePaths.length > 0) {
                jsonObject.put("img_path", request.getImg_path());
            }

            Log.e("-----------图片", "图片地址：" + request.getImg_path());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The whole JSON object travels as the reqData query parameter, so it is URL-encoded
            // as UTF-8 to survive characters such as braces, quotes and the free-text reason.
            String reqUrl = "https://api.shop.example:8041/xtd/app-user/user/toAddApplyRefund.do?reqData=" + URLEncoder.encode(jsonObject.toString(), "UTF-8");

            OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(new StethoInterceptor())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .build();

            Log.d("----------", "退款申请:" + reqUrl);

            final Request request1 = new Request.Builder()
                    .url(reqUrl)
                    .build();

            final Call call = mOkHttpClient.newCall(request1);
            // enqueue runs the request off the main thread, so every UI change in the callbacks is
            // posted back with runOnUiThread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The failure toast appends the exception message after the generic
                            // refund-failed text.
                            ToastUtil.showMessage(getString(R.string.refund_failed) + e.getMessage());
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read and logged before the status check; it can be read only
                    // once, so nothing later reads it again.
                    XLog.tag("apply_refund").json(response.body().string());

                    // Only HTTP status 200 counts as success; the body content does not affect the
                    // outcome.
                    if (response.code() == 200) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.showMessage(R.string.waiting_merchant_handle_refund);

                                // The result must be set before finish so the caller receives
                                // APPLY_REFUND_SUCCESS.
                                setResult(APPLY_REFUND_SUCCESS);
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

    //从相册中查找
    private void selectImageFromGallery() {
        // Below API 19 the generic content chooser is used; from 19 on, the pick targets the
        // external images collection directly.
        if (Build.VERSION.SDK_INT < 19) {
            Intent i = new Intent();
            i.setAction(Intent.ACTION_GET_CONTENT);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "选择图片"), REQUEST_CODE_GET_IMAGE);
        } else {
            Intent i = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "选择图片"), REQUEST_CODE_GET_IMAGE);
        }
    }

    // 照相获取图片
    public void takePhoto() {
        // Writing the photo needs mounted external storage; otherwise a toast is shown and the
        // camera never starts.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath();

            // The file name is a timestamp to the second, for example yyyyMMddHHmmss plus ".jpg",
            // under the app's external Pictures directory.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
            String fileName = "/" + timeStamp + ".jpg";
            File out = new File(path, fileName);

            mImagePath = out.getAbsolutePath();

            // The camera writes its full image to this file Uri, which is why mImagePath has to be
            // stored before the intent starts.
            Uri uri = Uri.fromFile(out);
            // 获取拍照
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CODE_GET_IMAGE);
        } else {
            ToastUtil.showMessage(R.string.toast_have_no_sdcard);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes fall through to the superclass without touching
        // the list.
        if (requestCode == REQUEST_CODE_GET_IMAGE
                && resultCode == Activity.RESULT_OK) {
            String realFilePath = "";

            // A data Uri means a gallery pick; with none, the result is treated as the camera shot
            // saved at mImagePath.
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();

                ContentResolver cr = this.getContentResolver();
                Cursor cursor = cr.query(uri, proj, null, null, null);
                // When the resolver cannot query the Uri, ImageUtils.getUri supplies another Uri
                // before it is turned into a file path; a usable cursor is only closed.
                if (cursor == null) {
                    uri = ImageUtils.getUri(this, data);
                } else {
                    cursor.close();
                }
                realFilePath = ImageUtils.getFilePathByFileUri(this, uri);
            } else {
                realFilePath = mImagePath;
            }

            // Appending puts the new photo in the first free slot, because refreshImgShow fills
            // slots in list order.
            mImgPathList.add(realFilePath);

            refreshImgShow();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    //根据已选择的图片数刷新
    private void refreshImgShow() {
        // Fills the slots from the list in order and paints the rest white, so after a deletion
        // later photos shift left; an empty list whitens all three.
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

    /**
     * An inSampleSize of 2 decodes at half width and height, a quarter of the pixels; a 4000x3000
     * photo loads as 2000x1500 for the thumbnail.
     */
    private Bitmap getBitmapFromFile(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
