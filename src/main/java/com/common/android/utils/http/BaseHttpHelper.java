/*
 * Declares the result callback that the request helpers share, which takes a success flag and a
 * payload.
 */
package com.common.android.utils.http;

/**
 * 网络请求助手的基类
 */
public class BaseHttpHelper {

	public interface ICallback<T> {
		void onResult(boolean success, T t);
	}
}
