/*
 * Loads an HTML page returned by the server into an embedded web view. onCreate reads the "jwt"
 * extra, configures Zeus with the host, timeout and click interval, and builds the AgentWeb view
 * inside the ll_webview container. Only then does it request the bindingWallet endpoint, because
 * the success callback writes into that web view. On destroy the web view is detached from its
 * parent before it is destroyed.
 */
package com.fenravo.labour.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fenravo.labour.DataRespone;
import com.fenravo.labour.R;
import com.fenravo.labour.Zeus;
import com.fenravo.labour.net.RestClient;
import com.fenravo.labour.net.callback.IFinish;
import com.fenravo.labour.net.callback.ISuccess;
import com.google.gson.reflect.TypeToken;
import com.just.agentweb.AgentWeb;

public class ICBCWebViewActivity extends AppCompatActivity {
    private int REQUEST_CODE = 1234;

    private Button goBackBtn;
    private String jwt;
    private LinearLayout mLinearLayout;
    private AgentWeb mAgentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_icbcweb_view);

        mLinearLayout = findViewById(R.id.ll_webview);
        goBackBtn = findViewById(R.id.go_back);
        goBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // This stays null when the launching intent has no "jwt" extra, and it is sent unchanged
        // as the Authorization header.
        jwt = getIntent().getStringExtra("jwt");

        // 初始化配置
        Zeus.init(getApplication())
                .withApiHost("https://app.example")//设置请求的域名
                .withTimeOut(30L)//设置请求的超时
                .withClickIntervalTime(500L);//设置点击间隔打断

        // This is built before the request below, whose success callback uses it.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .createAgentWeb()
                .ready()
                .get();

        loadConfigureByService();
    }

    /**
     * Called once from onCreate. The response is parsed into a DataRespone using the type given by
     * the TypeToken, and its handling depends on isSuccess and on whether the result is null.
     */
    private void loadConfigureByService() {
        RestClient.builder()
                .url("/youyue/wage-details/bindingWallet")
                .header("Authorization",jwt)
                .type(new TypeToken<DataRespone>() {}.getType())
                .success(new ISuccess<DataRespone>() {
                    @Override
                    public void onSuccess(DataRespone response) {
                        // Unsuccessful responses show the server's message.
                        if ( response.isSuccess() ){
                            // A successful response with no result shows a generic retry toast,
                            // and nothing is loaded into the web view.
                            if ( response.getResult() == null ) {
                                Zeus.toast("服务器异常请稍候重试！");
                            }else{
                                // The result's toString() is loaded as a UTF-8 HTML document, with
                                // an empty base URL and an empty history URL.
                                mAgentWeb.getWebCreator().getWebView().loadDataWithBaseURL("",response.getResult().toString(), "text/html" , "UTF-8","");
                            }
                        } else {
                            Zeus.toast(response.getMessage());
                        }
                    }
                })
                .finish(new IFinish() {
                    // Nothing needs to run when the request ends, whether it succeeded or failed.
                    @Override
                    public void onFinish() {

                    }
                })
                .build()
                .get();
    }

    @Override
    protected void onDestroy() {
        // Detached first, then destroyed, so the WebView lets go of this activity.
        mLinearLayout.removeAllViews();
        mAgentWeb.getWebCreator().getWebView().destroy();
        super.onDestroy();
    }
}
