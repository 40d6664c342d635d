/*
 * Reuses FaceDetectionActivity's camera handling and frame storage but drops automatic matching:
 * frames only update the latest Feature, and the capture button sends that frame's extracted
 * feature to the register endpoint. After a successful registration it either clocks in through
 * the inherited clockIn, when both describe and clockDate came in the intent, or closes.
 */
package com.fenravo.labour.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.fenravo.labour.DataRespone;
import com.fenravo.labour.R;
import com.fenravo.labour.Zeus;
import com.fenravo.labour.model.Feature;
import com.fenravo.labour.net.RestClient;
import com.fenravo.labour.net.callback.ISuccess;
import com.google.gson.reflect.TypeToken;

import face.FaceEngine;

/**
 * Face registration: the capture button registers the latest camera frame as the user's face;
 * opened with describe and clockDate it then clocks in as FaceDetectionActivity does.
 */
public class PreviewActivity extends FaceDetectionActivity {

    /**
     * Carries no faceFeature extra, which is why the base onCreate limits its unregistered-face
     * check to the base class.
     */
    public static void open(Context context, boolean isRegister, String jwt, String describe, String clockDate) {
        context.startActivity(clockInIntent(context, PreviewActivity.class, jwt, describe, clockDate)
                .putExtra("isResigter", isRegister));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base onCreate sets the layout and reads the extras first, so the capture button
        // exists before it is shown here.
        super.onCreate(savedInstanceState);
        View tb_capture = findViewById(R.id.tb_capture);
        tb_capture.setVisibility(View.VISIBLE);
        tb_capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
    }

    @Override
    protected void onFeature(Feature feature) {
        // 只保留最近一帧，等待拍照
    }

    private void capture() {
        // feature is null until the first preview frame arrives, e.g. when the button is pressed
        // before the camera starts.
        if (feature == null) {
            Zeus.toast("未获取到图像，请对准镜头后重试");
            return;
        }
        RestClient.builder()
                .url("/youyue/app/faceRegister")
                .header("Authorization", jwt)
                .params("faceFeature", FaceEngine.extract(feature))
                .type(new TypeToken<DataRespone>() {
                }.getType())
                .success(new ISuccess<DataRespone>() {
                    @Override
                    public void onSuccess(DataRespone respone) {
                        // A refused registration keeps the screen open so the user can capture
                        // again.
                        if (!respone.isSuccess()) {
                            Zeus.toast(respone.getMessage());
                            return;
                        }
                        Zeus.toast("人脸注册成功！");
                        // Both must be non-null to clock in; clockIn then closes the screen only
                        // if the clock-in reply succeeds.
                        if (describe != null && clockDate != null) {
                            clockIn();
                        } else {
                            finish();
                        }
                    }
                })
                .build()
                .postRaw();
    }
}
