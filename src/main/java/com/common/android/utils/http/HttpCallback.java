/*
 * Adapts OkHttp's Callback to a string-based handler. Transport errors pass straight through, a
 * non-2xx reply becomes an HttpCodeException carrying its status, and a 2xx body is read to text
 * and passed to HttpStringResponse.onResponse.
 */
package com.common.android.utils.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * OkHttp 回调：把应答正文读成字符串交给 HttpStringResponse，非 2xx 应答按失败处理
 */
public class HttpCallback implements Callback {
	private final HttpStringResponse mResponse;

	public HttpCallback(HttpStringResponse response) {
		mResponse = response;
	}

	@Override
	public void onFailure(Call call, IOException e) {
		mResponse.onFailure(call, e);
	}

	@Override
	public void onResponse(Call call, Response response) {
		// The try-with-resources closes the body on every path, including both early returns.
		try (ResponseBody body = response.body()) {
			if (!response.isSuccessful()) {
				mResponse.onFailure(call, new HttpCodeException(response.code()));
				return;
			}
			String text;
			try {
				// A missing body is delivered as a null string, and a read failure is reported
				// through onFailure instead.
				text = body == null ? null : body.string();
			} catch (IOException e) {
				mResponse.onFailure(call, e);
				return;
			}
			mResponse.onResponse(call, text);
		}
	}

	/** 服务器以非 2xx 状态码应答 */
	public static class HttpCodeException extends IOException {
		public HttpCodeException(int code) {
			super("HTTP " + code);
		}
	}

	public static abstract class HttpStringResponse {
		protected abstract void onFailure(Call call, IOException e);

		protected abstract void onResponse(Call call, String obj);
	}
}
