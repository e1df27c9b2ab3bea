/*
 * Wraps the single SharedPreferences file "app_config" in a process-wide singleton, so every
 * caller reads and writes the same store. put() picks the typed editor call from the runtime class
 * of the value and writes any other object as a Gson JSON string. get() makes the same choice from
 * the runtime class of its default value, so a key has to be read back with a default of the type
 * it was written with. All writes go through apply(). The key constants give callers one shared
 * set of key names.
 */
package com.fenrerel.mindmeeting;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 数据存储管理类
 * 用于管理应用内的持久化数据
 */
public class SPManager {

    // 使用volatile关键字确保多线程下的可见性
    private static volatile SPManager instance;

    /**
     * Bound to the application context, so the singleton does not hold on to whichever Activity or
     * Service first asked for it.
     */
    private SharedPreferences sp;
    private Gson gson; // 用于对象与JSON的转换

    // 默认SP文件名
    private static final String DEFAULT_SP_NAME = "app_config";

    // 常量定义统一管理
    public static final String userLogin = "userLogin";
    public static final String google_Login = "google_Login";
    public static final String yzm_Normal_Login = "yzm_Normal_Login";
    public static final String login_Method = "login_Method";
    public static final String USER_ID = "user_Id";
    public static final String userDeviceToken = "userDeviceToken";
    public static final String userPlaceholder ="---";
    public static final String userMessage ="userMessage";
    public static final String userGuiDe ="userGuiDe";
    public static final String userGuideMessage ="userGuideMessage";
    public static final String userYouMengId ="userYouMengId";
    public static final String isInitUmengSDK ="isInitUmengSDK";
    public static final String userAppStartTime ="userAppStartTime";
    public static final String userAppEndTime ="userAppEndTime";
    public static final String userTemplets ="userTemplets";
    public static final String userTempletCollect ="userTempletCollect";
    public static String userDeviceTokens ;


    // 获取单例实例，使用双重检查锁定
    public static SPManager getInstance(Context context) {
        // Only the call that creates the instance uses the context argument; every later call
        // ignores it and returns the same object.
        if (instance == null) {
            synchronized (SPManager.class) {
                if (instance == null) {
                    instance = new SPManager(context);
                }
            }
        }
        return instance;
    }

    // 私有化构造函数
    private SPManager(Context context) {
        this.sp = context.getApplicationContext().getSharedPreferences(DEFAULT_SP_NAME, Context.MODE_PRIVATE);
        this.gson = new Gson();
    }

    /**
     * 存入数据，支持所有基本类型和对象（自动转为JSON字符串存储）
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();

        // Only these five boxed types map to a native preference type. Anything else, including
        // Double or Short, takes the JSON branch, so a Double 1.5 is stored as the string "1.5".
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // 对于其他对象类型（如类、列表等），转换为JSON字符串存储
            editor.putString(key, gson.toJson(value));
        }
        // 使用apply()而非commit()，在后台线程处理，避免阻塞主线程
        editor.apply();
    }

    /**
     * 获取数据，支持所有基本类型和对象
     * @param defaultValue 默认值，同时也用于确定返回值类型
     * @return 对应的值
     */
    @SuppressWarnings("unchecked") // 抑制类型转换警告
    public <T> T get(String key, T defaultValue) {
        Object value;
        // The default's runtime class decides which getter runs, so it must match what put()
        // stored: reading a key that holds an Integer with a String default makes
        // SharedPreferences throw ClassCastException.
        if (defaultValue instanceof String) {
            value = sp.getString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            value = sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, (Long) defaultValue);
        } else {
            // 对于其他对象类型，从JSON字符串转换回对象
            String json = sp.getString(key, "");
            // 注意：这里使用了defaultValue.getClass()来获取类型，对于复杂的泛型类型（如List<String>），
            // 可能需要使用TypeToken来获取准确的Type。为了保持简洁，此处做简化处理。
            // 如果存储的是复杂泛型，建议提供一个方法直接传入Type。
            value = json.isEmpty() ? defaultValue : gson.fromJson(json, defaultValue.getClass());
        }
        // In the JSON branch, an absent or empty stored string returns defaultValue itself;
        // otherwise Gson builds a new object of the default's class, so a stored "1.5" read with a
        // Double default of 0.0 yields 1.5. A null default also lands in that branch and comes
        // back only while nothing is stored under the key.
        return (T) value;
    }

    /**
     * 移除指定key的数据
     */
    public void remove(String key) {
        // Like put(), this is applied asynchronously, but apply() updates the in-memory copy at
        // once, so a get() straight afterwards already sees the change.
        sp.edit().remove(key).apply();
    }

    /**
     * 清空所有数据
     */
    public void clear() {
        sp.edit().clear().apply();
    }

    /**
     * 判断指定key是否存在
     */
    public boolean contains(String key) {
        return sp.contains(key);
    }

    // 便捷获取方法
    public String getString(String key) {
        // These shortcuts use fixed defaults, so an absent key reads as "", 0 or false and can't
        // be told apart from a stored empty or zero value without contains().
        return sp.getString(key, "");
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }
}
