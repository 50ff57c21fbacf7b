/*
 * Bottom dialog that lets the user take a photo or pick one from the gallery. A tap dismisses the
 * dialog, then either asks for the needed permission or starts the camera or picker for a result.
 * The result goes through the fragment when one was given and through the activity otherwise.
 * Permission results arrive in the activity's onRequestPermissionsResult, whose handler has to
 * call the public takePhoto or choosePhoto to go on.
 */
package com.minotra.violet.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.minotra.violet.R;

import java.io.File;

/**
 * Camera/album choice dialog. Camera: permission request 1, result request 1 (the photo is written
 * to the temp file). Album: permission request 2, result request 2 (the picked uri in the data).
 */
public class TakePhotoUtil extends Dialog implements View.OnClickListener {
    private Activity activity;
    private Fragment fragment;
    /**
     * Has to be set with setTempFile before takePhoto runs; the camera writes the full-size
     * picture here.
     */
    private File tempFile;

    public TakePhotoUtil(Activity activity, int themeResId, Fragment fragment) {
        super(activity, themeResId);
        this.activity = activity;
        this.fragment = fragment;
        setContentView(R.layout.dialog_take_photo);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.tv_take_photo).setOnClickListener(this);
        findViewById(R.id.tv_choose_photo).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setTempFile(File tempFile) {
        this.tempFile = tempFile;
    }

    public void showPop(View parent) {
        show();
    }

    @Override
    public void onClick(View v) {
        // Dismissing first means the cancel button needs no branch of its own.
        dismiss();
        if (v.getId() == R.id.tv_take_photo) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // The permission request always goes through the activity, even when a fragment
                // was given.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 1);
            } else {
                takePhoto();
            }
        } else if (v.getId() == R.id.tv_choose_photo) {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
            } else {
                choosePhoto();
            }
        }
    }

    public void takePhoto() {
        // Parent folders are created so the camera has somewhere to write the file.
        tempFile.getParentFile().mkdirs();
        // The authority has to match a FileProvider declared in the manifest as the package name
        // plus .fileprovider.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", tempFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The write grant lets the camera app write into the uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startForResult(intent, 1);
    }

    public void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startForResult(intent, 2);
    }

    private void startForResult(Intent intent, int requestCode) {
        // With a fragment, the result comes back to that fragment's onActivityResult.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
