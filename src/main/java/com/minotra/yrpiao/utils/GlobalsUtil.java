/*
 * Converts between JSON text and Java objects with Gson and encodes a Bitmap as Base64 JPEG text.
 * Each method builds its own parser and Gson instance, so the methods share no state and can be
 * called in any order.
 */
package com.minotra.yrpiao.utils;

import android.graphics.Bitmap;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class GlobalsUtil {

    public static <T> List<T> fromJsonArray(String json, Class<T> clazz) throws Exception {
        List<T> lst = new ArrayList<>();
        // Throws if the text is not a JSON array. Each element is deserialized on its own, so an
        // empty array gives an empty list.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        for (final JsonElement elem : array) {
            lst.add(new Gson().fromJson(elem, clazz));
        }
        return lst;
    }

    public static <T> T fromJsonObject(String json, Class<T> clazz) {
        // Throws if the top-level JSON value is not an object.
        JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
        return new Gson().fromJson(jsonObject, clazz);
    }

    public static <T> JSONArray fromobject(T t) throws JSONException {
        // Serializes with Gson, then reparses into an org.json array, which throws JSONException
        // unless t serializes to a JSON array.
        return new JSONArray(new Gson().toJson(t));
    }

    public static <T> String convert(T t) throws JSONException {

        	return new Gson().toJson(t);
    }


    /**
     * 将图片转换成Base64编码的字符串
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            // A null bitmap skips encoding and returns null.
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG at quality 100 keeps the most detail but drops any alpha channel.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();

                // Reading after close works because closing a ByteArrayOutputStream has no effect
                // on its buffer.
                byte[] bitmapByte = baos.toByteArray();
                // DEFAULT inserts line breaks into long output.
                result = Base64.encodeToString(bitmapByte, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
