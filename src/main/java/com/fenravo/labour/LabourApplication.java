package com.fenravo.labour;

import android.app.Application;

import com.fenravo.labour.activity.HttpURl;

/**
 * Sets up Zeus before any screen sends a request.
 */
public class LabourApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化配置
        Zeus.init(this)
                .withApiHost(HttpURl.httpBaseUrl)//设置请求的域名
                .withTimeOut(30L)//设置请求的超时
                .withClickIntervalTime(500L);//设置点击间隔打断
    }
}
