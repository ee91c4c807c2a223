/*
 * Collects feedback text plus up to four gallery images and sends them to the server. Tapping the
 * add icon opens an action sheet that launches a gallery picker. onActivityResult resolves the
 * returned URI to a file path and appends it to mImgPathList, and refreshImgShow redraws the four
 * preview slots from that list. Tapping a filled preview asks for confirmation and removes that
 * path. On submit, images are uploaded first and the returned image path string is passed to
 * requestByType with the text; with no images the text goes out with an empty string, and success
 * swaps the form for the completion layout.
 */
package com.Garvimex.garvimex.ui.activity.mysix;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.retrofit.Listener.HttpDataListener;
import com.Garvimex.garvimex.http.retrofit.client.HttpRequestClient;
import com.Garvimex.garvimex.http.retrofit.model.UploadImgResponse;
import com.Garvimex.garvimex.ui.activity.base.XBaseActivity;
import com.Garvimex.garvimex.util.ToastUtil;
import com.Garvimex.garvimex.util.upload.ImageUtils;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @des 意见反馈
 */
public class FeedbackActivity extends XBaseActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Request code that ties startActivityForResult in selectImageFromGallery to the check in
     * onActivityResult; both must use this value.
     */
    private static final int REQUEST_CODE_GET_IMAGE = 3232;

    /**
     * Container of the input form; hidden once feedback has been sent.
     */
    private LinearLayout mAll_layout;

    /**
     * Layout shown in place of the form after a successful submission.
     */
    private LinearLayout mOv_layout;

    private EditText mFeedback_et;

    /**
     * Add-image icon; opens the picker only while fewer than four images are selected.
     */
    private ImageView mImgIcon_iv;

    /**
     * Preview slots one to four mirror mImgPathList by index: slot n shows element n-1, or a white
     * fill when the list is shorter.
     */
    private ImageView mImg1_iv;

    private ImageView mImg2_iv;

    private ImageView mImg3_iv;

    private ImageView mImg4_iv;

    /**
     * Selected image file paths in pick order, at most four. Each index matches its preview slot,
     * so removing one path shifts later images into earlier slots on the next redraw.
     */
    private List<String> mImgPathList;

    private Button mSubmit_btn;

    private String mImagePath;

    private String TAG = "-FeedbackActivity-";
    /**
     * Projection used only to test whether the content resolver can query a picked URI.
     */
    String[] proj = {MediaStore.Images.Media.DATA};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView() {
        setTitleStyle(getString(R.string.td_feedback_service), true);
        setContentView(R.layout.activity_feedback);

        mAll_layout = (LinearLayout) findViewById(R.id.my_feedback_all);

        mOv_layout = (LinearLayout) findViewById(R.id.my_feedback_ov);

        mFeedback_et = (EditText) findViewById(R.id.my_feedback_text_et);

        mImgIcon_iv = (ImageView) findViewById(R.id.my_feedback_icon);


        mImg1_iv = (ImageView) findViewById(R.id.my_feedback_image1_iv);


        mImg2_iv = (ImageView) findViewById(R.id.my_feedback_image2_iv);


        mImg3_iv = (ImageView) findViewById(R.id.my_feedback_image3_iv);


        mImg4_iv = (ImageView) findViewById(R.id.my_feedback_image4_iv);


        mSubmit_btn = (Button) findViewById(R.id.my_feedback_submit_btn);


        // The activity handles every click itself, and onClick dispatches on the view id.
        mImgIcon_iv.setOnClickListener(this);
        mImg1_iv.setOnClickListener(this);
        mImg2_iv.setOnClickListener(this);
        mImg3_iv.setOnClickListener(this);
        mImg4_iv.setOnClickListener(this);
        mSubmit_btn.setOnClickListener(this);

    }

    private void initData() {
        // Created empty with capacity four, matching the limit checked in onClick.
        mImgPathList = new ArrayList<>(4);
    }


    /**
     * Returning false reports the long press as not consumed.
     */
    @Override
    public boolean onLongClick(View v) {

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_feedback_icon:
                // Exactly four selected paths blocks further picks; any smaller count opens the
                // picker.
                if (mImgPathList.size() == 4) {
                    ToastUtil.showMessage("最多上传4张图片哟~");
                } else {
                    showSelectDialog();
                }
                break;
            case R.id.my_feedback_image1_iv:
                // A slot reacts only when the list holds an image for it; for example, tapping
                // slot 3 with two images selected does nothing.
                if (mImgPathList.size() >= 1) {
                    showDeleteDialog(mImgPathList.get(0));
                }
                break;
            case R.id.my_feedback_image2_iv:
                if (mImgPathList.size() >= 2) {
                    showDeleteDialog(mImgPathList.get(1));
                }
                break;
            case R.id.my_feedback_image3_iv:
                if (mImgPathList.size() >= 3) {
                    showDeleteDialog(mImgPathList.get(2));
                }
                break;
            case R.id.my_feedback_image4_iv:
                if (mImgPathList.size() >= 4) {
                    showDeleteDialog(mImgPathList.get(3));
                }
                break;
            case R.id.my_feedback_submit_btn:
                for (int i = 0; i < mImgPathList.size(); i++) {
                    Log.e(TAG,"List---------->" +mImgPathList.get(i));
                }
                // Without images, the text is sent directly with an empty image string. Otherwise
                // every path is uploaded under the "feedback" type, and the path string from the
                // upload response is forwarded.
                if (mImgPathList.size() == 0) {
                    requestByType("");
                } else {
                    Log.e(TAG, "image list ----->" + mImgPathList.get(0).toString());
                    // The feedback request starts inside onNext, so it runs only after the upload
                    // result has arrived.
                    HttpRequestClient.uploadRefundImgs(this, mImgPathList, "feedback", new HttpDataListener<UploadImgResponse>() {
                        @Override
                        public void onNext(UploadImgResponse result) {
                            Log.e(TAG, "Url----->:" + result.getImgPath());
                            requestByType(result.getImgPath());
                        }
                    });

                }
                break;
            default:
                break;
        }
    }

    private void requestByType(String urls) {
        // Sends the trimmed text together with the image path string; on success it shows a
        // thank-you toast and swaps the form for the completion layout.
        HttpRequestClient.feedBack(this, mFeedback_et.getText().toString().trim(), urls, new HttpDataListener<String>() {
            @Override
            public void onNext(String result) {
                ToastUtil.showMessage("感谢您宝贵的意见！");
                mAll_layout.setVisibility(View.GONE);
                mOv_layout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Confirmation dialog for removing one image. The first button only closes it; the second
     * closes it and deletes.
     */
    private void showDeleteDialog(final String imgPath) {
        final NormalDialog dialog = new NormalDialog(FeedbackActivity.this);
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
                        // A single image is cleared outright. Otherwise every path equal to
                        // imgPath is removed through the iterator, which permits removal during
                        // iteration, and the previews are redrawn after each removal. Paths are
                        // compared by value, so a file picked twice loses both copies.
                        if (mImgPathList.size() == 1) {
                            mImgPathList.clear();
                            refreshImgShow();
                        } else {
                            for (Iterator iterator = mImgPathList.iterator(); iterator.hasNext(); ) {
                                String path = (String) iterator.next();
                                if (path.equals(imgPath)) {
                                    iterator.remove();
                                    refreshImgShow();
                                }
                            }
                        }

                    }
                }
        );
    }

    /**
     * Action sheet with one entry. Position 0 launches the gallery picker, and any other position
     * only dismisses the sheet.
     */
    private void showSelectDialog() {
        final String[] stringItems = {"从相册中选取"};
        final ActionSheetDialog dialog = new ActionSheetDialog(FeedbackActivity.this, stringItems, mSubmit_btn);
        Log.e(getClass().getSimpleName(), "start to upload refund image.....");
        dialog.isTitleShow(false).show();
        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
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

    private void selectImageFromGallery() {
        // Below API 19 the picker uses ACTION_GET_CONTENT; from 19 on it picks from the external
        // MediaStore images collection. Both intents are wrapped in a chooser and tagged with
        // REQUEST_CODE_GET_IMAGE.
        if (Build.VERSION.SDK_INT < 19) {
            Intent getAlbum = new Intent();
            getAlbum.setAction(Intent.ACTION_GET_CONTENT);
            getAlbum.setType("image/*");
            startActivityForResult(Intent.createChooser(getAlbum, "选择图片"), REQUEST_CODE_GET_IMAGE);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_CODE_GET_IMAGE);
        }
    }


    /**
     * Redraws all four slots from mImgPathList: the first size() slots get decoded thumbnails and
     * the rest are reset to white, so a slot freed by deletion is cleared. A size of 0 falls to
     * the default branch and blanks all four.
     */
    private void refreshImgShow() {
        switch (mImgPathList.size()) {
            case 1:
                mImg1_iv.setImageBitmap(getBitmapFromFile(mImgPathList.get(0)));
                Log.e(TAG,"--------ImgPath:" + mImgPathList.get(0));
                mImg2_iv.setImageDrawable(getResources().getDrawable(R.color.white));
                mImg3_iv.setImageDrawable(getResources().getDrawable(R.color.white));
                mImg4_iv.setImageDrawable(getResources().getDrawable(R.color.white));
                break;
            case 2:
                mImg1_iv.setImageBitmap(getBitmapFromFile(mImgPathList.get(0)));
                mImg2_iv.setImageBitmap(getBitmapFromFile(mImgPathList.get(1)));
                mImg3_iv.setImageDrawable(getResources().getDrawable(R.color.white));
                mImg4_iv.setImageDrawable(getResources().getDrawable(R.color.white));
                break;
            case 3:
                mImg1_iv.setImageBitmap(getBitmapFromFile(mImgPathList.get(0)));
                mImg2_iv.setImageBitmap(getBitmapFromFile(mImgPathList.get(1)));
                mImg3_iv.setImageBitmap(getBitmapFromFile(mImgPathList.get(2)));
                mImg4_iv.setImageDrawable(getResources().getDrawable(R.color.white));
                break;
            case 4:
                mImg1_iv.setImageBitmap(getBitmapFromFile(mImgPathList.get(0)));
                mImg2_iv.setImageBitmap(getBitmapFromFile(mImgPathList.get(1)));
                mImg3_iv.setImageBitmap(getBitmapFromFile(mImgPathList.get(2)));
                mImg4_iv.setImageBitmap(getBitmapFromFile(mImgPathList.get(3)));
                break;
            default:
                mImg1_iv.setImageDrawable(getResources().getDrawable(R.color.white));
                mImg2_iv.setImageDrawable(getResources().getDrawable(R.color.white));
                mImg3_iv.setImageDrawable(getResources().getDrawable(R.color.white));
                mImg4_iv.setImageDrawable(getResources().getDrawable(R.color.white));
                break;
        }
    }

    /**
     * 从本地文件中得到缩略图
     */
    private Bitmap getBitmapFromFile(String imgPath) {
        //显示图片大小
        int displayImageSize = 150;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decodeFile pass, with inJustDecodeBounds set, only fills outWidth and
        // outHeight; the second pass decodes pixels using a sample size derived from them.
        options.inJustDecodeBounds = true;
        int Width = options.outWidth;
        int Height = options.outHeight;
        BitmapFactory.decodeFile(imgPath, options);
        options.inSampleSize = 2;
        // Each side is divided by 150 px and rounded up, and the larger ratio wins. For example,
        // 1200x900 gives 8 and 6, so inSampleSize is 8. When both ratios are at most 1, the preset
        // value 2 is kept.
        int heightRatio = (int) Math.ceil(options.outHeight / (float) displayImageSize);
        int widthRatio = (int) Math.ceil(options.outWidth / (float) displayImageSize);
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                options.inSampleSize = heightRatio;
            } else {
                options.inSampleSize = widthRatio;
            }
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath, options);
        if (bitmap != null) {
            fitSizeImg(imgPath);
            return bitmap;
        } else {
            return null;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for the image request is handled here; every result is still
        // passed on to super afterwards.
        if (requestCode == REQUEST_CODE_GET_IMAGE && resultCode == RESULT_OK) {
           String path = "";
            if(data!=null && data.getData()!=null){
                Uri uri = data.getData();

                // The cursor only tests whether the URI can be queried. When the query returns
                // null, ImageUtils.getUri derives a replacement URI from the intent; otherwise the
                // cursor is closed at once. The file path is then resolved from whichever URI
                // remains.
                Cursor actualimagecursor = getContentResolver().query(uri,proj,null,null,null);
                if(actualimagecursor == null){
                    uri = ImageUtils.getUri(this,data);
                } else {
                    actualimagecursor.close();
                }
                path = ImageUtils.getFilePathByFileUri(FeedbackActivity.this, uri);
            }
            // The new path takes the next free slot, and refreshImgShow draws it.
            mImgPathList.add(path);

            refreshImgShow();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 根据文件路径 将获取的图片处理成要求大小
     *
     * @param path
     * @return
     */
    public static Bitmap fitSizeImg(String path) {
        // Null or empty paths yield null before any file access.
        if (path == null || path.length() < 1) {
            return null;
        }

        File f = new File(path);

        BitmapFactory.Options option = new BitmapFactory.Options();

        // Sample size grows with the file's length on disk rather than its pixel size. For
        // example, a 100 KB file falls under 300 KB and decodes at a quarter of its width and
        // height. Files of 1 MB or more use 10.
        if (f.length() < 20 * 1024) {// 20k
            // 压缩比：1表示不压缩
            option.inSampleSize = 1;
        } else if (f.length() < 50 * 1024) {// 50k
            option.inSampleSize = 2;
        } else if (f.length() < 300 * 1024) {// 300k
            option.inSampleSize = 4;
        } else if (f.length() < 800 * 1024) {// 800k
            option.inSampleSize = 6;
        } else if (f.length() < 1024 * 1024) {
            option.inSampleSize = 8;
        } else {
            option.inSampleSize = 10;
        }
        return BitmapFactory.decodeFile(f.getPath(), option);
    }
}
