/*
 * Shows one picture and its text, both passed in as the intent extras "picPath" and "content". The
 * back icon closes the screen. The download icon asks for confirmation, then saves the picture
 * through CommonUtils.downLoadImg. getIntentData must run before findView, because findView loads
 * picPath and sets the text right away.
 */
package com.minotra.violet.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.minotra.violet.R;
import com.minotra.violet.utils.CommonUtils;
import com.minotra.violet.widget.ConfirmDialog;

public class ShowGroupInfoActivity extends AppCompatActivity {
    private ImageView img_back;
    private ImageView img_download;
    private ImageView imgLargePicture;
    private TextView tvContent;
    private String picPath,content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_group_info);
        init();
    }

    private void init() {
        getIntentData();
        findView();
    }

    private void getIntentData() {
        // A missing extra leaves the field null, so Glide gets a null model and the text view is
        // left blank.
        picPath = getIntent().getStringExtra("picPath");
        content = getIntent().getStringExtra("content");
    }

    private void findView() {
        img_back = findViewById(R.id.img_back);
        img_download = findViewById(R.id.img_download);
        imgLargePicture = findViewById(R.id.img_large_picture);
        tvContent = findViewById(R.id.tv_content);
        img_back.setOnClickListener(onClickListener);
        img_download.setOnClickListener(onClickListener);
        Glide.with(this).load(picPath).into(imgLargePicture);
        tvContent.setText(content);
    }


    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_back:
                    finish();
                    break;
                case R.id.img_download:
                    dialogSaveImg(picPath);
                    break;
                default:
                    break;
            }

        }
    };

    private void dialogSaveImg(String url) {
        new ConfirmDialog(this, "是否保存图片", new ConfirmDialog.OnConfirmClickListener() {
            @Override
            public void onConfirm(String et_content) {
                // A null or empty path skips the download silently, even after the user confirms.
                if (!TextUtils.isEmpty(url)) {
                    CommonUtils.downLoadImg(ShowGroupInfoActivity.this, url);

                }
            }

            @Override
            public void onCancel() {

            }
        }, "");
    }
}
