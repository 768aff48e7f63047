/*
 * A request that sends an optional UTF-8 string body, takes its headers from the RequestParams'
 * header provider and turns the response into an object through the params' ResultParser. The two
 * short constructors default to GET with no body or POST with a body, and every constructor ends
 * in the five-argument one, which records the method and the creation time as markers.
 * parseNetworkResponse decodes the response, passes any Date header to ServerDate and runs the
 * parser, turning a null result into a ParseError. Delivery stamps the completion time on the
 * RequestParams; on success it also logs the URL, headers, body and response, then forwards the
 * result to the ResultListener.
 */
package com.obvanix.sdk.channel.platform.network.core.network.core.request;

import com.obvanix.sdk.channel.platform.network.core.network.Interface.ResultParser;
import com.obvanix.sdk.channel.platform.network.core.network.core.RequestParams;
import com.obvanix.sdk.channel.platform.network.core.network.core.ServerDate;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.AuthFailureError;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.Cache;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.NetworkResponse;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.ParseError;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.Request;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.Response;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.VLog;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.VolleyError;
import com.obvanix.sdk.channel.platform.network.core.network.core.base.toolbox.HttpHeaderParser;
import com.obvanix.sdk.channel.platform.network.core.network.core.listener.ResultListener;
import com.obvanix.sdk.channel.platform.tools.PlatformLog;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

public class BeanRequest extends Request {

    /**
     * SimpleDateFormat is not thread-safe, so every use goes through formatDate, which locks on
     * this instance.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");

    protected static final String PROTOCOL_CHARSET = "utf-8";
    /**
     * Content type for request.
     */
    private static final String PROTOCOL_CONTENT_TYPE =
            String.format("application/json; charset=%s", PROTOCOL_CHARSET);

    /**
     * While null, getBodyContentType falls back to the JSON content type with UTF-8.
     */
    private String contentType;
    /**
     * When set, this string is passed to the header provider instead of the request body.
     */
    private String signData;

    /**
     * Receives parsed results in deliverResponse; the same listener is also passed to the
     * superclass constructor.
     */
    private Response.Listener<Object> mListener;

    private String mRequestBody;
    private RequestParams mRequestParams;

    public BeanRequest(String url, RequestParams mRequestParams, ResultListener listener) {
        this(Method.GET, url, mRequestParams, listener);
    }

    public BeanRequest(String url, String requestBody, RequestParams mRequestParams, ResultListener listener) {
        this(Method.POST, url, requestBody, mRequestParams, listener);
    }

    public BeanRequest(int method, String url, RequestParams mRequestParams, ResultListener listener) {
        this(method, url, null, mRequestParams, listener);
    }

    /**
     * requestBody may be null, in which case getBody returns null.
     */
    public BeanRequest(int method, String url, String requestBody, RequestParams mRequestParams, ResultListener listener) {
        super(method, url, listener);
        mListener = listener;
        mRequestBody = requestBody;
        this.mRequestParams = mRequestParams;
        String requestMethod;
        // The name is used only in the marker text; an unrecognised method value is labelled
        // "UnKnow" but still passed to the superclass.
        switch (method) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                requestMethod = "DEPRECATED_GET_OR_POST";
                break;
            case Request.Method.GET:
                requestMethod = "GET";
                break;
            case Request.Method.POST:
                requestMethod = "POST";
                addMarkerToLast("PostData=" + requestBody);
                break;
            case Request.Method.PUT:
                requestMethod = "PUT";
                break;
            case Request.Method.DELETE:
                requestMethod = "DELETE";
                break;
            case Request.Method.HEAD:
                requestMethod = "HEAD";
                break;
            case Request.Method.OPTIONS:
                requestMethod = "OPTIONS";
                break;
            case Request.Method.TRACE:
                requestMethod = "TRACE";
                break;
            case Request.Method.PATCH:
                requestMethod = "PATCH";
                break;
            default:
                requestMethod = "UnKnow";
                break;
        }
        // mRequestParams must be non-null here, because its description is read while the request
        // is being built.
        addMarker("create-request:" + this.mRequestParams.getDescription() + "  Method:" + requestMethod);
        addMarker("create-request:Time=" + formatDate(new Date(System.currentTimeMillis())));
    }

    /**
     * Renders each entry as "[key=value]" joined together; for example {A=1, B=2} gives
     * "[A=1][B=2]", and a null map gives "NULL".
     */
    private String buildHeaders(Map<String, String> headers) {
        String headerMapStr = "NULL";
        if (headers != null) {
            StringBuilder stringBuilder = new StringBuilder();
            for (String key : headers.keySet()) {
                stringBuilder.append("[");
                stringBuilder.append(key + "=" + headers.get(key).toString());
                stringBuilder.append("]");
            }
            headerMapStr = stringBuilder.toString();
        }
        return headerMapStr;
    }

    private static String formatDate(Date date) {
        synchronized (dateFormat) {
            return dateFormat.format(date);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // The listener runs first and the completion time is stamped afterwards, the reverse of
        // the order in deliverResponse.
        super.deliverError(error);
        mRequestParams.setCompleteTime(System.currentTimeMillis());
        addMarker("complete-request:Time=" + formatDate(new Date(mRequestParams.getCompleteTime())));
    }

    @Override
    protected void deliverResponse(Object response) {
        mRequestParams.setCompleteTime(System.currentTimeMillis());
        addMarker("complete-request:Time=" + formatDate(new Date(mRequestParams.getCompleteTime())));
        PlatformLog.i(getUrl());
        try {
            // getHeaders calls the header provider again and adds another marker; any exception is
            // caught so logging does not stop delivery.
            PlatformLog.i(getHeaders().toString());
            if (getBody() != null) {
                PlatformLog.i(new String(getBody()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlatformLog.i(response.toString());
        mListener.onResponse(response);
    }

    @Override
    public byte[] getBody() {
        byte[] body = null;
        try {
            // Encoded again on every call, so getPostBody and the logging code each get a fresh
            // array.
            body = mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
        } catch (UnsupportedEncodingException uee) {
            // On this failure the method returns null, as if there were no body.
            VLog.wtf("Unsupported Encoding while trying to getTag the bytes of %s using %s",
                    mRequestBody, PROTOCOL_CHARSET);

        }
        return body;
    }

    @Override
    public String getBodyContentType() {
        return contentType == null ? PROTOCOL_CONTENT_TYPE : contentType;
    }

    public String getContentType() {
        return contentType;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers;
        Object particular = mRequestParams.getParticular();
        // Locking on the particular object stops two requests that share it from calling the
        // header provider at the same time; signData takes priority over the body as the text
        // passed to the provider.
        synchronized (particular) {
            headers = mRequestParams.getRequestHeaders() == null
                    ? null
                    : mRequestParams.getRequestHeaders().getHeaders(
                    particular,
                    mRequestParams.getDescription(),
                    signData == null ? mRequestBody : signData);
        }
        addMarkerToLast("Request Headers=" + buildHeaders(headers));
        // A missing header provider or a null result becomes an empty map, so callers never
        // receive null.
        return headers == null ? Collections.<String, String>emptyMap() : headers;
    }

    @Override
    public byte[] getPostBody() {
        return getBody();
    }

    @Override
    public String getPostBodyContentType() {
        return getBodyContentType();
    }

    public RequestParams getRequestParams() {
        return mRequestParams;
    }

    @Override
    protected Response<Object> parseNetworkResponse(NetworkResponse response) {
        Response result;
        try {
            addMarkerToLast("Response Headers=" + buildHeaders(response.headers));
            // This marker decodes the raw bytes with the platform default charset; the parsed text
            // below uses the charset named in the headers, falling back to utf-8.
            addMarkerToLast("Response Data:\n" + new String(response.data) + "\n");

            String jsonString =
                    new String(
                            response.data,
                            HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);

            // A Date header passes the server's time to ServerDate, along with this request.
            String headerDate = response.headers.get("Date");
            if (headerDate != null) {
                ServerDate.getInstance().syncServerDate(this, headerDate);
            }
            ResultParser beanResultParser = mRequestParams.getResultParser();
            Object beanResult;
            // The parser is called under its own lock, so a parser shared by several requests runs
            // one call at a time from here.
            synchronized (beanResultParser) {
                beanResult = beanResultParser.parserResultInWorkThread(
                        mRequestParams.getParticular(),
                        mRequestParams.getDescription(),
                        jsonString);
            }
            // A null parse result is thrown as a ParseError and caught below, so it becomes
            // Response.error instead of a success with no value.
            if (beanResult == null) {
                addMarker("network-parse-bean-result:Error Result is NULL");
                throw new ParseError(new Throwable("Error Result is NULL"));
            } else {
                result = Response.success(beanResult, entry);
            }
        } catch (UnsupportedEncodingException e) {
            // Raised when the charset named in the response headers is not supported; it is
            // reported as a ParseError.
            addMarker("network-parse:UnsupportedEncodingException");
            result = Response.error(new ParseError(e));
        } catch (ParseError e) {
            result = Response.error(e);
        }
        return result;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * Must be set before the headers are built, because getHeaders reads it each time it is
     * called.
     */
    public void setSignData(String signData) {
        this.signData = signData;
    }
}
