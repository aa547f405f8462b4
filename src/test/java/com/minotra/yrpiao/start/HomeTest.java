/*
 * Launches the program through Start.launch and checks the home tab against the server's stored
 * data, so each count follows the store rather than fixed numbers. The first test also pulls the
 * scroll view down and checks that the refresh asks for Show/index again. The second test raises
 * and_version in the shared config and walks the update dialog through to the download toast,
 * restoring the value afterwards.
 */
package com.minotra.yrpiao.start;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.MainActivity;
import com.minotra.yrpiao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.minotra.yrpiao.start.Start.stored;
import static org.junit.Assert.*;
import static server.Store.flag;
import static server.Store.str;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void homeTabShowsItsSectionsAndPullsToRefresh() {
        MainActivity main = Start.launch();
        GridView hot = main.findViewById(R.id.hot_ticket_grid);
        // Only the hot grid is awaited; the later sections are asserted at once, so they are
        // expected to be filled by the time its count matches the store.
        Host.waitFor(() -> hot.getAdapter().getCount() == stored("shows", t -> flag(t, "hot")).size());
        assertEquals(8, ((GridView) main.findViewById(R.id.nav_grid)).getAdapter().getCount());
        assertEquals(stored("shows", t -> "MFP".equals(str(t, "type"))).size(), ((GridView) main.findViewById(R.id.free_ticket_grid)).getAdapter().getCount());
        assertEquals(stored("shows", t -> flag(t, "ershou")).size(), ((GridView) main.findViewById(R.id.flea_ticket_grid)).getAdapter().getCount());
        assertEquals(stored("shows", t -> flag(t, "suggest")).size(), ((ListView) main.findViewById(R.id.recommend_ticket_list)).getAdapter().getCount());
        // The banner's ViewPager is taken as the first child of the imgBanner container, so this
        // depends on that layout order.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.imgBanner)).getChildAt(0);
        assertEquals(stored("banners", b -> true).size(), banner.getAdapter().getCount());
        // No dialog may appear on a launch with the config as stored, and_version 1, which is the
        // value the other test restores.
        assertNull(ShadowDialog.getLatestDialog());

        // Taking the log size first lets requestsSince see only what the refresh sends.
        int before = Host.server().log().size();
        PullToRefreshScrollView refresh = main.findViewById(R.id.refresh_layout);
        // false pulls down, which is a refresh; true would pull up for more.
        Start.pull(refresh, false);
        Host.waitFor(() -> !refresh.isRefreshing());
        assertTrue(Start.requestsSince(before).contains("Show/index"));
    }

    @Test
    public void aNewerVersionOnTheServerIsOffered() {
        // The store is shared by all tests on the server, so the raised version must be put back
        // in finally or later launches would meet this dialog.
        Host.server().store().obj("config").addProperty("and_version", 2);
        try {
            Start.launch();
            Dialog tip = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本", ((TextView) tip.findViewById(R.id.tip_title)).getText().toString());
            TextView action = tip.findViewById(R.id.tip_action);
            assertEquals("现在升级", action.getText().toString());
            action.performClick();
            // The upgrade action opens an AlertDialog, and its positive button starts the
            // download. The toast is awaited because it does not appear at once.
            AlertDialog download = (AlertDialog) ShadowDialog.getLatestDialog();
            download.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("正在后台下载", ShadowToast.getTextOfLatestToast());
        } finally {
            Host.server().store().obj("config").addProperty("and_version", 1);
        }
    }
}
