package com.obvanix.sdk.mbi.network;

import android.content.Context;

import com.obvanix.sdk.mbi.callback.ResponseListener;
import com.obvanix.sdk.mbi.log.MBILog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * MBI日志上报请求: 在工作线程里以表单方式POST,结果交给ResponseListener
 */
public class HttpRequest {

    private static final int TIMEOUT = 15 * 1000;
    private static MBILog log = MBILog.getInstance();
    private static HttpRequest instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Parameter mHeaders;

    private HttpRequest() {
    }

    public static synchronized HttpRequest getInstance(Context context) {
        if (instance == null) {
            instance = new HttpRequest();
        }
        return instance;
    }

    /**
     * 设置之后请求的请求头
     */
    public synchronized HttpRequest setHeaders(Parameter headers) {
        mHeaders = headers;
        return this;
    }

    /**
     * 异步POST表单,成功时exception为null
     */
    public synchronized HttpRequest postRequest(final String url, final Parameter params, final ResponseListener listener) {
        final Parameter headers = mHeaders;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object response = null;
                Exception exception = null;
                try {
                    response = doPost(url, headers, params);
                } catch (Exception e) {
                    log.e(e);
                    exception = e;
                }
                if (listener != null) {
                    listener.onResponse(response, exception);
                }
            }
        });
        return this;
    }

    private String doPost(String url, Parameter headers, Parameter params) throws IOException {
        byte[] body = encode(params).getBytes("UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            if (headers != null) {
                for (Map.Entry<String, String> entry : headers.getParams().entrySet()) {
                    connection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
                out.flush();
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("http response code:" + code);
            }
            return read(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(Parameter params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.getParams().entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
