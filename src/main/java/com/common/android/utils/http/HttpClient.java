/*
 * Builds GET and JSON POST requests and enqueues them on one shared client, wrapping each handler
 * in an HttpCallback so replies arrive as strings.
 */
package com.common.android.utils.http;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 全局唯一的 OkHttpClient，异步请求，结果在 OkHttp 的线程回调
 */
public class HttpClient {
	private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
	/**
	 * One client means every request reuses the same connection pool and dispatcher.
	 */
	private static final OkHttpClient sClient = new OkHttpClient();

	public static void get(String url, HttpCallback.HttpStringResponse response) {
		enqueue(new Request.Builder().url(url), response);
	}

	/**
	 * POST 一段 JSON，token 非空时放在请求头 "token" 中
	 */
	public static void post(String url, String token, String json, HttpCallback.HttpStringResponse response) {
		Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, json));
		// A null token sends no header, but an empty string still sends an empty one.
		if (token != null) {
			builder.header("token", token);
		}
		enqueue(builder, response);
	}

	private static void enqueue(Request.Builder builder, HttpCallback.HttpStringResponse response) {
		sClient.newCall(builder.build()).enqueue(new HttpCallback(response));
	}
}
