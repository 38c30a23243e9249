/*
 * Static helpers that turn loosely typed values into typed ones: strings and objects into numbers,
 * fastjson arrays into lists, untyped map entries into strings, maps, lists or ints, input streams
 * into strings or bytes, and objects to and from Java serialization bytes. Parse and I/O failures
 * are caught and logged, and the method returns a fallback: -1 for numbers, and "" or null for the
 * rest. intFromObjMap reuses stringToInt. No method keeps state between calls.
 */
package com.st.ctb.util;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TypeUtils {
    //用此TAG进行日志记录方便整体修改
    private static final String TAG = "GTGJ_Converter";

    //Utils默认转化失败值
    private static final int INT_CONVERT_ERROR = -1;
    /**
     * Failure values for long, double and float, matching the int one, so -1 is returned both for
     * the input "-1" and for a failed conversion.
     */
    private static final long LONG_CONVERT_ERROR = -1;
    private static final double DOUBLE_CONVERT_ERROR = -1;
    private static final float FLOAT_CONVERT_ERROR = -1;
    /**
     * Chunk size for the stream copies: each read fills at most this many bytes before they are
     * appended.
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * JSONArray转List
     */
    public static List<JSONObject> jarrToJobjList(JSONArray jarr) {
        // A null array gives null rather than an empty list, so callers can tell the two apart.
        if (null == jarr)
            return null;

        List<JSONObject> ret = new ArrayList<JSONObject>();
        // If getJSONObject throws for an element, the loop stops and the list is returned holding
        // only the elements before it.
        try {
            for (int i = 0; i < jarr.size(); i++) {
                ret.add(jarr.getJSONObject(i));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return ret;
    }

    /**
     * 把String转化成int
     *
     * @param str String 输入的String
     */
    public static int stringToInt(String str) {
        int result = INT_CONVERT_ERROR;
        // Null or "" skips parsing and returns -1. "12a" or "2147483648" (past int range) throws
        // NumberFormatException and also returns -1.
        if (!TextUtils.isEmpty(str)) {
            try {
                result = Integer.parseInt(str);
            } catch (NumberFormatException nfe) {
                Log.e(TAG, nfe.toString());
            }
        }

        return result;
    }

    /**
     * 把Object转化成int
     *
     * @param obj Object 输入的object
     */
    public static int objToInt(Object obj) {
        int result = INT_CONVERT_ERROR;
        try {
            // Parses the object's toString: Integer 5 gives 5, but Double 5.0 gives "5.0" and
            // fails to -1. Only NumberFormatException is caught, so a null obj throws
            // NullPointerException out of this method.
            result = Integer.parseInt(obj.toString());
        } catch (NumberFormatException ex) {
            Log.e(TAG, ex.toString());
        }

        return result;
    }

    /**
     * 把String转化成double
     *
     * @param str String 输入的String
     */
    public static double stringToDouble(String str) {
        double result = DOUBLE_CONVERT_ERROR;

        if (!TextUtils.isEmpty(str)) {
            try {
                // Accepts any form Double.parseDouble does, e.g. "1e3" gives 1000.0.
                result = Double.parseDouble(str);
            } catch (NumberFormatException nfe) {
                Log.e(TAG, nfe.toString());
            }
        }

        return result;
    }

    /**
     * 把String转化成float
     *
     * @param str String 输入的String
     */
    public static float stringToFloat(String str) {
        float result;
        if (!TextUtils.isEmpty(str)) {
            try {
                // Any exception, not only NumberFormatException, falls back to -1, and the empty
                // branch sets the same value.
                result = Float.parseFloat(str);
            } catch (Exception nfe) {
                result = FLOAT_CONVERT_ERROR;
                Log.e(TAG, nfe.toString());
            }
        } else {
            result = FLOAT_CONVERT_ERROR;
        }

        return result;
    }

    /**
     * 把String转化成long
     *
     * @param str String 输入的String
     */
    public static long stringToLong(String str) {
        long result;
        try {
            // There is no empty check: Long.parseLong throws NumberFormatException for null or "",
            // which is caught, so both return -1.
            result = Long.parseLong(str);
        } catch (NumberFormatException nfe) {
            result = LONG_CONVERT_ERROR;
            Log.e(TAG, nfe.toString());
        }

        return result;
    }

    /**
     * 把Object转化成long
     *
     * @param obj Object 输入的Object
     */
    public static long objToLong(Object obj) {
        long result;
        try {
            // Catching Exception also covers the NullPointerException from a null obj, so null
            // gives -1 here, unlike objToInt.
            result = Long.parseLong(obj.toString());
        } catch (Exception nfe) {
            result = LONG_CONVERT_ERROR;
            Log.e(TAG, nfe.toString());
        }

        return result;
    }

    /**
     * 根据key获得HashMap中的String，适用于JSONObject转HashMap
     *
     * @param map Map<String,Object> HashMap
     * @param key String
     */
    public static String strFromObjMap(Map<String, Object> map, String key) {
        String result = "";
        if (null != map && map.containsKey(key)) {
            Object obj = map.get(key);
            // Null map, missing key and null value all give "". Other values use toString, e.g.
            // Integer 7 gives "7".
            result = (null == obj) ? "" : obj.toString();
        }

        return result;
    }

    /**
     * 根据key获得HashMap中的Map
     *
     * @param map Map<String,Object> HashMap
     * @param key String
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> mapFromObjMap(Map<String, Object> map,
                                                    String key) {
        Map<String, Object> result = null;
        if (null != map && map.containsKey(key)) {
            Object obj = map.get(key);
            // A value that is not a Map gives null. The cast is unchecked, so the key and value
            // types inside are not verified.
            result = (null != obj && obj instanceof Map) ? (Map) obj : null;
        }

        return result;
    }

    /**
     * 根据key获得HashMap中的List
     *
     * @param map Map<String,Object> HashMap
     * @param key String
     */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> mapArrayFromObjMap(
            Map<String, Object> map, String key) {
        List<Map<String, Object>> result = null;
        if (null != map && map.containsKey(key)) {
            Object obj = map.get(key);
            // Only the outer List type is checked. An element that is not a Map surfaces as a
            // ClassCastException later, when the caller reads it as one.
            result = (null != obj && obj instanceof List) ? (List) obj : null;
        }

        return result;
    }

    /**
     * 根据key获得Map中的int值
     *
     * @param map HashMap
     * @param key String
     */
    public static int intFromObjMap(Map<String, Object> map, String key) {
        int result = INT_CONVERT_ERROR;
        if (null != map && map.containsKey(key)) {
            Object obj = map.get(key);
            // The value goes through toString and stringToInt: "42" and Long 42 give 42, but
            // Double 42.0 ("42.0") gives -1.
            if (obj != null)
                result = stringToInt(obj.toString());
        }

        return result;
    }

    /**
     * Copies the whole stream in BUFFER_SIZE chunks, then decodes it once. It does not close
     * inputStream, so the caller keeps ownership. An IOException returns "" and drops any bytes
     * already read.
     */
    public static String convertInputStreamToString(InputStream inputStream) {
        String result = "";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
            // Decoding only after every byte is collected keeps multi-byte UTF-8 characters intact
            // when they straddle a chunk boundary.
            result = new String(byteArrayOutputStream.toByteArray(), "UTF-8");
        } catch (IOException ioe) {
            ioe.printStackTrace();
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException ex) {
                Log.e(TAG, ex.getMessage());
            }
        }

        return result;
    }

    /**
     * Same copy loop as the string version, but any exception, including one from a null stream,
     * returns null instead of an empty array.
     */
    public static byte[] convertInputStreamToBytes(InputStream inputStream) {
        byte[] result = null;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        try {
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, length);
            }
            result = byteArrayOutputStream.toByteArray();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }

        return result;
    }

    /**
     * 把String转化成int
     *
     * @param str String 输入的String
     * @param defaultValue defaultValue
     */
    public static int stringToInt(String str, int defaultValue) {
        // Same as the one-argument form, but the caller picks the fallback, e.g. ("abc", 0) gives
        // 0.
        int result = defaultValue;
        if (!TextUtils.isEmpty(str)) {
            try {
                result = Integer.parseInt(str);
            } catch (NumberFormatException nfe) {
                Log.e(TAG, nfe.toString());
            }
        }

        return result;
    }

    /**
     * Java-serializes the object into memory. Any failure, such as a field that is not
     * serializable, is logged and returns null.
     */
    public static byte[] serializableToBytes(Serializable object){
        byte[] result = null;
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            result = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) baos.close();
                if (oos != null) oos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Reverses serializableToBytes and returns a plain Object for the caller to cast. Null bytes,
     * corrupt data or an unknown class are logged and give null, which can't be told apart from a
     * serialized null.
     */
    public static Object bytesToserializable(byte[] bytes){
        Object result = null;
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            bais = new ByteArrayInputStream(bytes);
            ois = new ObjectInputStream(bais);
            result = ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bais != null) bais.close();
                if (ois != null) ois.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Builds a new mutable list in array order, keeping null elements. A null array throws
     * NullPointerException.
     */
    public static List<String> arrayToList(String[] str)
    {
        List<String> list=new ArrayList<String>();
        for(String s:str)
            list.add(s);
        return list;
    }
}
