/*
 * Declares a fixed set of named constants with no fields or methods; if one is passed as
 * NetworkBuilder's particular through its three-argument constructor, its toString(), the
 * constant's name, becomes the description that keys the shared status map.
 */
package com.obvanix.sdk.channel.platform.network;

public enum NetworkAction {
    PRODUCT_LIST,//商品列表
    VERIFY_LOGIN_RESULT,
    CREATE_ORDER_FROM_SERVER,
    VERIFY_ORDER,
    ORDER_LIST,
    HOST,
    GET_FIRST_SCREEN,
    PAY_NOTIFY,
    PAY_YYBBENFIT,
    HW_AUTH,//华为相关的
    GET_NEW_VERSION,
    VERIFY_LOGIN_RESULT_REAL,
    GET_BILLING_CONNECT,
    CUSTOMER_SERVICE_LOGIN,
    GET_BILLING_KEY,
    PLATFORM_PROPERTY,
    GET_CHANNELINFO,
    GET_NOTICENODE,
    PAY_LIMIT,// 获取是否有支付上限
    CHECK_ACTIVATION,
    CHECK_ACTIVATION2,
    AAS_FROM_SERVER,
    QQ_GROUP,
    SHUMENG_UPLOAD,
    STICK_FACE,
    CHAT_MONITOR_KEY,

}
