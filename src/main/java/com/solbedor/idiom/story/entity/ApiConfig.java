/*
 * Constants for the HTTP API. baseUrl ends with a slash and each other field is a relative path
 * with no leading slash, so a full endpoint is baseUrl + path, for example baseUrl + login.
 */
package com.solbedor.idiom.story.entity;

public class ApiConfig {
    //正式服
    public static final String baseUrl = "https://203.0.113.10/m/";
    //登录
    public static final String login = "api/dologin";
    //账号注销
    public static final String delAccount = "api/delAccount";
    //注册
    public static final String register = "api/doRegister";
    //修改密码
    public static final String modifyPw = "api/updatePsw";
    //修改会员
    public static final String modifyVip = "api/updateVip";
    //查询会员价格
    public static final String queryVipPriceByKey = "api/queryVipPriceByKey";
    //查询配置
    public static final String queryConfigByKey = "api/queryConfigByKey";
}
