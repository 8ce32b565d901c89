/*
 * Wraps VideoHttpHelper in static calls that turn each raw ReqResult into a typed value. Each call
 * hands that value, with the HTTP status code, to one ICallback. A call reports null data when
 * transport fails, when no server result is present, or when the server code is not 1.
 * getVideoListByTag chains searchDetailByTag and getVideo, passing the pid of the first tag from
 * the first call into the second.
 */
package com.dordevio.android.lib.video;

import android.content.Context;
import android.util.Log;

import com.common.android.utils.http.BaseHttpHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.base.entity.ServerResult;
import com.dordevio.android.lib.video.entity.TagInfo;
import com.dordevio.android.lib.video.entity.TagVideoInfos;

import java.lang.reflect.Type;
import java.util.List;

/**
 * @Description 视频服务
 */
public class VideoGetter {

    private static final String TAG = "VideoGetter";

    /**
     * Passes the Context on to VideoHttpHelper, which performs the requests below.
     */
    public static void init(Context context) {
        VideoHttpHelper.init(context);
    }

    /**
     * 通过标签搜索所有有关的视频信息，并以标签信息列表返回
     *
     * @param tag      标签
     * @param callback 回调
     */
    public static void searchDetailByTag(final String tag, final ICallback callback) {
        // Every callback use is null-checked, so callers may pass null and the request is still
        // sent.
        VideoHttpHelper.searchDetailByTag(tag, new BaseHttpHelper.ICallback<ReqResult>() {
            @Override
            public void onResult(boolean isSuccess, ReqResult result) {
                if (!isSuccess) {
                    if (callback != null) {
                        // The status code is forwarded even on failure so callers can tell
                        // failures apart despite the null data.
                        callback.onResult(result.getStatusCode(), null);
                    }
                    return;
                }

                ServerResult serverResult = result.getServerResult();
                if (serverResult == null) {
                    Log.e(TAG, "searchDetailByTag: the serverResult is null.");
                    if (callback != null) {
                        callback.onResult(result.getStatusCode(), null);
                    }
                    return;
                }

                List<TagInfo> tagList = null;
                // Only code 1 yields a list. Any other code still reports the status, with null
                // data.
                if (serverResult.getCode() == 1) {
                    Gson gson = new Gson();
                    // The anonymous TypeToken keeps the generic element type that List.class would
                    // lose at runtime, so the elements are parsed as TagInfo.
                    Type listType = new TypeToken<List<TagInfo>>() {
                    }.getType();
                    // The data is serialized back to JSON and parsed again to turn the untyped
                    // payload into typed objects.
                    tagList = gson.fromJson(gson.toJson(serverResult.getData()), listType);
                }

                if (callback != null) {
                    callback.onResult(result.getStatusCode(), tagList);
                }
            }
        });
    }

    /**
     * 根据给定pid获取相应视频
     */
    public static void getVideo(String pid, final ICallback callback) {
        VideoHttpHelper.getVideo(pid, new BaseHttpHelper.ICallback<ReqResult>() {
            @Override
            public void onResult(boolean isSuccess, ReqResult result) {
                if (!isSuccess) {
                    if (callback != null) {
                        callback.onResult(result.getStatusCode(), null);
                    }
                    return;
                }

                ServerResult serverResult = result.getServerResult();
                if (serverResult == null) {
                    Log.e(TAG, "getVideo: the serverResult is null.");
                    if (callback != null) {
                        callback.onResult(result.getStatusCode(), null);
                    }
                    return;
                }

                TagVideoInfos tagVideoInfo = null;
                // The same code-1 rule applies here as in searchDetailByTag.
                if (serverResult.getCode() == 1) {
                    Gson gson = new Gson();
                    tagVideoInfo = gson.fromJson(gson.toJson(serverResult.getData()), TagVideoInfos.class);
                }

                if (callback != null) {
                    callback.onResult(result.getStatusCode(), tagVideoInfo);
                }
            }
        });
    }

    /**
     * 根据给定pid获取最新的播放链接
     *
     * @param pid      给定的pid
     */
    public static void getPlayUrl(String pid, final ICallback callback) {
        VideoHttpHelper.getPlayUrl(pid, new BaseHttpHelper.ICallback<ReqResult>() {
            @Override
            public void onResult(boolean isSuccess, ReqResult result) {
                if (!isSuccess) {
                    if (callback != null) {
                        callback.onResult(result.getStatusCode(), null);
                    }
                    return;
                }

                ServerResult serverResult = result.getServerResult();
                if (serverResult == null) {
                    Log.e(TAG, "searchDetailByTag: the serverResult is null.");
                    if (callback != null) {
                        callback.onResult(result.getStatusCode(), null);
                    }
                    return;
                }

                String url = null;
                if (serverResult.getCode() == 1) {
                    // The payload is used as is through toString, without JSON conversion. A
                    // missing payload with code 1 still yields null.
                    Object obj = serverResult.getData();
                    if (obj != null) {
                        url = obj.toString();
                    }
                }

                if (callback != null) {
                    callback.onResult(result.getStatusCode(), url);
                }
            }
        });
    }

    /**
     * 通过给定的标签获取相应的视频列表，这个接口把之前的两次拉取结合起来，即通过searchDetailByTag获取对应
     * 标签中的视频，然后把第一个视频的pid作为getVideo的参数拉取相应视频
     *
     * @param tag      给定的标签
     * @param callback 回调
     */
    public static void getVideoListByTag(String tag, final ICallback callback) {
        searchDetailByTag(tag, new ICallback() {
            @Override
            public void onResult(int statusCode, Object data) {
                // Null covers every failure of searchDetailByTag, and its status code is forwarded
                // unchanged.
                if (data == null) {
                    if (callback != null) {
                        callback.onResult(statusCode, null);
                    }
                    return;
                }

                // The cast holds because searchDetailByTag only ever delivers a List<TagInfo> or
                // null.
                List<TagInfo> tagList = (List<TagInfo>) data;
                // An empty tag list is reported as null. Only a non-empty list goes on to request
                // the first tag's pid.
                if (tagList == null || tagList.size() == 0) {
                    if (callback != null) {
                        callback.onResult(statusCode, null);
                    }
                    return;
                }

                // 如果有视频，则用第一个视频的tag pid再请求一次，获取视频的完整信息
                getVideo(tagList.get(0).getPid(), new ICallback() {
                    @Override
                    public void onResult(int statusCode, Object data) {
                        // This statusCode shadows the outer one, so the status of the getVideo
                        // request is the one that reaches the caller.
                        if (data == null) {
                            if (callback != null) {
                                callback.onResult(statusCode, null);
                            }
                            return;
                        }

                        TagVideoInfos tagVideoInfos = (TagVideoInfos) data;
                        if (callback != null) {
                            // Only the videos from TagVideoInfos are delivered. The other parts of
                            // the result are not passed on.
                            callback.onResult(statusCode, tagVideoInfos.getVideos());
                        }
                    }
                });
            }
        });
    }

    /**
     * The runtime type of data depends on the call: List<TagInfo>, TagVideoInfos, String, or the
     * videos of a TagVideoInfos. It is null on any failure.
     */
    public interface ICallback {
        void onResult(int statusCode, Object data);
    }
}
