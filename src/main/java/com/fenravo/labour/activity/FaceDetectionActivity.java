/*
 * Keeps the camera open while the screen is resumed and turns each preview frame into a Feature,
 * which onFeature checks against the faceFeature passed in the intent. The first frame scoring at
 * least MATCH_SCORE triggers clockIn. clockIn posts describe and clockDate with the jwt, and on a
 * successful reply it posts ClockInSuccessEvent and closes the screen. The isClockIn flag is state
 * shared by the frame callbacks and the request callbacks. PreviewActivity reuses this lifecycle,
 * the latest-frame field and clockIn, and replaces onFeature.
 */
package com.fenravo.labour.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.fenravo.labour.DataRespone;
import com.fenravo.labour.R;
import com.fenravo.labour.Zeus;
import com.fenravo.labour.event.ClockInSuccessEvent;
import com.fenravo.labour.model.Feature;
import com.fenravo.labour.net.RestClient;
import com.fenravo.labour.net.callback.IFailure;
import com.fenravo.labour.net.callback.ISuccess;
import com.google.gson.reflect.TypeToken;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import face.FaceEngine;

/**
 * Face clock-in: each camera preview frame is compared with the registered faceFeature, and the
 * first frame that matches clocks in once.
 */
public class FaceDetectionActivity extends AppCompatActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    // 比对分数达到此值视为同一人
    private static final float MATCH_SCORE = 0.8f;
    /**
     * Extras read in onCreate; the jwt goes out as the Authorization header, describe and
     * clockDate as request params.
     */
    protected String jwt;
    protected String describe;
    protected String clockDate;
    /**
     * The registered face feature string; each frame's extracted feature is compared against it.
     */
    private String faceFeature;
    // 最近一帧相机图像
    protected Feature feature;
    /**
     * Non-null only between an onResume that opened the camera and the next onPause.
     */
    private Camera camera;
    /**
     * Set while a clock-in request is pending or after the server refused one; only a network
     * failure clears it.
     */
    private boolean isClockIn = false;

    public static void open(Context context, String faceFeature, String jwt, String describe, String clockDate) {
        context.startActivity(clockInIntent(context, FaceDetectionActivity.class, jwt, describe, clockDate)
                .putExtra("faceFeature", faceFeature));
    }

    /**
     * Shared with PreviewActivity.open; screen picks which activity the intent starts.
     */
    static Intent clockInIntent(Context context, Class<?> screen, String jwt, String describe, String clockDate) {
        return new Intent(context, screen)
                .putExtra("jwt", jwt)
                .putExtra("describe", describe)
                .putExtra("clockDate", clockDate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        jwt = getIntent().getStringExtra("jwt");
        describe = getIntent().getStringExtra("describe");
        clockDate = getIntent().getStringExtra("clockDate");
        faceFeature = getIntent().getStringExtra("faceFeature");
        SurfaceView sv_preview = findViewById(R.id.sv_preview);
        sv_preview.getHolder().addCallback(this);
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A refusal toasts and closes the screen; a grant needs no action here.
        new RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (!granted) {
                    Zeus.toast("请授予相机权限，否则无法开启人脸识别功能！");
                    finish();
                }
            }
        });
        // getClass() rather than instanceof exempts PreviewActivity, which registers a face and so
        // starts without faceFeature; TextUtils.isEmpty catches both null and an empty string.
        if (getClass() == FaceDetectionActivity.class && TextUtils.isEmpty(faceFeature)) {
            Zeus.toast("您还未注册人脸，请先注册人脸！");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // When Camera.open throws, camera stays null and every later callback skips it.
            camera = Camera.open();
            camera.setPreviewCallback(this);
        } catch (RuntimeException e) {
            Zeus.toast("无法打开相机");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before release so no frame reaches onPreviewFrame for a
            // released camera; nulling the field lets the next onResume open a fresh one.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only acts if onResume already opened the camera.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.startPreview();
            } catch (IOException e) {
                Zeus.toast("无法打开相机");
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // Only stops the preview; the camera is released in onPause.
            camera.stopPreview();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A new Feature per frame is kept in the field, so PreviewActivity.capture can take the
        // most recent one.
        feature = new Feature();
        feature.nv21 = data;
        feature.width = size.width;
        feature.height = size.height;
        feature.type = ImageFormat.NV21;
        onFeature(feature);
    }

    /**
     * 与注册的人脸比对，通过后打卡一次
     */
    protected void onFeature(Feature feature) {
        // isClockIn is tested first, so once a clock-in has started, frames skip extraction and
        // comparison. Example: a score of 0.79 is ignored, while 0.8 or above clocks in.
        if (!isClockIn && FaceEngine.compare(FaceEngine.extract(feature), faceFeature) >= MATCH_SCORE) {
            clockIn();
        }
    }

    /**
     * 人脸打卡：成功后通知打卡页关闭，并关闭本页
     */
    protected void clockIn() {
        // Set before the request goes out, so the many frames that arrive while it is in flight
        // cannot send a second one.
        isClockIn = true;
        RestClient.builder()
                .url("/youyue/app/clockIn")
                .header("Authorization", jwt)
                .params("describe", describe)
                .params("clockDate", clockDate)
                .type(new TypeToken<DataRespone>() {
                }.getType())
                .success(new ISuccess<DataRespone>() {
                    @Override
                    public void onSuccess(DataRespone respone) {
                        // A reply with success false shows the server's message and leaves
                        // isClockIn true, so this screen does not try again.
                        if (respone.isSuccess()) {
                            Zeus.toast("打卡成功！");
                            EventBus.getDefault().post(new ClockInSuccessEvent());
                            finish();
                        } else {
                            Zeus.toast(respone.getMessage());
                        }
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure(String code, String msg) {
                        Zeus.toast("打卡失败，请稍候重试！");
                        // Clearing the flag lets the next matching frame send the request again.
                        isClockIn = false;
                    }
                })
                .build()
                .postRaw();
    }
}
