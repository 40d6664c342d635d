/*
 * An attach-style popup offering a day plan and a night plan, each a clickable row with an image
 * that marks the current choice. The constructor stores the starting mode and the listener, and
 * onCreate binds the rows and shows only the image matching that mode. A tap reports a changed
 * mode to the listener, then the popup closes.
 */
package com.fenravo.labour.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.LinearLayout;

import com.fenravo.labour.R;
import com.lxj.xpopup.core.AttachPopupView;

public class CustomAttachPopup extends AttachPopupView implements View.OnClickListener {

    private AppCompatImageView aiv_day, aiv_night;
    private LinearLayout ll_day, ll_night;

    private OnPlanListener onPlanListener;

    // 0 = none selected, 1 = day, 2 = night
    private int model = 0;

    public CustomAttachPopup(@NonNull Context context, int model, OnPlanListener onPlanListener) {
        super(context);
        this.model = model;
        this.onPlanListener = onPlanListener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_attach_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        aiv_day = findViewById(R.id.aiv_day);
        aiv_night = findViewById(R.id.aiv_night);
        ll_day = findViewById(R.id.ll_day);
        ll_night = findViewById(R.id.ll_night);
        // Both rows share one listener, and onClick tells them apart by view id.
        ll_night.setOnClickListener(this);
        ll_day.setOnClickListener(this);
        // A model outside 0–2 leaves both images as the layout defines them.
        if(model == 0){
            aiv_day.setVisibility(View.INVISIBLE);
            aiv_night.setVisibility(View.INVISIBLE);
        }else if(model == 1){
            aiv_day.setVisibility(View.VISIBLE);
            aiv_night.setVisibility(View.INVISIBLE);
        }else if(model == 2){
            aiv_day.setVisibility(View.INVISIBLE);
            aiv_night.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_night:
                // Re-selecting the current plan sends no callback: with model 2, tapping night
                // only dismisses.
                if(model != 2){
                    model = 2;
                    // With a null listener, a tap updates only the local model before closing.
                    if(onPlanListener != null){
                        onPlanListener.onPlan(model);
                    }
                }
                break;
            case R.id.ll_day:
                if (model != 1){
                    model = 1;
                    if(onPlanListener != null){
                        onPlanListener.onPlan(model);
                    }
                }
                break;
        }
        // This runs after every tap, even an unchanged choice, so the popup always closes.
        dismiss();
    }
}
