/*
 * Turns a raw response into the result for an action: PRODUCT_LIST responses are decoded through
 * DesUtil and then parsed into a GoodsList, and every other action gets the response string
 * unchanged.
 */
package com.obvanix.sdk.channel.platform.network.impl;

import com.obvanix.sdk.channel.platform.bean.GoodsList;
import com.obvanix.sdk.channel.platform.network.NetworkAction;
import com.obvanix.sdk.channel.platform.network.core.network.Interface.ResultParser;
import com.obvanix.sdk.channel.platform.tools.DesUtil;

public class ResultParserImpl implements ResultParser {

    @Override
    public Object parserResultInWorkThread(Object actionObj, String url, String response) {
        Object result = response;

        switch ((NetworkAction) actionObj) {
            case PRODUCT_LIST:
                // The JSON parsing sees this decoded string, not the raw response.
                String pdxvReceiveString = DesUtil.getPdxvReceiveString(response);
                result = new GoodsList(GoodsList.toJsonBean(pdxvReceiveString));
                break;
            default:
                break;
        }
        return result;
    }
}
