/*
 * Lets the user view and replace an income code image. On create, the URL saved in preferences is
 * loaded into img_code. The upload button opens a TakePhotoUtil popup for the camera or the album,
 * and permission results are routed back into that popup's takePhoto or choosePhoto.
 * onActivityResult turns the result into a file path and passes it through BitmapUtils.decodePath.
 * The processed image is then uploaded with the stored token, and on success it is shown and saved
 * as the new code URL. tempFile is shared by the camera popup and the result handler, so initData
 * must run before the popup is first created.
 */
package com.minotra.violet.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jin.rainbow.net.RestClient;
import com.jin.rainbow.net.callback.IFailure;
import com.jin.rainbow.net.callback.ISuccess;
import com.jin.rainbow.utils.file.FileUtil;
import com.jin.rainbow.utils.toast.ToastUtil;
import com.minotra.violet.MainApplication;
import com.minotra.violet.R;
import com.minotra.violet.cst.CONFIG_COW;
import com.minotra.violet.utils.BitmapUtils;
import com.minotra.violet.utils.SPUtils;
import com.minotra.violet.utils.TakePhotoUtil;
import com.minotra.violet.widget.GlideCircleWithBorder;

import java.io.File;

import me.yokeyword.fragmentation.SupportActivity;

public class AddIncomeInfoActivity extends Activity {

    private LinearLayout settingParent;
    //拍照工具类
    private TakePhotoUtil photoUtil;
    private File tempFile;
    private LinearLayout lt_back;
    private ImageView img_code;
    private Button btn_upload;
    private RequestOptions options;
    private String codeImgUrl;
    /**
     * Starts this screen from a SupportActivity, with FLAG_ACTIVITY_NEW_TASK set on the intent.
     */
    public static void Launcher(SupportActivity mSupportActivity) {
        Intent intent = new Intent(mSupportActivity, AddIncomeInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mSupportActivity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_income_info);
        init();
    }

    private void init() {
        // initData comes first because showTakePhoto hands tempFile to the popup, and the camera
        // branch of onActivityResult reads the same file.
        initData();
        findView();
        initCodeImage();
    }

    private void initData() {
        // Every photo goes to the same take.jpg under the image cache folder, so each shot
        // overwrites the previous one.
        tempFile = FileUtil.getExpectFile("take.jpg", MainApplication.CACHE_PATH + "/image/");
    }

    private void findView() {
        settingParent = findViewById(R.id.setting_parent);
        lt_back = findViewById(R.id.lt_back);
        img_code = findViewById(R.id.img_code);
        btn_upload = findViewById(R.id.btn_upload);
        lt_back.setOnClickListener(onClickListener);
        btn_upload.setOnClickListener(onClickListener);
    }

    /**
     *  加载收益码图片
     */
    private void initCodeImage() {
        options = RequestOptions.bitmapTransform(new GlideCircleWithBorder(2, getResources().getColor(R.color.white))).placeholder(R.color.transparent);
        // Falls back to an empty string when nothing is stored. After a successful upload, the
        // processed local path is written under this key, so a later visit reloads that file.
        codeImgUrl = (String) SPUtils.get(this, CONFIG_COW.INCOME_CODE_URL,"");
        Glide.with(this).load(codeImgUrl).into(img_code);
    }

    /**
     * 弹出拍照/选图框
     */
    private void showTakePhoto() {
        // The popup is built once and then reused. It gets tempFile at creation so a camera shot
        // lands where the result handler looks for it.
        if (photoUtil == null) {
            photoUtil = new TakePhotoUtil(this, R.style.normal_theme_dialog, null);
            photoUtil.setTempFile(tempFile);
        }
        photoUtil.showPop(settingParent);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //处理权限请求的返回值,如果失败了将无法进行相关操作
        if (requestCode == 1) {
            // The code is checked only when the grant array is non-empty. An empty array, as with
            // a cancelled request, is treated as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoUtil.takePhoto();
            } else {
                ToastUtil.showShort(this, "Permission Denied");
            }
        }
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoUtil.choosePhoto();
            } else {
                ToastUtil.showShort(this, "Permission Denied");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.lt_back:
                    finish();
                    break;
                case R.id.btn_upload:
                    showTakePhoto();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with request code 10 are ignored entirely. Any other code except 1 and 2, or
        // code 1 without RESULT_OK, leaves path null, so nothing is uploaded.
        if (requestCode != 10) {
            String path = null;
            //1：拍照，2：从相册选择
            if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
                //zte 机型从返回数据中取出照片并保存到临时文件
                if ("zte".equals(MainApplication.mobileName)) {
                    // The photo is taken as a Bitmap from the extras under "data" and written over
                    // tempFile before that file's path is read below.
                    Bitmap photo = (Bitmap) data.getExtras().get("data");
                    BitmapUtils.saveBitmap(tempFile.getAbsolutePath(), photo);
                }

                // For all other devices, the camera is expected to have written the full image
                // straight into tempFile.
                path = tempFile.getPath();
            } else if (requestCode == 2) {
                // Closing the album without a pick can return a null Intent, or one without a
                // URI; there is nothing to upload then.
                if (data == null || "".equals(data) || data.getData() == null) {
                    return;
                }

                Uri uri = data.getData();
                //content:// 形式的 Uri 需要查询真实路径
                if (uri.toString().contains("content://")) {
                    // A content Uri has no direct file path, so it is resolved through
                    // BitmapUtils. A file-style Uri gives its path via getPath.
                    path = BitmapUtils.getRealPathFromURI(uri, this);
                } else {
                    path = uri.getPath();
                }


            }
            if (!TextUtils.isEmpty(path)) {
                // The processed copy, not the original file, is what gets uploaded, displayed and
                // stored on success.
                String path1 = BitmapUtils.decodePath(path, 1000, 1000, 100);
                Log.e("path = ", path1);
                String token = (String) SPUtils.get(this, CONFIG_COW.TOKEN, "");

                // A file upload to user/detail/edit, sending moneyPic.jpg as the moneyPic field
                // and the saved token for the account.
                RestClient.builder()
                        .setUrl("user/detail/edit")
                        .setParams("moneyPic", "moneyPic.jpg")
                        .setParams("token", token)
                        .file(path1)
                        .success(new ISuccess() {
                            @Override
                            public void onSuccess(String response) {

                                // Shows the local processed file rather than a server URL, and
                                // saves that same path as INCOME_CODE_URL for the next
                                // initCodeImage.
                                Glide.with(AddIncomeInfoActivity.this).load(path1).into(img_code);
                                SPUtils.put(AddIncomeInfoActivity.this, CONFIG_COW.INCOME_CODE_URL, path1);
                                ToastUtil.showShort(AddIncomeInfoActivity.this,"上传成功");
                            }
                        }).failure(new IFailure() {
                    @Override
                    public void onFailure() {
                        ToastUtil.showShort(AddIncomeInfoActivity.this,"上传失败");
                    }
                })
                        .build().uploadAndParams();


            }
        }
    }

}
