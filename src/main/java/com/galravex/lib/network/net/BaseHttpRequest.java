/*
 * Abstract request base that makes sure the HTTP layer is set up before each send, merges common
 * parameters into the caller's map, and hands the map to the inherited HttpRequest send methods.
 * The plain GET and POST paths use addParams, which adds identity fields and an HMAC-SHA1 sign.
 * The Two-GET path, the JSON paths and the other POST path use addParams2, which adds only device
 * and app fields. Replies arrive through onResponseSuccess or onResponseDefeat, which build a
 * ResponseBean-based result for the registered Callback after passing it the saved params.
 */
package com.galravex.lib.network.net;

import android.content.Context;

import com.fasterxml.jackson.core.type.TypeReference;
import com.galravex.lib.GMSDKUtil;
import com.galravex.lib.SDKContextHolder;
import com.galravex.lib.authentication.SDKServiceUtil;
import com.galravex.lib.constant.DeviceInfoConstant;
import com.galravex.lib.constant.SDKConstant;
import com.galravex.lib.network.common.HttpRequest;
import com.galravex.lib.network.net.bean.ResponseBean;
import com.galravex.lib.network.utils.JsonUtils;
import com.galravex.lib.util.MD5Util;
import com.galravex.lib.util.deviceutils.GMAppVersionUtils;
import com.galravex.lib.util.deviceutils.GMNetworkUtils;
import com.galravex.lib.util.oaid.OAIDConstants;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseHttpRequest<T> extends HttpRequest {


    /**
     * When false, onResponseSuccess skips JSON parsing: a 200 reply yields an empty ResponseBean,
     * and any other status yields one carrying that status code.
     */
    private boolean mIsParse = true;
    /**
     * Raw Callback type, so onRequestSuccess receives whatever object the parse produced; with no
     * callback set, both response handlers return without doing anything.
     */
    private Callback mCallback;

    /**
     * Not read by the request itself; each handler passes it to the callback before reporting, so
     * the caller can match a reply to its own data.
     */
    private Map<String, Object> mSaveParams;
    /**
     * Filled by the subclass while the base part is constructed, before subclass field
     * initializers run, so setTypeReference must not rely on subclass fields; null means replies
     * are parsed as a plain ResponseBean.
     */
    private final TypeReference mTypeReference = setTypeReference();




    /**
     * Lazily sets up the HTTP layer with the holder's context the first time any send method runs;
     * every send method calls it before building parameters.
     */
    private void isInitFinish() {
        if(HttpManager.isInit){
            return;
        }
        Context context = SDKContextHolder.getContext();
        HttpManager.init(context);


    }

    @Override
    public void sendGetRequest() {
        isInitFinish();
        super.sendGetRequest(addParams(null));
    }

    @Override
    public void sendGetRequest(Map<String, Object> params) {
        isInitFinish();
        super.sendGetRequest(addParams(params));
    }

    @Override
    public void sendGetTwoRequest() {
        isInitFinish();
        super.sendGetTwoRequest(addParams2(null));
    }

    @Override
    public void sendGetTwoRequest(Map<String, Object> params) {
        isInitFinish();
        super.sendGetTwoRequest(addParams2(params));
    }

    @Override
    public void sendAliYunPostRequest(Map<String, Object> params) {
        isInitFinish();
        super.sendAliYunPostRequest(addParams2(params));
    }

    @Override
    public void sendPostRequest() {
        isInitFinish();
        super.sendPostRequest(addParams(null));
    }

    @Override
    public void sendPostRequest(Map<String, Object> params) {
        isInitFinish();
        super.sendPostRequest(addParams(params));
    }

    @Override
    public void sendPostJsonRequest(Map<String, Object> params) {
        isInitFinish();
        super.sendPostJsonRequest(addParams2(params));
    }

    @Override
    public void sendPostJsonRequest(Object object) {
        isInitFinish();
        // If the object can't be turned into a map, it is posted as is, without the device and app
        // fields.
        final Map<String, Object> params = JsonUtils.objectToMap(object);
        if (null != params) {
            super.sendPostJsonRequest(addParams2(params));
        } else {
            super.sendPostJsonRequest(object);
        }
    }

    /**
     * Adds device and app information to the request parameters.
     */
    protected Map<String, Object> addParams2(Map<String, Object> params) {
        // Fills the caller's map in place, or a new one when null, and returns it; no sign is
        // added, and appid comes from SDKConstant rather than HttpConstant.
        if (null == params)
            params = new HashMap<>();
        params.put("device", DeviceInfoConstant.getDeviceInfo());
        params.put("net_type", GMNetworkUtils.getNetworkType(SDKContextHolder.getContext()));
        params.put("sdk_ver", SDKConstant.VERSION_NAME);
        params.put("app_ver", GMAppVersionUtils.getVersionName(SDKContextHolder.getContext()));
        params.put("appid", SDKConstant.INSTANCE.getSDK_APP_ID());

        // channel is left out entirely when the configured value is empty, rather than sent blank.
        if(!"".equals(SDKConstant.INSTANCE.getSDK_CHANNEL())){
            params.put("channel",SDKConstant.INSTANCE.getSDK_CHANNEL());
        }

        return params;
    }

    /**
     * Adds the common SDK parameters and signs them with HMAC-SHA1.
     */
    protected Map<String, Object> addParams(Map<String, Object> params) {
        // Stays null if any step throws, for example when the caller's map rejects put, and the
        // send method then passes that null to HttpRequest.
        Map<String, Object> signedParams = null;
        try {
            if (null == params)
                params = new HashMap<>();
            params.put("appid", HttpConstant.SDK_APPID);
            params.put("game_id", HttpConstant.SDK_GAME_ID);
            params.put("promote_id", HttpConstant.SDK_PROMOTE_ID);
            params.put("package_name", HttpConstant.SDK_PACK_NAME);// 包名
            params.put("oaid", OAIDConstants.OAID);
            params.put("imei", HttpConstant.IMEI);
            params.put("channel_id", HttpConstant.SDK_CHANNEL_ID);
            params.put("is_ad_bag", HttpConstant.SDK_IS_BAG);
            params.put("device_id", DeviceInfoConstant.INSTANCE.getANDROID_ID());
            // The device and app fields are sent only once the SDK reports itself initialised,
            // packed into one JSON object and URL-encoded as UTF-8 under _device_info.
            if (GMSDKUtil.INSTANCE.getInited()) {
                Map<String, Object> deviceInfo = new HashMap<>();
                deviceInfo.put("device", DeviceInfoConstant.getDeviceInfo());
                deviceInfo.put("net_type", GMNetworkUtils.getNetworkType(SDKContextHolder.getContext()));
                deviceInfo.put("sdk_ver", SDKConstant.VERSION_NAME);
                deviceInfo.put("app_ver", GMAppVersionUtils.getVersionName(SDKContextHolder.getContext()));
                deviceInfo.put("appid", SDKConstant.INSTANCE.getSDK_APP_ID());
                if (!"".equals(SDKConstant.INSTANCE.getSDK_CHANNEL())) {
                    deviceInfo.put("channel", SDKConstant.INSTANCE.getSDK_CHANNEL());
                }
                JSONObject json = new JSONObject(deviceInfo);
                params.put("_device_info", URLEncoder.encode(json.toString(), "UTF-8"));
            }

            // Signing works on a space-free copy, so the caller's map keeps the unstripped values;
            // sign is added after its input string is built, so it never covers itself.
            signedParams = this.replaceMap(params);
            // The replace chain turns ", " separators into "&" and drops braces, so a serialized
            // "{appid=1, game_id=2}" would become "appid=1&game_id=2" before HMAC-SHA1 with
            // SDK_SHA1Key.
            signedParams.put("sign", MD5Util.hmacSha1Encrypt(MD5Util.getParamsSerializeString(signedParams)
                    .replace(", ", "&")
                    .replace("{", "")
                    .replace("}", ""), HttpConstant.SDK_SHA1Key));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signedParams;
    }

    /**
     * Builds a new map in which every String value has all spaces removed, so "a b c" becomes
     * "abc" and no value can add a ", " for the separator replace to rewrite; other values are
     * kept as the same objects.
     */
    private Map<String, Object> replaceMap(Map<String, Object> map) {
        Map<String, Object> newMap = new HashMap<>();
        Iterator keyIterator = map.keySet().iterator();

        while (keyIterator.hasNext()) {
            String key = (String) keyIterator.next();
            Object o = map.get(key);
            if (o instanceof String) {
                newMap.put(key, ((String) o).replaceAll(" ", ""));
            } else {
                newMap.put(key, o);
            }
        }

        return newMap;
    }


    @Override
    protected void onResponseSuccess(int statusCode, String response) {
        if (null == mCallback)
            return;
        mCallback.setSaveParams(mSaveParams);
        if (statusCode == 200) {
            if (mIsParse) {
                if (null != mTypeReference) {
                    Object object = JsonUtils.jsonToObject(response, mTypeReference);
                    // The typed parse must yield a ResponseBean subtype for this cast; a body
                    // whose business code is not 200 falls through to the plain re-parse below,
                    // which reads its code and message.
                    if (null != object && ((ResponseBean) object).getCode() == 200) {
                        //业务体含有类型转换
                        mCallback.onRequestSuccess(object);
                    } else {
                        ResponseBean result = JsonUtils.jsonToObject(response, new TypeReference<ResponseBean>() {});
                        if (null != result) {
                            // Runs before onRequestDefeat, so the logout is already requested when
                            // the callback sees a token failure: HTTP 200 with code 50002 logs
                            // out, then reports 50002.
                            errorHandle(result.getCode(), result.getMsg());
                            mCallback.onRequestDefeat(result);
                        } else {
                            // -2 marks a 200 reply whose body could not be parsed at all.
                            ResponseBean responseBean = new ResponseBean();
                            responseBean.setCode(-2);
                            responseBean.setMsg("数据异常");
                            mCallback.onRequestDefeat(responseBean);
                        }
                    }
                } else {
                    ResponseBean result = JsonUtils.jsonToObject(response, new TypeReference<ResponseBean>() {});

                    if (null != result) {
                        final int code = result.getCode();
                        if (code == 200) {
                            mCallback.onRequestSuccess(result);
                        } else {
                            errorHandle(code, result.getMsg());
                            mCallback.onRequestDefeat(result);
                        }
                    } else {
                        ResponseBean responseBean = new ResponseBean();
                        responseBean.setCode(-2);
                        responseBean.setMsg("数据异常");
                        mCallback.onRequestDefeat(responseBean);
                    }
                }
            } else {
                // Unparsed success hands over an empty bean; the body text is not passed on.
                ResponseBean<ResponseBean> responseBean = new ResponseBean<>();
                mCallback.onRequestSuccess(responseBean);
            }
        } else {
            // Non-200 statuses never call errorHandle; a parsable body is reported as is,
            // otherwise the HTTP status becomes the code with an empty message, so 500 gives code
            // 500.
            if (mIsParse) {
                ResponseBean bean = JsonUtils.jsonToObject(response, new TypeReference<ResponseBean>() {});
                if (null != bean) {
                    mCallback.onRequestDefeat(bean);
                } else {
                    ResponseBean responseBean = new ResponseBean();
                    responseBean.setCode(statusCode);
                    responseBean.setMsg("");
                    mCallback.onRequestDefeat(responseBean);
                }
            } else {
                ResponseBean responseBean = new ResponseBean();
                responseBean.setCode(statusCode);
                responseBean.setMsg("");
                mCallback.onRequestDefeat(responseBean);
            }
        }
    }

    protected abstract TypeReference setTypeReference();

    /**
     * A failure with no usable reply is reported as code -1, which keeps it apart from -2 for an
     * unparsable 200 body.
     */
    @Override
    protected void onResponseDefeat() {
        if (null == mCallback)
            return;
        mCallback.setSaveParams(mSaveParams);
        ResponseBean responseBean = new ResponseBean();
        responseBean.setCode(-1);
        responseBean.setMsg("请求失败");
        mCallback.onRequestDefeat(responseBean);
    }

    /**
     * Only the six listed token and account codes trigger a logout through the login service; 401
     * and 50005 are not among them, and an exception from logout is printed and ignored.
     */
    protected void errorHandle(int code, String msg) {
        switch (code) {
            case ResponseErrorCode.TOKEN_IS_BLACKLIST:
            case ResponseErrorCode.TOKEN_NEED_REFRESH:
            case ResponseErrorCode.LOGOUT_TIME:
            case ResponseErrorCode.NOTFIND_ACCOUNT:
            case ResponseErrorCode.TOKEN_ERROR:
            case ResponseErrorCode.NOTFIND_TOKEN:
                try {
                    SDKServiceUtil.getLoginService().logout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;

        }
    }

    public void setIsParse(boolean isParse) {
        mIsParse = isParse;
    }

    public boolean getIsParse() {
        return mIsParse;
    }

    public void setSaveParams(Map<String, Object> saveParams) {
        mSaveParams = saveParams;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Each handler path calls exactly one of the two abstract methods, after setSaveParams has
     * stored the request's saved map.
     */
    public static abstract class Callback<T> {
        private Map<String, Object> mSaveParams;

        public abstract void onRequestSuccess(T data);

        public abstract void onRequestDefeat(ResponseBean data);

        public void setSaveParams(Map<String, Object> params) {
            mSaveParams = params;
        }

        public Map<String, Object> getSaveParams() {
            return mSaveParams;
        }
    }
}
