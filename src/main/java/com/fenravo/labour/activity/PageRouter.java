/*
 * Turns route strings into screens. openPageByUrl tests the url against the route constants as
 * prefixes, in a fixed order. The first match either starts a native activity or opens
 * WebViewActivity at a fixed page address, and then returns true. Query parameters are parsed by
 * getUrlParams, and only "jwt" is passed on. A url that matches no route returns false, and so
 * does any Throwable thrown inside, including the one from a null url.
 */
package com.fenravo.labour.activity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PageRouter {

    /**
     * 主页
     */
    public final static String FLUTTER_PAGE_URL = "tab";


    /**
     * 演示 fragment中嵌套flutter
     */
    public final static String FLUTTER_FRAGMENT_PAGE_URL = "sample://flutterFragmentPage";


    /**
     * 原生的页面
     */
    public final static String NATIVE_PAGE_URL = "locationClock";

    /**
     * 钱包绑定页
     */
    public final static String NATIVE_Binding_PAGE_URL = "bindingWallet";

    public final static String NATIVE_WEB_URL = "webRecord";

    public final static String NATIVE_WEB_CASH = "webCashRule";

    public final static String NATIVE_WEB_Clock = "webClockIn";
    public final static String NATIVE_WEB_USER = "webUserRule";

    public final static String NATIVE_WEB_Manage = "webManageRule";

    public final static String NATIVE_REGISTER_PAGE_URL = "faceRecognition";

    /**
     * Delegates to the three-argument overload with a request code of 0.
     */
    public static boolean openPageByUrl(Context context, String url) {
        return openPageByUrl(context, url, 0);
    }

    public static boolean openPageByUrl(Context context, String url, int requestCode) {
        try {

            // Matching is by prefix and the first match wins. For example, "tab?jwt=a" and "tabs"
            // both open FlutterPageActivity.
            if (url.startsWith(FLUTTER_PAGE_URL)) {
                Intent intent = new Intent(context, FlutterPageActivity.class);
                Map map = getUrlParams(url);
                intent.putExtra("jwt",(String)map.get("jwt"));
                context.startActivity(intent);
                return true;
            } else if (url.startsWith(FLUTTER_FRAGMENT_PAGE_URL)) {
                // The fragment route reports success without starting anything.
                return true;
            } else if (url.startsWith(NATIVE_REGISTER_PAGE_URL)) {
                Intent intent = new Intent(context, PreviewActivity.class);
                Map map = getUrlParams(url);
                intent.putExtra("jwt",(String)map.get("jwt"));
                // Adds the boolean extra "isResigter" alongside the jwt when PreviewActivity is
                // opened for this route.
                intent.putExtra("isResigter",true);
                // 只记录参数名，不输出 jwt 的值
                Log.e("face register:",map.keySet().toString());
                context.startActivity(intent);
                return true;
            } else if (url.startsWith(NATIVE_PAGE_URL)) {
                Intent intent = new Intent(context, ClockDateActivity.class);
                Map map = getUrlParams(url);
                intent.putExtra("jwt",(String)map.get("jwt"));
                context.startActivity(intent);
                return true;
            }else if (url.startsWith(NATIVE_WEB_URL)){
                //"补卡记录"
                Map map = getUrlParams(url);
                // The jwt is appended as it is. If the url has no jwt parameter, map.get returns
                // null and the address ends in "?jwt=null".
                WebViewActivity.open(context, "https://app.example/app/page/reCard"+"?jwt="+map.get("jwt"),"补卡记录");
                return true;
            }else if (url.startsWith(NATIVE_WEB_CASH)){
                //提现规则
                WebViewActivity.open(context,"https://app.example/app/page/cashRule","提现规则");
                return true;
            }else if (url.startsWith(NATIVE_WEB_Clock)){
                //打卡规则
                WebViewActivity.open(context,"https://app.example/app/page/ClockIn","打卡规则");
                return true;
            }else if (url.startsWith(NATIVE_WEB_USER)){
                //用户协议
                WebViewActivity.open(context,"https://app.example/app/page/userRule","用户协议");
                return true;
            }else if (url.startsWith(NATIVE_WEB_Manage)){
                //规章制度
                WebViewActivity.open(context,"https://app.example/app/page/ManageRule","规章制度");
                return true;
            }else if (url.startsWith(NATIVE_Binding_PAGE_URL)){
                Intent intent = new Intent(context, ICBCWebViewActivity.class);
                Map map = getUrlParams(url);
                intent.putExtra("jwt",(String)map.get("jwt"));
                context.startActivity(intent);
                return true;
            }
        } catch (Throwable throwable) {
        }
        // This line is reached when no prefix matches, and also after a Throwable has been caught
        // and ignored.
        return false;
    }

    /**
     * Example: "faceRecognition?jwt=abc&x=1" becomes "faceRecognition;jwt=abc&x=1". The part after
     * the first ";" is split on "&", giving jwt→abc and x→1. A url with a ";" before its "?" uses
     * that earlier segment instead. For "tab?" the split has length 1 because Java drops the
     * trailing empty piece, so the map comes back empty.
     */
    private static Map  getUrlParams(String url){
        Map map = new HashMap();
        String urlString = url.replace("?",";");
        if (!urlString.contains(";")){
            return map;
        }
        if (urlString.split(";").length>1){
            String subLink = urlString.split(";")[1];
            for (String param :subLink.split("&")){
                // A parameter with no "=" throws ArrayIndexOutOfBoundsException, and openPageByUrl
                // turns that into a false result. For a value such as "a=b=c", only "b" is kept.
                // With a duplicate key, the last value wins.
                map.put(param.split("=")[0],param.split("=")[1]);
            }
        }
        return map;
    }
}
