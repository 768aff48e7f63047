/*
 * Sends HTTP requests through one shared Volley request queue, created lazily from the application
 * context. Each public method builds a GET, form POST or JSON POST request, attaches the caller's
 * listeners and enqueues it, so results arrive asynchronously through those listeners.
 * postByEncrypt uses sortParams to join the form parameters into a key=value string, AES-encrypts
 * that string, RSA-encrypts the AES key, and posts both as form fields. utf8post decodes every
 * response body as UTF-8.
 */
package com.obvanix.utils.network;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obvanix.utils.LogUtils.PDLog;

import java.io.UnsupportedEncodingException;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * AsyncHttp Tools
 */
public class AsyncHttpUtils {
	/**
	 * Created once by getQueue and then reused by every request method; being static, it lives as
	 * long as the process.
	 */
	private static RequestQueue queue;

	/**
	 * Synchronized so that concurrent first calls create only one queue; the application context
	 * keeps the queue from holding a short-lived Context.
	 */
	private static synchronized RequestQueue getQueue(Context context) {
		if (queue == null) {
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return queue;
	}

	public static void get(Context context, String url, Listener<String> listener, ErrorListener errorListener) {
		queue = getQueue(context);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, url, listener, errorListener);
		queue.add(stringRequest);
	}

	public static void post(Context context, String url, final Map<String, String> params, Listener<String> listener,
			ErrorListener errorListener) throws Exception {
		try {
			queue = getQueue(context);
			StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return params;
				}
			};
			stringRequest
					.setRetryPolicy(new DefaultRetryPolicy(4000, 1, 1.0f));
			queue.add(stringRequest);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 带加密方法的post(加密方式用AES+RSA) param：
	 * params：请求参数，按照key值的英文顺序排列；key=value&key=value......
	 * headerParams：请求头增加的参数 类型头
	 * request.header: "Content-Type" "application/x-www-form-urlencoded" 加密头
	 * request.header: "zl-enc" "1" 请求参数 request.body: endata:
	 * AES_Base64_params;//加密后的请求内容+BASE64; enkey:
	 * RSABase64_AESKey;//AESkey加密后+BASE64;
	 */
	public static void postByEncrypt(Context context, String url, final String aeskey, final String rsaKeyCode,
			final Map<String, String> params, final Map<String, String> headerParams, Listener<String> listener,
			ErrorListener errorListener) {

		try {
			queue = getQueue(context);
			// A null filter list skips no keys, so every parameter is included; for example {b=2,
			// a=1} becomes "a=1&b=2", which is the plaintext that gets encrypted.
			String txt = sortParams(params, new ArrayList<String>());
			String endData = "";
			final Map<String, String> newParams = new HashMap<String, String>();
			byte[] ensKeyData = null;
			// If loading the key or either encryption throws, the error is wrapped in a
			// VolleyError and passed to errorListener when it is non-null, and no request is
			// queued.
			try {
				PublicKey key = RSAUtils.loadPublicKey(rsaKeyCode);
				endData = AESUtils.encrypt(txt, aeskey);
				// The AES key string is turned into bytes with the platform default charset before
				// RSA encryption, so the server can recover the same key.
				ensKeyData = RSAUtils.encryptData(aeskey.getBytes(), key);
			} catch (Exception e) {
				e.printStackTrace();
				if (errorListener != null) {
					errorListener.onErrorResponse(new VolleyError(e));
				}
				return;
			}
			String enKey = Base64.encode(ensKeyData);
			newParams.put("endata", endData);
			newParams.put("enkey", enKey);
			PDLog.d("BODY:" + newParams.toString());
			StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
				/***
				 * 添加请求头部
				 */
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// The fixed headers go in first, so an entry in headerParams with the same
					// name replaces them.
					Map<String, String> headers = new HashMap<String, String>();
					headers.put("Content-Type", "application/x-www-form-urlencoded");
					headers.put("zl-enc", "1");
					if (headerParams != null) {
						headers.putAll(headerParams);
					}
					return headers;
				}

				/****
				 * 请求的参数
				 */
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					// The body carries only the two encrypted fields, endata and enkey, never the
					// original params.
					return newParams;
				}

				@Override
				protected String getParamsEncoding() {
					return super.getParamsEncoding();
				}
			};
			queue.add(stringRequest);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * post a json object
	 * 
	 * @param context
	 * @param url
	 * @param jsonObj
	 * @param headers
	 * @param listener
	 * @param errorListener
	 * @throws Exception
	 */
	public static void postJson(Context context, String url, final JSONObject jsonObj,
			final Map<String, String> headers, Listener<JSONObject> listener, ErrorListener errorListener)
			throws Exception {
		try {
			queue = getQueue(context);
			JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObj, listener,
					errorListener) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
					// The caller's map is returned as the complete header set for this request.
					return headers;
				}
			};
			// 15000 ms timeout with zero retries, so a timeout goes straight to errorListener.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
			queue.add(stringRequest);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Keys are sorted in natural String order, which puts uppercase letters before lowercase. Keys
	 * listed in filterKey are skipped, values are not URL-encoded, and a null value is written as
	 * "null". An empty map yields "".
	 */
	public static String sortParams(Map<String, String> params, List<String> filterKey) {
		String[] keysArray = params.keySet().toArray(new String[params.size()]);
		Arrays.sort(keysArray);
		StringBuilder builder = new StringBuilder();
		Object val;
		for (String key : keysArray) {
			val = params.get(key);
			if (filterKey == null || !filterKey.contains(key)) {
				builder.append(key + "=" + val + "&");
			}
		}
		// Drops the single trailing "&" left by the loop, so "a=1&b=2&" becomes "a=1&b=2".
		return builder.toString().endsWith("&") ? builder.toString().substring(0,
				builder.toString().length() - "&".length()) : builder.toString();
	}

	/**
	 * 服务器返回结果需要utf8转换
	 * 
	 * @param url
	 * @param params
	 */
	public static void utf8post(Context context, String url, final Map<String, String> params,
			Listener<String> listener, ErrorListener errorListener) throws Exception {
		try {
			queue = getQueue(context);
			StringRequest stringRequest = new StringRequest(Request.Method.POST, url, listener, errorListener) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					return params;
				}

				@Override
				protected Response<String> parseNetworkResponse(NetworkResponse response) {
					String parsed;
					try {
						// Always decodes as UTF-8 and ignores any charset in the Content-Type
						// header.
						parsed = new String(response.data, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						// UTF-8 is guaranteed on every Java platform, so this default-charset
						// branch is not expected to run.
						parsed = new String(response.data);
					}
					// Parsing the cache headers lets Volley's cache handle this response as it
					// would any other.
					return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
				}
			};
			queue.add(stringRequest);
		} catch (Exception e) {
			throw e;
		}
	}
}
