/*
 * Opens MainActivity on the mine tab before each test and checks the mine page rows and what they
 * start. It also covers a subclass hook that fills the first container, text sizes taken from
 * dimensions on a dense screen, and the feedback and about-us screens built on their own. Cache
 * clearing runs off the main thread, so that test waits for its toast before checking files.
 */
package com.sellemex.quickshot.mine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevio.android.lib.mine.AboutUsActivity;
import com.dordevio.android.lib.mine.FeedbackActivity;
import com.dordevio.android.lib.mine.view.LoginerInfoContainer;
import com.dordevio.android.lib.mine.view.MineInfoItemContainer;
import com.sellemex.quickshot.R;
import com.sellemex.quickshot.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static com.dordevio.android.lib.ServerTestBase.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6-9: the mine page, feedback, clear cache, about us. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    private MainActivity mActivity;

    @Before
    public void openMine() {
        mActivity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mActivity.findViewById(R.id.main_mine).performClick();
        // Lets the fragment change from the tab click finish before any view lookup.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Reads a view's text; it fails with a cast or null error if the id is not a TextView on that
     * screen.
     */
    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void minePageShowsThreeRowsWithoutLoginHeaderOrVip() {
        // By default the login header is gone and the first container stays empty; only the second
        // holds rows.
        assertEquals(View.GONE, mActivity.findViewById(R.id.loginer_container).getVisibility());
        assertEquals(0, ((ViewGroup) mActivity.findViewById(R.id.mine_info_item_container1)).getChildCount());
        ViewGroup rows = mActivity.findViewById(R.id.mine_info_item_container2);
        assertTrue(rows.findViewById(R.id.mine_help_submit).isShown());
        assertTrue(rows.findViewById(R.id.mine_clear_cache).isShown());
        assertTrue(rows.findViewById(R.id.mine_about_us).isShown());

        mActivity.findViewById(R.id.mine_help_submit).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        mActivity.findViewById(R.id.mine_about_us).performClick();
        assertEquals(AboutUsActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Public and static so the fragment system can create it; its hook adds one child to the first
     * container.
     */
    public static class ConfiguredMineFragment extends MineFragment {
        @Override
        protected void configMineInfoContainer1(LinearLayout container) {
            container.addView(new View(getContext()));
        }
    }

    @Test
    public void subclassConfiguresTheFirstContainer() {
        // commitNow replaces the fragment at once, so the child count can be read on the next
        // line.
        mActivity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, new ConfiguredMineFragment()).commitNow();
        assertEquals(1, ((ViewGroup) mActivity.findViewById(R.id.mine_info_item_container1)).getChildCount());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void sizesFromDimensionsAreNotScaledTwiceOnDenseScreens() {
        float size = mActivity.getResources().getDimension(R.dimen.text_normal);
        ((MineInfoItemContainer) mActivity.findViewById(R.id.mine_about_us)).setNameSize(R.dimen.text_normal);
        LoginerInfoContainer head = mActivity.findViewById(R.id.loginer_container);
        head.setLoginerNameSize(R.dimen.text_normal);
        head.setLoginerTipSize(R.dimen.text_normal);
        ViewGroup rows = mActivity.findViewById(R.id.mine_info_item_container2);
        // The tolerance covers rounding in the float conversion.
        assertEquals(size, ((TextView) rows.findViewById(R.id.mine_info_item_name)).getTextSize(), 0.01f);
        assertEquals(size, ((TextView) head.findViewById(R.id.loginer_name)).getTextSize(), 0.01f);
        assertEquals(size, ((TextView) head.findViewById(R.id.loginer_tip)).getTextSize(), 0.01f);
    }

    @Test
    public void feedbackCountsTextRefusesEmptyAndSubmits() {
        Activity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The counter starts formatted with 0 before anything is typed.
        assertEquals(a.getString(R.string.fback_text_count, 0), text(a, R.id.fback_text_count));
        a.findViewById(R.id.fback_submit).performClick();
        // The toast is posted to the main looper, so it must be idled before reading.
        shadowOf(getMainLooper()).idle();
        assertEquals(a.getString(R.string.input_feedback_content_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        ((EditText) a.findViewById(R.id.fback_content)).setText("Great");
        // "Great" has 5 characters, so the counter updates as the text changes.
        assertEquals(a.getString(R.string.fback_text_count, 5), text(a, R.id.fback_text_count));
        a.findViewById(R.id.fback_submit).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(a.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
        // Only a successful submit closes the screen; the empty attempt above left it open.
        assertTrue(a.isFinishing());
    }

    @Test
    public void clearCacheDeletesCacheOnWorkerThenToasts() throws Exception {
        // A nested file also checks that the directory itself is removed, not just its files.
        File cached = new File(mActivity.getCacheDir(), "dir/pic.jpg");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        File external = new File(mActivity.getExternalCacheDir(), "ext.tmp");
        assertTrue(external.createNewFile());

        mActivity.findViewById(R.id.mine_clear_cache).performClick();
        // Deletion runs on a worker thread, so the files are checked only once the toast has
        // appeared.
        assertEquals(mActivity.getString(R.string.cleared_cache_tip), waitForToast());
        assertFalse(cached.exists());
        assertFalse(cached.getParentFile().exists());
        assertFalse(external.exists());
    }

    @Test
    public void aboutUsShowsVersionName() {
        Activity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The text is the version name with a prefix, compared exactly.
        assertEquals("Version 1.0.0", text(a, R.id.ver_code));
    }
}
