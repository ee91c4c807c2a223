/*
 * Lets a user attach up to three evidence images and a reason and amount, then submits a dispute,
 * after-sales or refund action for an order. Order fields and the operation type arrive as Intent
 * extras in initData, which also prefills the amount; image paths gathered from the camera or
 * gallery accumulate in mImgPathList and are mirrored into three thumbnails by refreshImgShow. On
 * submit, onClick validates the reason and amount, uploads any selected images first, and
 * requestByType then picks one of four request builders by mType, passing on at most the single
 * returned image path. Each request's success callback shows a toast and closes the activity.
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
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.config.XSharePrefencesManager;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.http.retrofit.client.OrderRequestClient;
import com.Garvimex.garvimex.http.retrofit.model.ApplyDisputeResponse;
import com.Garvimex.garvimex.http.retrofit.model.UploadImgResponse;
import com.Garvimex.garvimex.model.net.response.ApplyDisputeRequest;
import com.Garvimex.garvimex.model.net.response.ApplyRefundRequest;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.ToastUtil;
import com.Garvimex.garvimex.util.upload.ImageUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.math.NumberUtils;

public class UploadEvidenceActivity extends XBaseActivity implements View.OnClickListener {
    private String TAG = "-UploadEvidenceActivity-";
    /**
     * Projection handed to the ContentResolver query in onActivityResult; that query is only used
     * to see whether the picked Uri resolves to a local media row.
     */
    String[] proj = {MediaStore.Images.Media.DATA};
    public static final int TYPE_EVIDENCE = 0;//上传凭证
    public static final int TYPE_REJECT = 1;//拒绝纠纷或售后
    public static final int TYPE_REFOUND = 2;//卖家拒绝退款原因

    private Button mCommitBtn;//提交
    private ImageView mUploadImageIcon;//上传凭证
    private ImageView mImage1Iv, mImage2Iv, mImage3Iv;//已上传凭证
    private LinearLayout mActivityLayout;
    private TextView mAmountTv;
    private EditText mMoneyEt, mReasonEt;

    /**
     * Chosen in requestByType: TYPE_EVIDENCE goes to submitRefund, TYPE_REJECT to submitReject or
     * submitRefoundReject, TYPE_REFOUND to submitRefundEvidence; any other value submits nothing.
     */
    private int mType;//操作类型：0 上传凭证,1 拒绝售后或纠纷
    private int mRecId;//订单商品id
    private String mOrderSn;
    private int mReachStatus;//商品收货状态
    private int mBackType;//售后类型
    private int mParentId;//重新发起售后或纠纷的父id
    /**
     * Only sent by submitRefundEvidence; submitRefund always sends 0 instead.
     */
    private int mWinner;
    /**
     * Parsed from mMoneyEt on each commit tap, so a value here is only meaningful after the
     * validation in onClick has passed.
     */
    private double mRefund;//退款金额
    /**
     * Decides the branch for TYPE_REJECT: true sends the dispute-style rejection, false the
     * order-number-based refund rejection.
     */
    private Boolean isRefundOrDisput;//是否售后或纠纷
    /**
     * Upper bound for the refund the user may enter; defaults to 0 when the extra is absent, which
     * makes any positive refund fail the check in onClick.
     */
    private double orderMoney;//订单金额
    /**
     * Shared by the camera and the gallery intents, so onActivityResult tells them apart only by
     * whether the result carries a data Uri.
     */
    private static final int REQUEST_CODE_GET_IMAGE = 3232;
    /**
     * Set by takePhoto before the camera starts; read back in onActivityResult when the camera
     * result has no data Uri.
     */
    private String mImagePath;//照相图片路径
    /**
     * Ordered list backing the three thumbnail slots; index 0 feeds mImage1Iv and so on. The size
     * check in onClick keeps it at three or fewer entries.
     */
    private List<String> mImgPathList;//获得的图片路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_evidence);

        // Views must be bound before initData, because initData writes the amount into mAmountTv
        // and mMoneyEt and setTitle changes mCommitBtn's text.
        initView();
        initData();
    }

    private void initData() {
        // Created here rather than at the field, so every use of the list relies on initData
        // having run in onCreate.
        mImgPathList = new ArrayList<>(3);
        mRecId = getIntent().getIntExtra("rec_id", 0);
        mOrderSn = getIntent().getStringExtra("order_sn");
        mReachStatus = getIntent().getIntExtra("reach_status", 0);
        mBackType = getIntent().getIntExtra("back_type", 0);
        mParentId = getIntent().getIntExtra("parent_id", 0);
        orderMoney = getIntent().getDoubleExtra("amount", 0);
        mType = getIntent().getIntExtra("type", TYPE_EVIDENCE);
        mWinner = getIntent().getIntExtra("winner", 0);
        isRefundOrDisput = getIntent().getBooleanExtra("re_or_di", false);

        // The label uses the default locale, but the edit text is forced to Locale.US so the
        // prefilled value always uses a '.' decimal point, which the numeric check and
        // Double.parseDouble in onClick accept; a comma decimal from another locale would fail
        // that check.
        mAmountTv.setText(String.format("%.2f", orderMoney));
        mMoneyEt.setText(String.format(Locale.US, "%.2f", orderMoney));
        Log.e(TAG, "--------order_Sn:" + mOrderSn);
        Log.e(TAG, "------------------------code:" + isRefundOrDisput);
        setTitle();
    }

    /**
     * TYPE_REFOUND and unknown types fall into the default branch, which sets the title but leaves
     * the commit button with whatever text the layout gives it.
     */
    private void setTitle() {
        switch (mType) {
            case TYPE_EVIDENCE:
                setTitleStyle(getString(R.string.upload_evidence), true);
                mCommitBtn.setText(R.string.upload_evidence);
                break;
            case TYPE_REJECT:
                setTitleStyle(getString(R.string.reject_dispute), true);
                mCommitBtn.setText(R.string.commit);

                break;
            default:
                setTitleStyle(getString(R.string.upload_evidence), true);
                break;
        }
    }

    private void initView() {
        mAmountTv = (TextView) findViewById(R.id.evidence_amount_tv);
        mMoneyEt = (EditText) findViewById(R.id.evidence_money_et);
        mReasonEt = (EditText) findViewById(R.id.evidence_reason_et);
        mReasonEt.setOnClickListener(this);

        mUploadImageIcon = (ImageView) findViewById(R.id.evidence_upload_image_icon);//上传凭证
        mUploadImageIcon.setOnClickListener(this);

        mImage1Iv = (ImageView) findViewById(R.id.evidence_image1_iv);//上传凭证图标
        mImage1Iv.setOnClickListener(this);

        mImage2Iv = (ImageView) findViewById(R.id.evidence_image2_iv);//上传凭证图标
        mImage2Iv.setOnClickListener(this);

        mImage3Iv = (ImageView) findViewById(R.id.evidence_image3_iv);//上传凭证图标
        mImage3Iv.setOnClickListener(this);

        mCommitBtn = (Button) findViewById(R.id.evidence_commit_btn);//提交
        mCommitBtn.setOnClickListener(this);

        mActivityLayout = (LinearLayout) findViewById(R.id.activity_upload_evidence);
    }

    @Override
    public void onClick(View v) {
        // Each thumbnail slot responds only when it holds an image: tapping slot N with fewer than
        // N images does nothing, otherwise it offers to delete that slot's path.
        switch (v.getId()) {
            case R.id.evidence_upload_image_icon://上传凭证
                // Guard that keeps mImgPathList at three or fewer, matching the three thumbnail
                // views refreshImgShow can fill.
                if (mImgPathList.size() == 3) {
                    ToastUtil.showMessage("最多上传3张图片哟~");
                } else {
                    showSelectDialog();
                }
                break;
            case R.id.evidence_image1_iv://已选凭证
                if (mImgPathList.size() >= 1) {
                    showDeleteDialog(mImgPathList.get(0));
                } else {
                    return;
                }
                break;
            case R.id.evidence_image2_iv://已选凭证
                if (mImgPathList.size() >= 2) {
                    showDeleteDialog(mImgPathList.get(1));
                } else {
                    return;
                }
                break;
            case R.id.evidence_image3_iv://已选凭证
                if (mImgPathList.size() >= 3) {
                    showDeleteDialog(mImgPathList.get(2));
                } else {
                    return;
                }
                break;
            case R.id.evidence_commit_btn:
                // Validation order is reason, then number format, then the amount ceiling; the
                // first failure shows a toast and stops without any network call.
                if (!checkReason()) {
                    return;
                }
                String s = mMoneyEt.getText().toString();
                if (!NumberUtils.isNumber(s) || TextUtils.isEmpty(s)) {
                    ToastUtil.showMessage(getString(R.string.refund_input_error));
                    return;
                } else {
                    mRefund = Double.parseDouble(s);
                }
                // Example: orderMoney 100.00 and input "120" gives mRefund 120.0, which is
                // greater, so submission stops; an input of exactly "100.00" passes because only
                // strictly larger values are refused.
                if (mRefund > orderMoney) {
                    ToastUtil.showMessage(getString(R.string.refund_amount_exceed_pay_price));
                    return;
                }
                // With no images the request is sent directly and the empty varargs array makes
                // every builder send a null img_path.
                if (mImgPathList.size() == 0) {
                    requestByType();
                    return;
                }
                // All selected files go up in one upload; the response's single image path is then
                // forwarded as the only varargs element, so the order request carries that one
                // value whatever the count of files.
                HttpRequestClient.uploadRefundImgs(this, mImgPathList, "dispute", new HttpDataListener<UploadImgResponse>() {
                    @Override
                    public void onNext(UploadImgResponse uploadImgResponse) {
                        requestByType(uploadImgResponse.getImgPath());
                    }
                });
        }
    }

    /**
     * Varargs let the no-image and with-image paths share one entry point; each builder reads only
     * path[0] and treats a zero-length array as no image.
     */
    private void requestByType(String... path) {
        switch (mType) {
            case UploadEvidenceActivity.TYPE_EVIDENCE:
                submitRefund(path);
                break;
            case UploadEvidenceActivity.TYPE_REJECT:
                if (isRefundOrDisput) {
                    submitReject(path);
                } else {
                    submitRefoundReject(path);
                }
                break;
            case UploadEvidenceActivity.TYPE_REFOUND:
                submitRefundEvidence(path);
                break;
        }
    }

    /**
     * Builds the order-number-based refund request with action type 1 and the incoming winner
     * value, and sends it through rejectRefound.
     */
    private void submitRefundEvidence(String... path) {
        Log.e(TAG, "WINNER----------->" + mWinner);
        ApplyRefundRequest reqst = new ApplyRefundRequest();
        reqst.setUser_id(XSharePrefencesManager.get("user_id", 0));
        reqst.setOrder_sn(mOrderSn);
        reqst.setStatus(1);
        reqst.setRefund_amount(mRefund);
        reqst.setAction_type(1);
        reqst.setRefund_reason(mReasonEt.getText().toString());
        reqst.setParent_id(mParentId);
        reqst.setWinner(mWinner);
        // Only the first path is used; an empty array yields null so the request carries no image.
        reqst.setImg_path(path.length == 0 ? null : path[0]);
        OrderRequestClient.rejectRefound(UploadEvidenceActivity.this, reqst, new HttpDataListener<ApplyRefundRequest>() {
            @Override
            public void onNext(ApplyRefundRequest applyRefundResponse) {
                ToastUtil.showMessage(getString(R.string.request_success));
                finish();
            }
        });
    }

    /**
     * 新版拒绝订单
     */
    private void submitReject(String... path) {
        ApplyDisputeRequest request = new ApplyDisputeRequest();
        request.setUser_id(XSharePrefencesManager.get("user_id", 0));
        request.setRec_id(mRecId);
        request.setStatus(1);
        request.setReach_status(mReachStatus);
        request.setBack_type(mBackType);
        request.setRefund_amount(mRefund);
        request.setRefund_reason(mReasonEt.getText().toString());
        request.setParent_id(mParentId);
        request.setImg_path(path.length == 0 ? null : path[0]);
        OrderRequestClient.rejectDispute(UploadEvidenceActivity.this, request, new HttpDataListener<ApplyDisputeResponse>() {
            @Override
            public void onNext(ApplyDisputeResponse applyDisputeResponse) {
                ToastUtil.showMessage(getString(R.string.request_success));
                finish();
            }
        });
    }

    /**
     * 旧版拒绝订单（卖家拒绝）
     */
    private void submitRefoundReject(String... path) {
        ApplyRefundRequest request = new ApplyRefundRequest();
        request.setUser_id(XSharePrefencesManager.get("user_id", 0));
        request.setOrder_sn(mOrderSn);
        request.setStatus(1);
        request.setRefund_amount(mRefund);
        request.setAction_type(1);
        request.setRefund_reason(mReasonEt.getText().toString());
        request.setParent_id(mParentId);
        request.setImg_path(path.length == 0 ? null : path[0]);

        // Logs every request field except img_path before sending.
        Log.e("-------Test------","user_id:"+request.getUser_id()+"\torder_on:"+request.getOrder_sn()+"\tstatus:"+request.getStatus()+"" +
                "\trefund_amount:"+request.getRefund_amount()+"\taction_type:"+request.getAction_type()+"\trefund_reason:"+request.getRefund_reason()+"\tprrent_id:"+request.getParent_id());
        OrderRequestClient.rejectRefoundWithoutWinner(UploadEvidenceActivity.this, request, new HttpDataListener<ApplyRefundRequest>() {
            @Override
            public void onNext(ApplyRefundRequest refundResponse) {
                ToastUtil.showMessage(getString(R.string.request_success));
                finish();
            }
        });
    }

    /**
     * Trimming means a reason of only spaces counts as empty and blocks submission.
     */
    private boolean checkReason() {
        if (TextUtils.isEmpty(mReasonEt.getText().toString().trim())) {
            ToastUtil.showMessage(getString(R.string.input_refund_reason));
            return false;
        }
        return true;
    }

    /**
     * The first button only closes the dialog; the second removes the path and redraws the
     * thumbnails.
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
                        // A single entry is cleared without comparing it to imgPath, since the
                        // caller passed that same entry.
                        if (mImgPathList.size() == 1) {
                            mImgPathList.clear();
                            refreshImgShow();
                        } else {
                            // The iterator's remove keeps the loop valid while deleting; every
                            // entry equal to imgPath goes, so if the same file was added twice,
                            // both copies are dropped and the thumbnails redraw after each
                            // removal.
                            for (Iterator<String> it = mImgPathList.iterator(); it.hasNext(); ) {
                                if (it.next().equals(imgPath)) {
                                    it.remove();
                                    refreshImgShow();
                                }
                            }
                        }
                    }
                });

    }

    /**
     * Item position 0 starts the camera and position 1 the gallery; the dialog closes in every
     * case, after the intent has been launched.
     */
    private void showSelectDialog() {
        final String[] stringItems = {"拍照", "从相册中选取"};
        final ActionSheetDialog dialog = new ActionSheetDialog(this, stringItems, mCommitBtn);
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
     * Evidence upload on an item (rec_id): always sends winner 0 and action type 1 alongside the
     * refund amount and reason.
     */
    private void submitRefund(String... path) {
        ApplyDisputeRequest request = new ApplyDisputeRequest();
        request.setUser_id(XSharePrefencesManager.get("user_id", 0));
        request.setRec_id(mRecId);
        request.setStatus(1);
        request.setReach_status(mReachStatus);
        request.setBack_type(mBackType);
        request.setRefund_amount(mRefund);
        request.setRefund_reason(mReasonEt.getText().toString());
        request.setParent_id(mParentId);
        request.setWinner(0);
        request.setAction_type(1);
        request.setImg_path(path.length == 0 ? null : path[0]);
        OrderRequestClient.uploadEvidence(UploadEvidenceActivity.this, request, new HttpDataListener<ApplyDisputeResponse>() {
            @Override
            public void onNext(ApplyDisputeResponse applyDisputeResponse) {
                ToastUtil.showMessage(getString(R.string.upload_evidence_success));
                finish();
            }
        });
    }

    /**
     * 选择本地图片
     */
    private void selectImageFromGallery() {
        // Below API 19 a generic ACTION_GET_CONTENT chooser is used; from 19 up the picker targets
        // the external image store directly. Both results come back under REQUEST_CODE_GET_IMAGE.
        if (Build.VERSION.SDK_INT < 19) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_GET_IMAGE);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_GET_IMAGE);
        }
    }

    /**
     * 照相
     */
    public void takePhoto() {
        // The photo is written to the app's external pictures directory, so external storage must
        // be mounted; otherwise only a toast is shown and no camera starts.
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // 获取文件目录
            String path = dir.getAbsolutePath();
            // Timestamp names have one-second resolution: two photos taken within the same second
            // map to the same file path.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);
            String fileName = "/" + sdf.format(new Date()) + ".jpg";
            // 拍照后原图存放路径
            File takePhotoFile = new File(path, fileName);
            // 保存返回图片路径返回(选择图片成功后实现上传图片功能)
            mImagePath = takePhotoFile.getAbsolutePath();
            Uri uri = Uri.fromFile(takePhotoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 设置相机保存到外部，这样才能被下面的回调函数取到
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, REQUEST_CODE_GET_IMAGE);
        } else {
            ToastUtil.showMessage(R.string.toast_have_no_sdcard);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera or picker returns another result code, so nothing is added and the
        // list stays as it was.
        if (requestCode == REQUEST_CODE_GET_IMAGE && resultCode == RESULT_OK) {
            String img_path;
            // No data Uri means the camera result, whose file path was stored by takePhoto; a Uri
            // means a gallery pick that must be resolved to a file path.
            if (data == null || data.getData() == null) {
                img_path = mImagePath;
            } else {
                Uri selectImageUri = data.getData();
                Cursor cursor = getContentResolver().query(selectImageUri, proj, null, null, null);
                // A null cursor means the Uri is not a local media row, so ImageUtils derives a
                // different Uri from the Intent before the path lookup; a non-null cursor is only
                // closed, its rows are never read.
                if (cursor == null) {//选择图片为网络图片(非本地)
                    selectImageUri = ImageUtils.getUri(this, data);
                } else {
                    cursor.close();
                }
                img_path = ImageUtils.getFilePathByFileUri(
                        this,
                        selectImageUri);
            }
            // The path is appended without a duplicate check, so choosing the same image twice
            // fills two slots.
            mImgPathList.add(img_path);
            refreshImgShow();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Redraws all three slots from the list: filled slots get a decoded bitmap and the rest are
     * reset to the white colour drawable, so a deletion shifts later images left. Size 0 hits the
     * default branch and blanks every slot.
     */
    private void refreshImgShow() {
        switch (mImgPathList.size()) {
            case 1:
                mImage1Iv.setImageBitmap(getBitmapFromFile(mImgPathList.get(0)));
                mImage2Iv.setImageDrawable(getResources().getDrawable(R.color.white));
                mImage3Iv.setImageDrawable(getResources().getDrawable(R.color.white));
                break;
            case 2:
                mImage1Iv.setImageBitmap(getBitmapFromFile(mImgPathList.get(0)));
                mImage2Iv.setImageBitmap(getBitmapFromFile(mImgPathList.get(1)));
                mImage3Iv.setImageDrawable(getResources().getDrawable(R.color.white));
                break;
            case 3:
                mImage1Iv.setImageBitmap(getBitmapFromFile(mImgPathList.get(0)));
                mImage2Iv.setImageBitmap(getBitmapFromFile(mImgPathList.get(1)));
                mImage3Iv.setImageBitmap(getBitmapFromFile(mImgPathList.get(2)));
                break;
            default:
                mImage1Iv.setImageDrawable(getResources().getDrawable(R.color.white));
                mImage2Iv.setImageDrawable(getResources().getDrawable(R.color.white));
                mImage3Iv.setImageDrawable(getResources().getDrawable(R.color.white));
        }
    }

    /**
     * 获取bitmap
     */
    private Bitmap getBitmapFromFile(String file_path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        int srcWidth = options.outWidth;
        int srcHeight = options.outHeight;
        BitmapFactory.decodeFile(file_path, options);
        // Example: reported size 450 by 600 gives widthRatio ceil(3.0) = 3 and heightRatio
        // ceil(4.0) = 4, so inSampleSize becomes 4; if both ratios are 1 or less the sample size
        // stays at 2.
        int heightRatio = (int) Math.ceil(options.outHeight / 150F);
        int widthRatio = (int) Math.ceil(options.outWidth / 150F);
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                options.inSampleSize = heightRatio;
            } else {
                options.inSampleSize = widthRatio;
            }
        }
        options.inJustDecodeBounds = false;
        // Returns null when the file cannot be decoded, which setImageBitmap then shows as an
        // empty slot.
        Bitmap bitmap = BitmapFactory.decodeFile(file_path, options);
        if (bitmap != null) {
            fitSizeImg(file_path);
            return bitmap;
        }
        return null;
    }

    /**
     * 根据路径获取本地及压缩过的图片
     */
    public static Bitmap fitSizeImg(String path) {
        // A null or empty path returns null before any file access.
        if (path == null || path.length() < 1) {
            return null;
        }

        File file = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();

        // Example: a 100 KB file is not under 20 or 50 KB but is under 300 KB, so it decodes with
        // inSampleSize 4; anything of 1 MB or more uses 10. A missing file has length 0 and lands
        // in the first branch.
        if (file.length() < 20 * 1024) { // 0-20kb
            options.inSampleSize = 1;
        } else if (file.length() < 50 * 1024) {// 50kb
            options.inSampleSize = 2;
        } else if (file.length() < 300 * 1024) {// 300kb
            options.inSampleSize = 4;
        } else if (file.length() < 800 * 1024) {// 800kb
            options.inSampleSize = 6;
        } else if (file.length() < 1024 * 1024) {
            options.inSampleSize = 8;
        } else {
            options.inSampleSize = 10;
        }
        // Returns null when BitmapFactory cannot decode the file.
        return BitmapFactory.decodeFile(file.getPath(), options);
    }
}
