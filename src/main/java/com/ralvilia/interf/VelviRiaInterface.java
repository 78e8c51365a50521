/*
 * Contract that each channel manager fulfils for VelviRiaInter. initParams must return true before
 * init is called. The JSON methods receive parameters parsed from Unity. getCurrentActivity
 * supplies the UI thread for lifecycle calls, and a null return skips them.
 */
package com.ralvilia.interf;

import android.app.Activity;

import org.json.JSONObject;

public interface VelviRiaInterface {

    /**
     * 初始化参数，判断是否可正常提取所有参数
     */
    boolean initParams(JSONObject jsonObject);
    /**
     * SDK初始化接口
     */
    void init(JSONObject jsonObject);

    /**
     * 用户登录接口
     */
    void login(JSONObject jsonObject);

    /**
     * 用户保存角色数据
     */
    void saveUserInfo(JSONObject jsonObject);

    /**
     * 用户登出接口
     */
    void logout();

    /**
     * 退出游戏接口
     */
    void exit();

    /**
     * 扩展接口
     */
    void extend(JSONObject jsonObject);

    /**
     * 生命周期方法
     */
    void executeLifeCycle(int status);

    /**
     * 获取当前的Activity
     */
    Activity getCurrentActivity();
}
