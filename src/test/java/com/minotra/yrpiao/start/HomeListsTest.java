/*
 * Each home entry is opened from a freshly launched MainActivity, either by a nav grid position or
 * by a "more" view id. entry pages, refreshes and taps its list, then returns the intent the tap
 * started. The main test compares that intent with the stored item in the tapped row. For the
 * event list that is its detail_url; for the others it is the ticket id. Paging is checked through
 * the server's last request for the entry's path: it contains p=2 after a pull up and p=1 after a
 * pull down.
 */
package com.minotra.yrpiao.start;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.MainActivity;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.ui.common.HtmlActivity;
import com.minotra.yrpiao.ui.home.FreeTicketActivity;
import com.minotra.yrpiao.ui.home.FreeTicketDetailActivity;
import com.minotra.yrpiao.ui.home.FundingTicketActivity;
import com.minotra.yrpiao.ui.home.FundingTicketDetailActivity;
import com.minotra.yrpiao.ui.home.HotTicketActivity;
import com.minotra.yrpiao.ui.home.LotteryActivity;
import com.minotra.yrpiao.ui.home.LotteryTicketDetailActivity;
import com.minotra.yrpiao.ui.home.MatchTicketActivity;
import com.minotra.yrpiao.ui.home.MatchTicketDetailActivity;
import com.minotra.yrpiao.ui.home.NewActivity;
import com.minotra.yrpiao.ui.home.RecommendTicketActivity;
import com.minotra.yrpiao.ui.home.TicketDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Predicate;

import static com.minotra.yrpiao.start.Start.id;
import static com.minotra.yrpiao.start.Start.stored;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static server.Store.flag;

/** The home entries: each list pages (pull up), refreshes (pull down) and opens a row's detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {
    /**
     * Reassigned by each launch, so it is always the newest main screen.
     */
    private MainActivity main;

    @Test
    public void eachEntryPagesRefreshesAndOpensARow() {
        List<JsonObject> events = stored("activities", a -> true);
        // Row 1 of the event list opens the HTML screen with that event's detail_url.
        assertEquals(events.get(1).get("detail_url").getAsString(),
                entry(0, NewActivity.class, "Activity/lists", events, 1, HtmlActivity.class).getStringExtra("url"));
        // Free shows are those whose type is MFP.
        Predicate<JsonObject> free = t -> "MFP".equals(t.get("type").getAsString());
        List<JsonObject> suggested = stored("shows", t -> flag(t, "suggest"));
        // Each row holds the entry, the list screen, the request path, the expected items, the row
        // to tap and the detail screen. The last row taps the first show that is both suggested
        // and free, located by its index in the suggested list.
        Object[][] entries = {
                {1, HotTicketActivity.class, "Show/hot", stored("shows", t -> flag(t, "hot")), 1, TicketDetailActivity.class},
                {2, MatchTicketActivity.class, "competition/all", stored("matches", m -> true), 1, MatchTicketDetailActivity.class},
                {4, LotteryActivity.class, "Lottery/lists", stored("lotteries", l -> true), 1, LotteryTicketDetailActivity.class},
                {5, FundingTicketActivity.class, "Crowdfunding/lists", stored("crowdfunding", c -> true), 1, FundingTicketDetailActivity.class},
                {R.id.free_ticket_more, FreeTicketActivity.class, "Show/free", stored("shows", free), 1, FreeTicketDetailActivity.class},
                // a recommended free show opens in the free detail
                {R.id.recommend_ticket_more, RecommendTicketActivity.class, "Show/suggest", suggested,
                        suggested.indexOf(stored("shows", free.and(t -> flag(t, "suggest"))).get(0)), FreeTicketDetailActivity.class}};
        for (Object[] e : entries) {
            List<JsonObject> items = (List<JsonObject>) e[3];
            int row = (int) e[4];
            // The path is the assertion message, so a failure names its entry.
            assertEquals((String) e[2], id(items.get(row)), entry((int) e[0], (Class<? extends Activity>) e[1], (String) e[2], items, row, (Class<?>) e[5]).getStringExtra("ticket"));
        }
    }

    @Test
    public void goodsRecommendationAndMoreSecondHandSwitchTabs() {
        main = Start.launch();
        ((GridView) main.findViewById(R.id.nav_grid)).performItemClick(null, 3, 3);
        // Grid position 3 switches to the goods page, index 3, with wood_radio checked.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.content_pager)).getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.wood_radio)).isChecked());
        main.findViewById(R.id.flea_ticket_more).performClick();
        // flea_ticket_more switches to page 2 with mall_radio checked.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.content_pager)).getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.mall_radio)).isChecked());
    }

    /** Opens the entry (a nav grid position or a "more" view id) from the home tab, pages it and taps the row. */
    private Intent entry(int entry, Class<? extends Activity> cls, String path, List<JsonObject> items, int row, Class<?> detail) {
        main = Start.launch();
        // Grid positions are below 8, while Android resource ids are large numbers, so this bound
        // tells the two apart.
        if (entry < 8) {
            ((GridView) main.findViewById(R.id.nav_grid)).performItemClick(null, entry, entry);
        } else {
            main.findViewById(entry).performClick();
        }
        Activity a = Start.next(main, cls);
        PullToRefreshListView list = a.findViewById(R.id.content_list);
        // The first page must be fully listed before paging starts.
        Host.waitFor(() -> Start.rows(list) == items.size());
        Start.pull(list, true);
        Host.waitFor(() -> !list.isRefreshing());
        // A pull up asks for page 2. The unchanged row count below shows that the second page
        // added no rows.
        assertTrue(Host.lastRequest(path).contains(" p=2,"));
        assertEquals(items.size(), Start.rows(list));
        Start.pull(list, false);
        Host.waitFor(() -> !list.isRefreshing());
        // A pull down reloads from page 1.
        assertTrue(Host.lastRequest(path).contains(" p=1,"));
        Start.tapRow(list, row);
        // Takes the detail intent started by the row tap.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(detail.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
