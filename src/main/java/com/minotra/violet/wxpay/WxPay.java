package com.minotra.violet.wxpay;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay through the WeChat OpenSDK. payData is the server's order JSON: appid, partnerid,
 * prepayid, package, noncestr, timestamp, sign. When the order cannot be read, WeChat is not
 * installed or the request cannot be sent, onFailed("") reports it as not paid.
 */
public class WxPay {
    private Context context;
    private String payData;
    private OnWxPayListener listener;

    public WxPay(Context context, String payData, OnWxPayListener listener) {
        this.context = context;
        this.payData = payData;
        this.listener = listener;
    }

    public void sendPayReq() {
        PayReq req = new PayReq();
        try {
            JsonObject json = JsonParser.parseString(payData).getAsJsonObject();
            req.appId = str(json, "appid");
            req.partnerId = str(json, "partnerid");
            req.prepayId = str(json, "prepayid");
            req.packageValue = str(json, "package");
            req.nonceStr = str(json, "noncestr");
            req.timeStamp = str(json, "timestamp");
            req.sign = str(json, "sign");
        } catch (RuntimeException e) {
            listener.onFailed("");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, req.appId);
        api.registerApp(req.appId);
        if (!api.isWXAppInstalled() || !api.sendReq(req)) {
            listener.onFailed("");
        }
    }

    private static String str(JsonObject json, String key) {
        return json.has(key) ? json.get(key).getAsString() : null;
    }

    public interface OnWxPayListener {
        void onSuccess();

        void onFailed(String error);
    }
}
