/*
 * Drives the goods flow from a saved login. goodsTab launches the program, switches to the goods
 * tab and waits until every stored product is listed. detail opens a row's page and waits for its
 * price. cart adds the given rows and opens the cart screen. The tests check the cart total as
 * rows are counted up, deselected and reselected, a checkout whose stored order keeps state "0", a
 * refusal for a product with no stock, and the empty-cart screens. Expected values are read from
 * the server's store through Start.stored.
 */
package com.minotra.yrpiao.start;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.MainActivity;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.ui.common.PayStatusActivity;
import com.minotra.yrpiao.ui.common.ProductOrderActivity;
import com.minotra.yrpiao.ui.product.EmptyCartActivity;
import com.minotra.yrpiao.ui.product.ProductDetailActivity;
import com.minotra.yrpiao.ui.product.ShopcartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.minotra.yrpiao.start.Start.stored;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static server.Store.str;

/** Goods into the cart from their detail pages, then the cart screen, checkout and pay. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {
    /**
     * The stored products in store order, which the tests take as the goods tab's row order.
     */
    private final List<JsonObject> goods = stored("products", p -> true);
    /**
     * Set by goodsTab and used to take the next started screen and to read the pager.
     */
    private MainActivity main;

    @Test
    public void cartCountsSelectionAndCheckoutEndUnpaid() throws Exception {
        ShopcartActivity cart = cart(0, 1);
        ListView rows = cart.findViewById(R.id.content_list);
        TextView total = cart.findViewById(R.id.shopcart_total);
        // Each added row starts selected with a count of one, so the total is the plain sum. For
        // example, prices 10 and 9.9 show ¥19.90.
        assertEquals(money(price(0) + price(1)), total.getText().toString());
        // Raising row 1 to two items doubles its share of the total.
        rows.getChildAt(1).findViewById(R.id.product_inc).performClick();
        assertEquals(money(price(0) + 2 * price(1)), total.getText().toString());
        // Deselecting row 0 drops its price from the total.
        rows.getChildAt(0).findViewById(R.id.product_select).performClick();
        assertEquals(money(2 * price(1)), total.getText().toString());
        // through the edit mode and back, the rows are drawn again as chosen
        cart.findViewById(R.id.shopcart_edit).performClick();
        cart.findViewById(R.id.shopcart_edit).performClick();
        // Runs the pending main-looper work before the redrawn rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(rows.getChildAt(0).findViewById(R.id.product_select).isSelected());
        assertTrue(rows.getChildAt(1).findViewById(R.id.product_select).isSelected());
        assertEquals(money(2 * price(1)), total.getText().toString());
        // Select-all counts row 0 again, and row 1 keeps its count of two.
        cart.findViewById(R.id.shopcart_all).performClick();
        assertEquals(money(price(0) + 2 * price(1)), total.getText().toString());

        cart.findViewById(R.id.shopcart_action).performClick();
        ProductOrderActivity order = Start.next(cart, ProductOrderActivity.class);
        // The order screen shows the amount without the ¥ sign, so substring(1) drops it.
        assertEquals(money(price(0) + 2 * price(1)).substring(1), ((TextView) order.findViewById(R.id.order_money)).getText().toString());
        String uid = str(Host.server().store().find("users", "phone", Host.PHONE), "id");
        // The address list must hold exactly the stored addresses whose user_id is the id of the
        // Host.PHONE user.
        assertEquals(stored("addresses", a -> uid.equals(str(a, "user_id"))).size(), ((ListView) order.findViewById(R.id.address_list)).getAdapter().getCount());
        ((EditText) order.findViewById(R.id.order_remark)).setText("周末送达");
        order.findViewById(R.id.order_confirm).performClick();
        // peek leaves the started intent in place for Start.next to take.
        Host.waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        PayStatusActivity pay = Start.next(order, PayStatusActivity.class);
        assertEquals("支付失败！", ((TextView) pay.findViewById(R.id.pay_text)).getText().toString());

        List<JsonObject> orders = stored("orders", o -> "goods".equals(str(o, "type")));
        // The newest goods order is the last one in store order, and is taken as this checkout's
        // order.
        JsonObject stored = orders.get(orders.size() - 1);
        assertEquals(money(price(0) + 2 * price(1)).substring(1), str(stored, "goods_price"));
        assertEquals("周末送达", str(stored, "mark"));
        assertEquals("0", str(stored, "state"));
        // The selection still holds both goods after checkout.
        assertEquals(2, Host.app().getSelectProduct().size());
    }

    @Test
    public void goodsOutOfStockAreRefused() throws Exception {
        // The first stored product with zero stock; its index in goods picks its row on the tab.
        JsonObject none = stored("products", p -> p.get("stock").getAsInt() == 0).get(0);
        ShopcartActivity cart = cart(goods.indexOf(none));
        cart.findViewById(R.id.shopcart_action).performClick();
        ProductOrderActivity order = Start.next(cart, ProductOrderActivity.class);
        // Clears earlier toasts so that the wait below ends only on the answer to this confirm.
        ShadowToast.reset();
        order.findViewById(R.id.order_confirm).performClick();
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(str(none, "goods_name") + "库存不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void deletingTheLastGoodsLeadsBackToTheGoodsTab() throws Exception {
        ShopcartActivity cart = cart(0);
        cart.findViewById(R.id.shopcart_edit).performClick();
        ((ListView) cart.findViewById(R.id.content_list)).getChildAt(0).findViewById(R.id.product_select).performClick();
        // In edit mode the action button removes the marked row, and with the only product gone
        // the empty-cart screen follows.
        cart.findViewById(R.id.shopcart_action).performClick();
        assertTrue(Host.app().getSelectProduct().isEmpty());
        EmptyCartActivity empty = Start.next(cart, EmptyCartActivity.class);
        ((ViewPager) main.findViewById(R.id.content_pager)).setCurrentItem(0);
        empty.findViewById(R.id.empty_buy).performClick();
        assertTrue(empty.isFinishing());
        assertEquals(3, ((ViewPager) main.findViewById(R.id.content_pager)).getCurrentItem());
    }

    @Test
    public void theDetailsCartWithNothingInItOpensTheEmptyCart() throws Exception {
        ProductDetailActivity detail = detail(goodsTab(), 0);
        detail.findViewById(R.id.product_cart).performClick();
        Start.next(detail, EmptyCartActivity.class);
    }

    /** Logged in from the program's start, adds the goods rows from their detail pages and opens the cart. */
    private ShopcartActivity cart(int... rows) throws Exception {
        PullToRefreshListView list = goodsTab();
        // It stays null if no rows are given, so cart needs at least one row.
        ProductDetailActivity detail = null;
        for (int row : rows) {
            detail = detail(list, row);
            detail.findViewById(R.id.product_add).performClick();
        }
        detail.findViewById(R.id.product_cart).performClick();
        ShopcartActivity cart = Start.next(detail, ShopcartActivity.class);
        ListView items = cart.findViewById(R.id.content_list);
        // Waits until the list shows one child per added row.
        Host.waitFor(() -> items.getChildCount() == rows.length);
        return cart;
    }

    /** The goods tab's list, logged in from the program's start. */
    private PullToRefreshListView goodsTab() throws Exception {
        // The saved login must exist before launch.
        Start.savedLogin();
        main = Start.launch();
        main.findViewById(R.id.wood_radio).performClick();
        // The goods list lives on pager page 3.
        PullToRefreshListView list = Start.tab(main, 3).findViewById(R.id.content_list);
        // Waiting for the full count keeps row indices in line with indices in goods.
        Host.waitFor(() -> Start.rows(list) == goods.size());
        return list;
    }

    private ProductDetailActivity detail(PullToRefreshListView list, int row) {
        Start.tapRow(list, row);
        ProductDetailActivity detail = Start.next(main, ProductDetailActivity.class);
        TextView price = detail.findViewById(R.id.product_price);
        // Nothing is tapped on the page until the loaded price fills in.
        Host.waitFor(() -> price.getText().length() > 0);
        return detail;
    }

    private double price(int i) {
        return Double.parseDouble(str(goods.get(i), "price"));
    }

    private static String money(double value) {
        // Two decimals in the default locale, for example 19.9 gives ¥19.90. It must match the
        // text the app shows.
        return String.format("¥%.2f", value);
    }
}
