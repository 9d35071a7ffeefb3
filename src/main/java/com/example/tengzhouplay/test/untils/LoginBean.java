package com.example.tengzhouplay.test.untils;

/** 登录的回调数据 */
public class LoginBean {
}
