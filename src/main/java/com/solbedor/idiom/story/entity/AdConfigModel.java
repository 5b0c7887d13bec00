/*
 * Plain data holder with a status code meant to be compared against the constants below, a
 * message, an int closeAd value and a string map in obj. Every field stays 0 or null until its
 * setter runs.
 */
package com.solbedor.idiom.story.entity;

import java.util.Map;

public class AdConfigModel {
    private int closeAd;
    private int code;
    private String msg;
    /**
     * The setter stores and the getter returns this same map reference, so a caller's later edits
     * to the map show up here.
     */
    private Map<String,String> obj;
    //请求成功code
    public static final int SUCCESSCODE = 200;
    //请求错误code
    public static final int ERRORCODE = 0;
    //用户已存在
    public static final int USEREXISTCODE = 1;

    public int getCloseAd() {
        return closeAd;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Map<String,String> getObj() {
        return obj;
    }

    public void setCloseAd(int closeAd) {
        this.closeAd = closeAd;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
    public void setObj(Map<String,String> obj) {
        this.obj = obj;
    }
}
