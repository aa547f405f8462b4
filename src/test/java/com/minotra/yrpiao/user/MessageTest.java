/*
 * Robolectric test for the message list. An unread message shows its marker, and tapping the row
 * opens the product detail screen named by that message. The tap also sends a mark-read request
 * for the message's id and hides the marker. A forced redraw then checks that the read row stays
 * marked read while another message stays unread, so the read state lives in the data the adapter
 * binds and not only in the tapped view.
 */
package com.minotra.yrpiao.user;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.ui.login.MessageActivity;
import com.minotra.yrpiao.ui.product.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {
    @Test
    public void tapMarksReadAndRoutes() {
        Host.login();
        MessageActivity a = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // PullToRefreshListView wraps the real ListView; rows are found in and taps sent to the
        // inner view.
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.content_list)).getRefreshableView();
        View row = Ui.row(list, "title", "新品上架");
        assertEquals(View.VISIBLE, row.findViewById(R.id.message_status).getVisibility());
        Ui.tap(list, row);
        Intent product = Ui.next(a);
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1", product.getStringExtra("productId"));
        assertTrue(Host.lastRequest("Message/markRead").contains("id=3"));
        assertEquals(View.GONE, row.findViewById(R.id.message_status).getVisibility());
        // a redraw of the list keeps the message read
        ((BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        // Idling the main looper lets the layout pass run, so rows are rebound before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, Ui.row(list, "title", "新品上架").findViewById(R.id.message_status).getVisibility());
        assertEquals(View.VISIBLE, Ui.row(list, "title", "开票提醒").findViewById(R.id.message_status).getVisibility());
    }
}
