/*
 * Signs a log-service PutLogs request in place. sign writes the fixed and derived headers into the
 * caller's map, then builds the string to sign from the verb, MD5, content type, date, the sorted
 * x-log-/x-acs- headers and the resource. It keys the HMAC with the secret from SDKConstant, adds
 * Authorization last and returns the same map.
 */
package com.galravex.lib.network.utils;

import android.util.Base64;

import com.galravex.lib.constant.SDKConstant;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 阿里云日志服务（SLS）PutLogs 请求签名，使用 SDK 规则接口下发的 STS 临时密钥（SDKConstant）
 * Authorization: LOG AccessKeyId:Base64(HMAC-SHA1(AccessKeySecret, SignString))
 * SignString = VERB\nCONTENT-MD5\nCONTENT-TYPE\nDATE\nCanonicalizedLOGHeaders\nCanonicalizedResource
 */
public class SignUtil {
    private static final String CONTENT_TYPE = "application/x-protobuf";

    public static Map<String, String> sign(String method, String resource, Map<String, String> headers, byte[] body) throws Exception {
        // A new formatter for each call, since SimpleDateFormat holds mutable state; Locale.US
        // keeps English day and month names whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        // The 16-byte MD5 becomes 32 hex characters, upper-cased, so a digest byte 0x3f reads 3F;
        // an empty body still gets a digest and an x-log-bodyrawsize of "0".
        String contentMd5 = toHex(MessageDigest.getInstance("MD5").digest(body)).toUpperCase(Locale.US);
        headers.put("Content-Type", CONTENT_TYPE);
        headers.put("Content-MD5", contentMd5);
        headers.put("Date", format.format(new Date()));
        headers.put("x-log-apiversion", "0.6.0");
        headers.put("x-log-bodyrawsize", String.valueOf(body.length));
        headers.put("x-log-signaturemethod", "hmac-sha1");
        // With an empty token no x-acs header is added, and the signed string has one header line
        // fewer.
        if (!SDKConstant.INSTANCE.getALIYUN_SECURITY_TOKEN().isEmpty()) {
            headers.put("x-acs-security-token", SDKConstant.INSTANCE.getALIYUN_SECURITY_TOKEN());
        }
        // x-log- / x-acs- 开头的请求头，按名称排序
        StringBuilder signString = new StringBuilder(method).append('\n').append(contentMd5).append('\n')
                .append(CONTENT_TYPE).append('\n').append(headers.get("Date")).append('\n');
        // TreeMap orders the names as stored, case-sensitively, and lower-cases each only when
        // writing it. With the headers set above, the lines come out as x-acs-security-token (if
        // present), x-log-apiversion, x-log-bodyrawsize, x-log-signaturemethod, with any matching
        // headers from the caller sorted in among them.
        for (Map.Entry<String, String> entry : new TreeMap<>(headers).entrySet()) {
            String key = entry.getKey().toLowerCase(Locale.US);
            if (key.startsWith("x-log-") || key.startsWith("x-acs-")) {
                signString.append(key).append(':').append(entry.getValue()).append('\n');
            }
        }
        // The resource ends the string with no trailing newline.
        signString.append(resource);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SDKConstant.INSTANCE.getALIYUN_ACCESS_KEY_SECRET().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        String signature = Base64.encodeToString(mac.doFinal(signString.toString().getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        // Added after signing, so Authorization is not part of the signed string; any value the
        // caller had under that name is replaced.
        headers.put("Authorization", "LOG " + SDKConstant.INSTANCE.getALIYUN_ACCESS_KEY_ID() + ":" + signature);
        return headers;
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // %02x prints a byte as two unsigned hex digits: 10 gives "0a" and -1 gives "ff".
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
