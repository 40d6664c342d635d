/*
 * Shows a clock-in screen: a Baidu map with the allowed check-in circle, a ticking clock, and
 * lines saying whether the user is inside the allowed time and place. On create it starts location
 * updates once a second and asks for location permission. Once permission is granted, getData
 * fetches the clock-in settings with the jwt, and bindData fills in the notice, draws the circle
 * and starts a one-second timer from the server's time. Every location fix and every settings
 * update runs checkEnableSign, which enables the sign button only when both time and distance
 * pass. The timer fetches the settings again each time the minute changes, and a
 * ClockInSuccessEvent closes the screen.
 */
package com.fenravo.labour.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.fenravo.labour.DataRespone;
import com.fenravo.labour.R;
import com.fenravo.labour.Zeus;
import com.fenravo.labour.event.ClockInSuccessEvent;
import com.fenravo.labour.handler.HandleMessageListener;
import com.fenravo.labour.handler.ZeusHandler;
import com.fenravo.labour.model.SignModel;
import com.fenravo.labour.model.SignResultModel;
import com.fenravo.labour.net.RestClient;
import com.fenravo.labour.net.callback.IFailure;
import com.fenravo.labour.net.callback.IFinish;
import com.fenravo.labour.net.callback.ISuccess;
import com.fenravo.labour.ui.alpha.IconButton;
import com.fenravo.labour.ui.alpha.TextButton;
import com.fenravo.labour.ui.dialog.CustomAttachPopup;
import com.fenravo.labour.ui.dialog.OnPlanListener;
import com.fenravo.labour.ui.dialog.TipDialog;
import com.fenravo.labour.utils.LocationUtils;
import com.fenravo.labour.utils.StatusBarUtil;
import com.fenravo.labour.utils.ViewUtils;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClockDateActivity extends AppCompatActivity implements View.OnClickListener, OnPlanListener, HandleMessageListener {
    private IconButton ib_back, ib_plan;
    /**
     * Chooses the sign flow: true opens PreviewActivity, false opens FaceDetectionActivity with
     * the stored face feature.
     */
    private boolean isRegister = false;
    /**
     * 0 until bindData runs, then 1 for the day shift or 2 for the night shift; it is passed to
     * CustomAttachPopup so the current shift is shown as selected.
     */
    private int planModel = 0;
    private AppCompatTextView atv_time_limt, atv_address_limt, atv_notice,atv_point, atv_hour, atv_minute;

    /**
     * Toggled on every timer tick so the separator between hour and minute blinks once a second.
     */
    private boolean isShowPoint = false;
    private TextButton tb_sign;
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * Last settings that passed bindData's null checks; checkEnableSign does nothing while it is
     * null.
     */
    private SignModel signModel;
    private String jwt;
    /**
     * Delivers WHAT_TIMER messages back to onHandleMessage; it is set to null in onDestroy after
     * its pending messages are removed.
     */
    private ZeusHandler zeusHandler;
    private static final int WHAT_TIMER = 1300; // 打卡时间定时器标记

    private TipDialog tipDialog;
    private int currentMinute = 0; // 保存当前时间分钟

    /**
     * The extra keys written here, including "isResigter", must match the keys read in onCreate,
     * or the flags fall back to false and null.
     */
    public static void open(Context context,boolean isRegister, String jwt) {
        Intent intent = new Intent(context, ClockDateActivity.class);
        intent.putExtra("isResigter", isRegister);
        intent.putExtra("jwt", jwt);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered for ClockInSuccessEvent and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        immersiveStatusBar();
        lightMode();

        zeusHandler = new ZeusHandler(this);

        isRegister = getIntent().getBooleanExtra("isResigter", false);
        jwt = getIntent().getStringExtra("jwt");
        ib_back = findViewById(R.id.ib_back);
        ib_plan = findViewById(R.id.ib_plan);
        tb_sign = findViewById(R.id.tb_sign);
        atv_time_limt = findViewById(R.id.atv_time_limt);
        atv_address_limt = findViewById(R.id.atv_address_limt);
        atv_notice = findViewById(R.id.atv_notice);
        atv_point = findViewById(R.id.atv_point);
        atv_hour = findViewById(R.id.atv_hour);
        atv_minute = findViewById(R.id.atv_minute);
        mapView = findViewById(R.id.map);
        ib_back.setOnClickListener(this);
        tb_sign.setOnClickListener(this);
        ib_plan.setOnClickListener(this);

        mapView.showZoomControls(false);

        baiduMap = mapView.getMap();
        baiduMap.setMyLocationEnabled(true);

        baiduMap.getUiSettings().setRotateGesturesEnabled(false);//禁用旋转手势

        // Location updates start before the permission result arrives, but the settings are
        // fetched only after permission is granted.
        startLocation();
        applyForLocationPermission();
    }


    private void  applyForLocationPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // granted is one combined result for both location permissions.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            getData();
                            // A disabled GPS only triggers a warning; the settings are still
                            // fetched and location keeps running with the other providers.
                            if (!isOPenGps()) {
                                Zeus.toast("请开启GPS，以便获取准确的位置！");
                            }
                        } else {
                            Zeus.toast("请开启定位权限");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private LocationClient locationClient;

    private void startLocation() {
        locationClient = new LocationClient(this);

        //设置定位参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//高精度定位
        option.setCoorType("bd09ll");// 可选，设置返回经纬度类型
        option.setScanSpan(1000);//低于1000为手动定位一次，大于或等于1000则为定时定位
        locationClient.setLocOption(option);

        // Each fix goes to MyLocationListener, which stores the position and checks the sign
        // conditions again.
        MyLocationListener myLocationListener = new MyLocationListener();
        locationClient.registerLocationListener(myLocationListener);

        //开始定位
        locationClient.start();
    }


    private void showTipsDialog() {
        // The dialog is built on first use; because hideTipsDialog clears the field, each later
        // show builds a new one.
        if(tipDialog==null) {
            tipDialog = new TipDialog.Builder(this)
                    .setIconType(1)
                    .setTipWord("加载中...")
                    .create();
        }
        tipDialog.show();
    }


    private void hideTipsDialog() {
        if(tipDialog!=null&&tipDialog.isShowing()) {
            tipDialog.dismiss();
            // Clearing the field here makes the null check in showTipsDialog build a fresh dialog
            // next time.
            tipDialog =null;
        }
    }

    /**
     * 获取打卡相关配置参数
     */
    private void getData() {
        // Used both at start and on every minute change; it shows no loading dialog itself, but
        // its finish step closes any dialog that onPlan opened.
        RestClient.builder()
                .url("/youyue/app/clockNewCheck")
                .header("Authorization", jwt)
                .type(new TypeToken< DataRespone<SignModel>>() {
                }.getType())
                .success(new ISuccess<DataRespone<SignModel>>() {
                    @Override
                    public void onSuccess(DataRespone<SignModel> respone) {
                        // A response that is not successful changes nothing on screen; a
                        // successful one with no result shows only the server message in the
                        // notice line, and the button state stays as it was.
                        if (respone.isSuccess()) {
                            if (respone.getResult()==null) {
                                atv_notice.setText("提示："+respone.getMessage());
                            }else {
                                bindData(respone.getResult());
                            }
                        }
                    }
                })
                .finish(new IFinish() {
                    @Override
                    public void onFinish() {
                        hideTipsDialog();
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure(String code, String msg) {
                        Zeus.toast(msg);
                    }
                })
                .build()
                .postRaw();
    }

    /**
     * Center of the drawn circle; it stays 0 until bindData receives different coordinates.
     */
    private double signLat=0.0;
    private double signLon=0.0;
    /**
     * Latest position from MyLocationListener; before the first fix it is 0,0, so the distance
     * check fails and the button stays disabled.
     */
    private double locationLat=0.0;
    private double locationLon=0.0;
    /**
     * Allowed distance in meters from the center, compared against the truncated distance in
     * checkEnableSign.
     */
    private int radius=0;
    /**
     * Guards the timer so it is started only once; later responses do not reset the running clock.
     */
    private boolean isStartTime=false;
    private void bindData(SignModel signModel) {
        // Returns without replacing the previous signModel, so the screen keeps the last valid
        // settings.
        if (signModel == null || signModel.getClockRulesInfo() == null) {
            return;
        }
        this.signModel = signModel;

        // The server's describe code picks the button label: "1" start of shift, "2" middle, "3"
        // end; any other value, including null, gives the plain label.
        if (TextUtils.equals(signModel.getDescribe(), "1")) {
            tb_sign.setText("上班打卡");
        } else if (TextUtils.equals(signModel.getDescribe(), "2")) {
            tb_sign.setText("中间打卡");
        } else if (TextUtils.equals(signModel.getDescribe(), "3")) {
            tb_sign.setText("下班打卡");
        }else {
            tb_sign.setText("打卡");
        }

        SignResultModel signResultModel=signModel.getClockRulesInfo();


        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("提示：您的班种为-");
        // Any workType other than "day", including null, counts as the night shift.
        if (TextUtils.equals("day", signModel.getWorkType())) {
            stringBuilder.append("白班");
            planModel = 1;//白班
        } else {
            stringBuilder.append("夜班");
            planModel = 2;//夜班
        }
        // Each getter result is joined as it is, so a null time or address appears as the text
        // "null" in the notice.
        stringBuilder.append("。上班打卡时间："+signResultModel.getBeginClockDateStart()+"-"+signResultModel.getBeginClockDate()+"、");
        stringBuilder.append("中间打卡时间："+signResultModel.getConfirmBeginDate()+"-"+signResultModel.getConfirmEndDate()+"、");
        stringBuilder.append("下班打卡时间："+signResultModel.getEndClockDate()+"-"+signResultModel.getEndClockDateEnd()+"。");
        stringBuilder.append("打卡地点："+signResultModel.getAddress());

        atv_notice.setText(stringBuilder.toString());

        // If the server sends no time, isStartTime stays false and the timer is tried again on the
        // next bindData.
        if (!isStartTime) {
            Date date = signModel.getTime();
            if (date != null) {
                isStartTime=true;
                calendar = Calendar.getInstance();
                calendar.setTime(date);//调用Date对象

                zeusHandler.sendEmptyMessage(WHAT_TIMER);
            }
        }



        //签到地址和配置地址不一致需要重新绘制
        if(signModel.getLatStandart()!=signLat||signModel.getLonStandart()!=signLon||signModel.getRadius()!=radius){
            // The stored values are updated even when they fail the check below, so the warning
            // toast appears once per change and not on every refresh.
            signLat= signModel.getLatStandart();
            signLon= signModel.getLonStandart();
            radius= signModel.getRadius();
            // All three must be positive to draw; otherwise the old circle stays on the map and
            // the user is told the area is not set.
            if(signLat>0.0&&signLon>0.0&&radius>0) {
                // 开启距离，则设置地理围栏
                baiduMap.clear();
                drawFence();
            }else {
                Zeus.toast("打卡区域未设置，请联系管理员！");
            }
        }
        // Runs after every update so the button reflects the new time result and circle right
        // away, without waiting for the next location fix.
        checkEnableSign();
    }


    private boolean isInFence = false;
    /**
     * Called from bindData and from every location fix. The time result comes from the server ("1"
     * means inside the window); the place result is worked out here from the latest position.
     */
    private void checkEnableSign() {
        if(signModel!=null) {
            if (TextUtils.equals(signModel.getClockDateResult(),"1")) {
                atv_time_limt.setText("已在指定时间范围内");
                atv_time_limt.setTextColor(getResources().getColor(R.color.normalColor));
            } else {
                atv_time_limt.setText("未在指定时间范围内");
                atv_time_limt.setTextColor(getResources().getColor(R.color.errorColor));
            }

            // 计算包括椭球模型在内的两点间的距离，单位为米
            LatLng startLatlng=new LatLng(signLat,signLon);
            LatLng endLatlng=new LatLng(locationLat,locationLon);
            // Measures from the circle center to the latest fix, in meters.
            double distance  = DistanceUtil.getDistance(startLatlng,endLatlng);
            //根据距离判断是否超出围栏
            if ((int) distance <= radius) {
                isInFence = true;
            } else {
                isInFence = false;
            }
            if (isInFence) {
                atv_address_limt.setText( "已到达地理位置范围内");
                atv_address_limt.setTextColor(getResources().getColor(R.color.normalColor));
            } else {
                atv_address_limt.setText("未到达地理位置范围内");
                atv_address_limt.setTextColor(getResources().getColor(R.color.errorColor));
            }
            // Both the position and the server time result are needed to enable signing.
            if (isInFence&&TextUtils.equals(signModel.getClockDateResult(),"1")) {
                tb_sign.setEnabled(true);
            }else {
                tb_sign.setEnabled(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_plan:
                // Opens the shift picker next to the plan icon; choosing a shift calls back onPlan
                // on this activity.
                new XPopup.Builder(this)
                        .atView(ib_plan)
                        .offsetX(ViewUtils.dp2px(10f))
                        .hasShadowBg(true)
                        .asCustom(new CustomAttachPopup(this,planModel,this))
                        .show();
                break;
            case R.id.tb_sign:
                // The camera and phone-state permissions are requested only when signing starts,
                // not at screen creation.
                applyForCameraAndPhonePermission();
                break;
        }
    }

    private void applyForCameraAndPhonePermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.READ_PHONE_STATE,Manifest.permission.CAMERA)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            // Passes on the server's describe code and clock date so the next
                            // screen knows which clock-in this is.
                            if (isRegister) {
                                PreviewActivity.open(ClockDateActivity.this,isRegister,jwt,signModel.getDescribe(),signModel.getClockDate());
                            } else {
                                FaceDetectionActivity.open(ClockDateActivity.this, signModel.getFaceFeature(), jwt,signModel.getDescribe(),signModel.getClockDate());
                            }
                        } else {
                            Zeus.toast("请授予相机和读取手机状态权限，否则无法开启人脸识别功能！");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 设置沉浸式状态栏
     */
    public void immersiveStatusBar(View topContainer) {
        // Without a container, only the immersive style is applied and no view gets padding for
        // the status bar.
        StatusBarUtil.immersive(this);
        if(topContainer!=null){
            StatusBarUtil.setPaddingSmart(this, topContainer);
        }
    }


    public void immersiveStatusBar() {
        immersiveStatusBar(null);
    }
    /**
     * 设置状态栏字体图标为浅色模式
     */
    public void lightMode(){
        StatusBarUtil.setStatusBarLightMode(this);
    }

    /**
     * 设置状态栏字体图标为深色模式
     */
    public void darkMode(){
        StatusBarUtil.setStatusBarDarkMode(this);
    }

    @Override
    public void onPlan(int position) {
        showTipsDialog();
        RestClient.builder()
                .url("/youyue/app/setWorkType")
                .header("Authorization", jwt)
                .params("workType", position == 1 ? "day" : "night")
                .type(new TypeToken< DataRespone<SignModel>>() {
                }.getType())
                .success(new ISuccess<DataRespone<SignModel>>() {
                    @Override
                    public void onSuccess(DataRespone<SignModel> respone) {
                        if (respone.isSuccess()) {
                            Zeus.toast("班种修改成功！");
                            // After the shift is saved, the settings are fetched again so the
                            // notice, label and times match the new shift.
                            getData();
                        } else {
                            Zeus.toast(respone.getMessage());
                        }
                        // Closing the dialog here on both outcomes covers the case where getData's
                        // finish step runs later and finds no dialog.
                        hideTipsDialog();
                    }
                })
                .failure(new IFailure() {
                    @Override
                    public void onFailure(String code, String msg) {
                         Zeus.toast(msg);
                         hideTipsDialog();
                    }
                })
                .build()
                .get();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void clockInSuccessEvent(ClockInSuccessEvent event) {
        if(event!=null) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view must receive the activity's lifecycle calls for its rendering to pause,
        // resume and save state correctly.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocationUtils.getInstance().removeLocationManager();
        if(zeusHandler!=null) {
            // Removing pending ticks stops the handler from calling handelTimer again after the
            // screen is gone.
            zeusHandler.removeMessages(WHAT_TIMER);
            zeusHandler=null;
        }
        EventBus.getDefault().unregister(this);
        mapView.onDestroy();
        if (locationClient != null) {
            // Stopping the client ends the one-second location updates that would otherwise keep
            // calling the listener.
            locationClient.stop();
            locationClient = null;
        }
    }

    /**
     * Holds the local copy of the server's time; it is set in bindData and moved forward one
     * second per tick in handelTimer.
     */
    private Calendar calendar;

    @Override
    public void onHandleMessage(Message msg) {
        // Only the timer message is handled; other message codes are ignored.
        if (msg.what == WHAT_TIMER) {
            handelTimer();
        }
    }





    private void drawFence() {
        // The radius comes from signModel, which bindData has just copied into the radius field,
        // so the circle and the zoom use the same value.
        LatLng point = new LatLng(signLat, signLon);
        CircleOptions options = new CircleOptions();
        //定义Ponit坐标点
        options.center(point)
                //设置半径
                .radius(signModel.getRadius())
                //设置颜色
                .fillColor(0x666495ED)
                //设置边框颜色和宽度
                .stroke(new Stroke(3, 0xE66495ED));

        // Larger circles get a wider view: radius up to 300 gives zoom 17, up to 600 gives 16, up
        // to 900 gives 15, up to 1200 gives 14, and anything larger gives 13. For example, a
        // radius of 500 gives zoom 16.
        float mapLevel=17;
        if (radius<=300) {
            mapLevel=17;
        }else if (radius<=600) {
            mapLevel=16;
        }else if (radius<=900) {
            mapLevel=15;
        }else if (radius<=1200) {
            mapLevel=14;
        }else{
            mapLevel=13;
        }
        //在地图上显示图形
        baiduMap.addOverlay(options);
        // The camera moves to center on the circle at the chosen zoom.
        MapStatus mapStatus = new MapStatus.Builder()
                .target(point)
                .zoom(mapLevel)
                .build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
    }


    /**
     * Receives the one-second location updates set up in startLocation.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location){
            //mapView 销毁后不在处理新接收的位置
            if (location == null || mapView == null){
                return;
            }
            // Stored for the distance check in checkEnableSign.
            locationLat=location.getLatitude();
            locationLon=location.getLongitude();

            MyLocationData locData = new MyLocationData.Builder()
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();

            baiduMap.setMyLocationData(locData);

            // Checking again on every fix lets the button turn on or off as the user walks into or
            // out of the circle.
            checkEnableSign();
        }

    }



    private void handelTimer() {
        if (calendar != null) {
            // The clock runs from the server's time and adds one second per tick; it never rereads
            // the device clock.
            calendar.add(Calendar.SECOND, 1);//修改时间的秒字段
            int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
            int currentMinute = calendar.get(Calendar.MINUTE);
            // Hours and minutes are padded to two digits, for example 9 shows as "09".
            if (currentHour < 10) {
                atv_hour.setText("0"+currentHour);
            } else {
                atv_hour.setText(""+currentHour);
            }

            if (isShowPoint) {
                atv_point.setVisibility(View.INVISIBLE);
                isShowPoint = false;
            } else {
                atv_point.setVisibility(View.VISIBLE);
                isShowPoint = true;
            }

            if (currentMinute < 10) {
                atv_minute.setText("0"+currentMinute);
            } else {
                atv_minute.setText(""+currentMinute);
            }

            // The local currentMinute hides the field, so this.currentMinute holds the last minute
            // seen. The field starts at 0, so the first tick fetches at once unless the server
            // minute is 0. For example, 08:59:59 ticks to 09:00:00, 0 differs from 59, and the
            // settings are fetched again.
            if (currentMinute != this.currentMinute) {
                this.currentMinute = currentMinute;
                getData();
            }

            // Each tick schedules the next one, which keeps the clock running until onDestroy
            // removes the message.
            zeusHandler.sendEmptyMessageDelayed(WHAT_TIMER,1000);
        }

    }


    public boolean isOPenGps() {
        // Checks only the GPS provider; network location being on does not count.
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
