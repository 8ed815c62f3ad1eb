/*
 * Converts between JSON and objects through one shared Jackson ObjectMapper. Every method catches
 * failures and returns null instead, and the first three also print the stack trace, so callers
 * must treat null as failure.
 */
package com.galravex.lib.network.utils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

/**
 * Json 与对象之间的转换（Jackson），转换失败时返回 null
 */
public class JsonUtils {
    /**
     * Configured once at class load and then only read; unknown JSON fields are skipped instead of
     * failing, so a reply with extra keys still maps onto a bean.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static String ObjectToJson(Object object) {
        try {
            return MAPPER.writeValueAsString(object);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T jsonToObject(String json, TypeReference<T> typeReference) {
        try {
            return MAPPER.readValue(json, typeReference);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T jsonToObject(String json, Class<T> clazz) {
        try {
            return MAPPER.readValue(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Map<String, Object> getMap(String json) {
        // Only a JSON object gives a map; an array or a single value fails and returns null. The
        // anonymous TypeReference keeps the Map<String, Object> type at runtime.
        return jsonToObject(json, new TypeReference<Map<String, Object>>() {});
    }

    /**
     * 对象（bean 或 Map）转成 Map，不能转换时返回 null
     */
    public static Map<String, Object> objectToMap(Object object) {
        // convertValue maps the value through Jackson's tree model without writing JSON text; an
        // input such as a String or number fails and returns null without printing anything.
        try {
            return MAPPER.convertValue(object, new TypeReference<Map<String, Object>>() {});
        } catch (Exception e) {
            return null;
        }
    }
}
