/*
 * Each test launches the program, switches the pager by tapping a radio button and works on that
 * tab's view. Expected row counts come from the server's stored shows and products filtered the
 * same way as the screen. The helpers wait for list sizes, pick a category in the SearchDialog and
 * await its cate_id request, open a search screen by focusing the search box, and tap a row to
 * read the started detail intent. tab() must run first in each test because it sets main, which
 * search() and the tip check read.
 */
package com.minotra.yrpiao.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.MainActivity;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.ui.concert.SearchActivity;
import com.minotra.yrpiao.ui.concert.SearchDialog;
import com.minotra.yrpiao.ui.flea.SearchFleaActivity;
import com.minotra.yrpiao.ui.home.TicketDetailActivity;
import com.minotra.yrpiao.ui.product.ProductDetailActivity;
import com.minotra.yrpiao.ui.product.SearchProductActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.function.Predicate;

import static com.minotra.yrpiao.start.Start.id;
import static com.minotra.yrpiao.start.Start.stored;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static server.Store.flag;
import static server.Store.str;

/** The shows, second-hand and goods tabs: their lists, category filters and search screens. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
    /**
     * A show for this tab is neither flagged ershou nor of type MFP; HomeTest counts those two
     * kinds in the second-hand and free grids.
     */
    private static final Predicate<JsonObject> SHOW = t -> !flag(t, "ershou") && !"MFP".equals(str(t, "type"));
    /**
     * Set by tab() on each launch; search() starts from it and the second-hand test reads its tip
     * string.
     */
    private MainActivity main;

    @Test
    public void showsTabFiltersByCategoryAndOpensAShow() {
        // The concert radio button moves the pager to page 1.
        View tab = tab(R.id.concert_radio, 1);
        // The first stored category's id is what the list request must carry once category 0 is
        // picked.
        String cate = id(stored("categories", c -> true).get(0));
        List<JsonObject> shows = stored("shows", SHOW.and(t -> cate.equals(str(t, "cate_id"))));
        // The full list is awaited before filtering, so the later drop to the filtered count comes
        // from the category choice.
        rows(tab, stored("shows", SHOW).size());
        category(tab, 0, "Show/lists", cate);
        // Row 1 is the second matching show in store order, and its id must come back as the
        // ticket extra.
        assertEquals(id(shows.get(1)), opened(rows(tab, shows.size()), 1, TicketDetailActivity.class).getStringExtra("ticket"));
    }

    @Test
    public void showSearchTakesTheHintForAnEmptyBox() {
        // search() focuses the tab's search box, and the concert search screen must then be the
        // activity started from main.
        SearchActivity search = search(tab(R.id.concert_radio, 1), SearchActivity.class);
        String hint = Host.app().getSysConfig().getConcert_key();
        assertEquals(hint, ((EditText) search.findViewById(R.id.search_key)).getHint().toString());
        search.findViewById(R.id.cate_select).performClick();
        // With the box empty the hint itself is sent as the keyword, and the test expects no
        // results, so the empty image appears.
        Host.waitFor(() -> search.findViewById(R.id.empty_img).isShown());
        assertTrue(Host.lastRequest("Show/search").contains("keyword=" + hint));
        // a tap on the empty image, the row after the pull header, opens nothing
        ListView results = ((PullToRefreshListView) search.findViewById(R.id.content_list)).getRefreshableView();
        // Position 1 is the empty image, as the pull list puts its header at 0; a tap there must
        // start nothing.
        results.performItemClick(null, 1, 1);
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.search_key)).setText("话剧");
        // The same button sends the typed text this time. Results are counted against shows whose
        // titles contain it.
        search.findViewById(R.id.cate_select).performClick();
        List<JsonObject> found = stored("shows", SHOW.and(t -> str(t, "title").contains("话剧")));
        // The search screen's list is found through its decor view, because rows() looks up
        // content_list in any view.
        PullToRefreshListView list = rows(search.getWindow().getDecorView(), found.size());
        assertEquals(id(found.get(0)), opened(list, 0, TicketDetailActivity.class).getStringExtra("ticket"));
    }

    @Test
    public void secondHandTabTipsOnceAndOpensTicketsAsSecondHand() {
        View tab = tab(R.id.mall_radio, 2);
        // Opening this tab shows a tip dialog whose text must equal the flea_market_tip string.
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.flea_market_tip), ((TextView) tip.findViewById(R.id.tip_content)).getText().toString());
        tip.dismiss();
        PullToRefreshListView list = rows(tab, stored("shows", t -> flag(t, "ershou")).size());
        Start.pull(list, false);
        Host.waitFor(() -> !list.isRefreshing());
        // After a refresh there is still only one dialog shown in total, so the tip appears once
        // per launch.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // The second stored category matches dialog position 1, which category() taps.
        String cate = id(stored("categories", c -> true).get(1));
        List<JsonObject> tickets = stored("shows", t -> flag(t, "ershou") && cate.equals(str(t, "cate_id")));
        category(tab, 1, "Show/ershouList", cate);
        Intent detail = opened(rows(tab, tickets.size()), 0, TicketDetailActivity.class);
        assertEquals(id(tickets.get(0)), detail.getStringExtra("ticket"));
        // Tickets opened from this tab carry isFleaTicket true, which TicketTest's select passes
        // in the same way.
        assertTrue(detail.getBooleanExtra("isFleaTicket", false));
    }

    @Test
    public void secondHandSearchOpensTheFoundTicket() {
        SearchFleaActivity search = search(tab(R.id.mall_radio, 2), SearchFleaActivity.class);
        String hint = Host.app().getSysConfig().getSecond_key();
        search.findViewById(R.id.cate_select).performClick();
        // An empty box searches with second_key, and row 1 is opened, so at least two flagged
        // shows must contain that hint.
        List<JsonObject> found = stored("shows", t -> flag(t, "ershou") && str(t, "title").contains(hint));
        Intent detail = opened(rows(search.getWindow().getDecorView(), found.size()), 1, TicketDetailActivity.class);
        assertEquals(id(found.get(1)), detail.getStringExtra("ticket"));
    }

    @Test
    public void goodsTabFiltersByCategoryAndOpensGoods() {
        View tab = tab(R.id.wood_radio, 3);
        // The unfiltered product count is awaited first, so the category's effect can be seen.
        rows(tab, stored("products", p -> true).size());
        // shop_categories, not categories, supplies the goods tab's filter; index 1 matches dialog
        // position 1.
        String cate = id(stored("shop_categories", c -> true).get(1));
        List<JsonObject> goods = stored("products", p -> cate.equals(str(p, "cate_id")));
        category(tab, 1, "Shop/lists", cate);
        assertEquals(id(goods.get(0)), opened(rows(tab, goods.size()), 0, ProductDetailActivity.class).getStringExtra("productId"));
    }

    @Test
    public void goodsSearch() {
        SearchProductActivity search = search(tab(R.id.wood_radio, 3), SearchProductActivity.class);
        String hint = Host.app().getSysConfig().getShop_key();
        search.findViewById(R.id.cate_select).performClick();
        List<JsonObject> found = stored("products", p -> str(p, "goods_name").contains(hint));
        PullToRefreshListView list = rows(search.getWindow().getDecorView(), found.size());
        assertEquals(id(found.get(0)), opened(list, 0, ProductDetailActivity.class).getStringExtra("productId"));
    }

    /** From the program's start, taps the radio button and returns the tab's view. */
    private View tab(int radio, int index) {
        // Every call relaunches the program and replaces main.
        main = Start.launch();
        main.findViewById(radio).performClick();
        // The pager's current item must change as soon as the click is performed; nothing is
        // awaited here.
        assertEquals(index, ((ViewPager) main.findViewById(R.id.content_pager)).getCurrentItem());
        // Start.tab finds the page fragment by the ViewPager's android:switcher tag for this
        // index.
        return Start.tab(main, index);
    }

    private PullToRefreshListView rows(View screen, int rows) {
        PullToRefreshListView list = screen.findViewById(R.id.content_list);
        // Start.rows leaves out header rows, so the wait ends only when the data rows equal the
        // expected count.
        Host.waitFor(() -> Start.rows(list) == rows);
        return list;
    }

    /** Picks category i in the tab's category dialog; the list asks for it by id. */
    private void category(View tab, int i, String path, String id) {
        tab.findViewById(R.id.cate_select).performClick();
        // The dialog may not appear at once, so the test waits until the latest dialog is a
        // SearchDialog.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SearchDialog);
        ListView categories = ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
        categories.performItemClick(null, i, i);
        // The filter counts as applied only once the newest request to that path carries cate_id
        // with the picked id.
        Host.waitFor(() -> Host.lastRequest(path).contains("cate_id=" + id));
    }

    /** Focusing the tab's search box opens its search screen. */
    private <T extends Activity> T search(View tab, Class<T> cls) {
        tab.findViewById(R.id.search_key).requestFocus();
        // Search screens are started from main, so main must have been set by tab() before this
        // call.
        return Start.next(main, cls);
    }

    private Intent opened(PullToRefreshListView list, int row, Class<?> detail) {
        Start.tapRow(list, row);
        // The list's context is the activity holding it, either main or a search screen, so the
        // intent is read from there.
        Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        assertEquals(detail.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
