/*
 * Gathers the parts of one HTTP request and turns them into a BeanRequest. build() writes the
 * query string from spellParams, appends it to host after "?", picks the body or bodyless
 * BeanRequest constructor, then applies retry policy, caching, content type, tag and sign data.
 * Setters must be called before build(), which NetworkCenter.execute calls before reading
 * getHandleStatus(). HandleStatus objects live in a static map keyed by description, so every
 * builder with the same description shares one status across the process.
 */
package com.obvanix.sdk.channel.platform.network.core.network;

import android.text.TextUtils;

import com.obvanix.sdk.channel.platform.network.core.network.Interface.ErrorParsable;
import com.obvanix.sdk.channel.platform.network.core.network.Interface.RequestHeaders;
import com.obvanix.sdk.channel.platform.network.core.network.Interface.ResultParser;
import com.obvanix.sdk.channel.platform.network.core.network.callback.OnNetworkCallBack;
import com.obvanix.sdk.channel.platform.network.core.network.core.RequestParams;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.RetryPolicy;
import com.obvanix.sdk.channel.platform.network.core.network.core.listener.ResultListener;
import com.obvanix.sdk.channel.platform.network.core.network.core.request.BeanRequest;
import com.obvanix.sdk.channel.platform.network.core.network.core.status.HandleStatus;
import com.obvanix.sdk.channel.platform.tools.DesUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkBuilder {


    /**
     * Shared by all builders; entries are only added, and the first builder for a description
     * decides which particular its HandleStatus is created with.
     */
    private static Map<String,HandleStatus> statusMap = new HashMap<>();
    private final String description;
    private final Object particular;
    private final String host;
    private final OnNetworkCallBack onNetworkCallBack;
    private String contentType;
    private BeanRequest beanRequest;
    private String postBody;
    /**
     * These three defaults are read from NetWorkConfig when the builder is created; the
     * seven-argument constructor then overwrites them with its arguments, even null ones.
     */
    private ErrorParsable errorParsable = NetWorkConfig.errorParsable;
    private Object[] returnParams;
    private RequestHeaders requestHeaders = NetWorkConfig.requestHeaders;
    private ResultParser resultParser = NetWorkConfig.resultParser;

    private RetryPolicy retryPolicy;
    private Map<String, Object> spellParams;

    boolean shouldCache = true;

    public NetworkBuilder(Object particular, String host, OnNetworkCallBack onNetworkCallBack) {
        // Two particulars with equal toString() values share one HandleStatus; a null particular
        // throws NullPointerException here.
        this(particular, particular.toString(), host, onNetworkCallBack);
    }

    public NetworkBuilder(Object particular,String description, String host, RequestHeaders requestHeaders, ResultParser resultParser, ErrorParsable errorParsable, OnNetworkCallBack onNetworkCallBack) {
        this.particular = particular;
        this.description = description;
        this.host = host;
        this.requestHeaders = requestHeaders;
        this.resultParser = resultParser;
        this.errorParsable = errorParsable;
        this.onNetworkCallBack = onNetworkCallBack;
    }

    public NetworkBuilder(Object particular,String description, String host, OnNetworkCallBack onNetworkCallBack) {
        this.particular = particular;
        this.description = description;
        this.host = host;
        this.onNetworkCallBack = onNetworkCallBack;
    }

    /**
     * Example: {id=5, tags=[a, b]} gives "id=5&tags=a,b". Pair order follows the map's iteration
     * order, so a HashMap gives no fixed order. A null or empty map returns "", which build()
     * turns into host + "?".
     */
    private String buildPath() {
        if (spellParams == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> stringObjectEntry : spellParams.entrySet()) {
            String key = stringObjectEntry.getKey();
            Object value = stringObjectEntry.getValue();

            if (builder.length() != 0) {
                builder.append("&");
            }

            builder.append(key);
            builder.append("=");

            // List elements go through fixString, so only String, Number and Boolean values are written.
            // Other types leave an empty slot between the commas.
            if (value instanceof List) {
                List list = (List) value;
                for (int i = 0; i < list.size(); i++) {
                    Object obj = list.get(i);
                    fixString(builder, obj);
                    // Commas are added unencoded between elements; an empty list leaves just
                    // "key=".
                    builder.append(i == list.size() - 1 ? "" : ",");
                }
            } else if (value instanceof String[]) {
                String[] array = (String[]) value;
                for (int i = 0; i < array.length; i++) {
                    // String[] entries go through fixString like list elements.
                    fixString(builder, array[i]);
                    builder.append(i == array.length - 1 ? "" : ",");
                }
            } else {
                fixString(builder, value);
            }
        }
        return builder.toString();
    }

    /**
     * Values other than String, Number or Boolean append nothing, which leaves "key=".
     */
    private void fixString(StringBuilder builder, Object value) {
        // Only Strings are URL-encoded as UTF-8, with a space becoming "+" and a comma "%2C", so
        // commas inside a value never clash with the separators buildPath adds.
        if (value instanceof String) {

            String encode = null;
            try {
                encode = URLEncoder.encode(String.valueOf(value), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            builder.append(encode);
        } else if (value instanceof Number || value instanceof Boolean) {

            // Numbers and booleans are written as their string form, e.g. 3.5 appends "3.5" and
            // true appends "true".
            builder.append(String.valueOf(value));
        }
    }

    protected BeanRequest build() {
        // getHandleStatus() runs here and again in NetworkCenter.execute; both calls return the
        // same cached object for this description.
        RequestParams requestParams = new RequestParams(particular, description,getHandleStatus(), requestHeaders, spellParams, returnParams,resultParser,errorParsable);
        String path = buildPath();
        String url = host + "?" + path;
        // A body set through either setPostBody or setNoEncrptyBody selects the body constructor.
        if (postBody != null) {
            beanRequest = new BeanRequest(url, postBody, requestParams, new ResultListener(requestParams, onNetworkCallBack));
        } else {
            beanRequest = new BeanRequest(url, requestParams, new ResultListener(requestParams, onNetworkCallBack));
        }

        if (retryPolicy != null) {
            beanRequest.setRetryPolicy(retryPolicy);
        }

        beanRequest.setShouldCache(shouldCache);
        // The callback is the tag, so NetworkCenter.cancelRequest(callback) finds the request.
        beanRequest.setTag(onNetworkCallBack);
        beanRequest.setContentType(contentType);
        // The query string is signed when there is one, otherwise the body; e.g. with spellParams
        // {a=1} and a body, "a=1" is signed, and with neither the sign data is null.
        beanRequest.setSignData(TextUtils.isEmpty(path) ? postBody : path);


        return beanRequest;
    }

    /**
     * The first call for a description creates the status with this builder's particular; later
     * calls, from any builder, reuse it.
     */
    public HandleStatus getHandleStatus() {
        HandleStatus handleStatus;
        if (statusMap.containsKey(description)){
            handleStatus = statusMap.get(description);
        }else {
            handleStatus = new HandleStatus(particular);
            statusMap.put(description, handleStatus);
        }
        return handleStatus;
    }
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Stores the body as given, while setPostBody stores what DesUtil.getPdxvSendString returns
     * for it; whichever is called last wins.
     */
    public void setNoEncrptyBody(String encrypt) {
        postBody = encrypt;
    }

    public void setPostBody(String json) {
        postBody = DesUtil.getPdxvSendString(json);
    }

    /**
     * build() sets this only when non-null, leaving BeanRequest's own policy otherwise.
     */
    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    /**
     * Handed unchanged to RequestParams in build().
     */
    public void setReturnParams(Object[] params) {
        returnParams = params;
    }

    public void setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
    }

    /**
     * The map is kept by reference, so changes made to it before build() appear in the query
     * string.
     */
    public void setSpellParams(Map<String, Object> map) {
        spellParams = map;
    }



}
