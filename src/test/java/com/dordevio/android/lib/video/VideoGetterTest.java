/*
 * Tests VideoGetter's static requests, each answering through one shared callback that copies the
 * status code and data into fields and raises a done flag. Requests run strictly one after
 * another: every call is followed by await, which hands waitFor a check on that flag and then
 * clears it. The cases cover a tag search, a video list, a play URL, answers that carry no data,
 * and a stopped server.
 */
package com.dordevio.android.lib.video;

import com.dordevio.android.lib.ServerTestBase;
import com.dordevio.android.lib.base.entity.ReqResult;
import com.dordevio.android.lib.video.entity.TagInfo;
import com.dordevio.android.lib.video.entity.VideoInfo;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 24: the video service client against the server stand-in. */
public class VideoGetterTest extends ServerTestBase {
    /**
     * Hold only the latest answer, so read them before the next request overwrites them.
     */
    private int mStatus;
    private Object mData;
    private boolean mDone;

    private final VideoGetter.ICallback mCallback = new VideoGetter.ICallback() {
        @Override
        public void onResult(int statusCode, Object data) {
            mStatus = statusCode;
            mData = data;
            mDone = true;
        }
    };

    private void await() throws Exception {
        waitFor(() -> mDone);
        // Cleared here so the next await cannot return at once on the previous answer's flag.
        mDone = false;
    }

    @Test
    public void searchesByTagAndFetchesVideosAndPlayUrl() throws Exception {
        VideoGetter.searchDetailByTag("nature", mCallback);
        await();
        // The data's type depends on which request ran; here it is a list of TagInfo.
        List<TagInfo> tags = (List<TagInfo>) mData;
        assertEquals(ReqResult.STATUS_OK, mStatus);
        assertEquals(2, tags.size());
        assertEquals("p1001", tags.get(0).getPid());

        VideoGetter.getVideoListByTag("city", mCallback);
        await();
        List<VideoInfo> videos = (List<VideoInfo>) mData;
        assertEquals(2, videos.size());
        assertEquals("Skyline", videos.get(1).getTitle());

        VideoGetter.getPlayUrl("p3001", mCallback);
        await();
        assertEquals("https://video.example/play/p3001.mp4", mData);
    }

    @Test
    public void answerOtherThanCodeOneGivesNoData() throws Exception {
        VideoGetter.getVideoListByTag("unknown", mCallback);
        await();
        assertEquals(ReqResult.STATUS_OK, mStatus);
        // The status stays STATUS_OK while the data is null, which tells a reached server with a
        // negative answer apart from the network error in the last test.
        assertNull(mData);

        VideoGetter.getPlayUrl("nope", mCallback);
        await();
        assertNull(mData);
    }

    @Test
    public void unreachableServiceReportsNetworkStatus() throws Exception {
        // sServer is static and shared, so the finally block must start it again for the tests
        // that follow.
        sServer.stop();
        try {
            VideoGetter.getVideo("p1001", mCallback);
            await();
            assertEquals(ReqResult.STATUS_NET_ERROR, mStatus);
            assertNull(mData);
        } finally {
            startServer();
        }
    }
}
