/*
 * Uses the ralsanex library pieces the sharedme code depends on: the Dao classes on in-memory
 * SQLite, the paging helper, HttpClent's JSON-to-bean mapping, the SelectCityAct screen and
 * FinalHttp. Each test builds its own database, list or local HTTP server, so no test relies on
 * another's state. The Dao tests keep an order: a table is created before rows are saved, and rows
 * are saved before they are found, updated or deleted.
 */
package com.minotra.yrpiao.legacy;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.bean.City;
import com.minotra.sharedme.bean.Message;
import com.minotra.sharedme.bean.Product;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.util.PagingUtlity;
import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.activity.SelectCityAct;
import com.ralsanex.library.LibAdapter;
import com.ralsanex.library.dao.DaoSupportDelete;
import com.ralsanex.library.dao.DaoSupportFind;
import com.ralsanex.library.dao.DaoSupportInsert;
import com.ralsanex.library.dao.DaoSupportUpdate;
import com.ralsanex.library.dao.DaoUtils;
import com.ralsanex.library.http.AjaxCallBack;
import com.ralsanex.library.http.AjaxParams;
import com.ralsanex.library.http.FinalHttp;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

/** The ralsanex library as the older program uses it. */
@RunWith(RobolectricTestRunner.class)
public class LegacyLibraryTest {

    @Test
    public void daoInsertsFindsUpdatesAndDeletes() throws Exception {
        // With a null path SQLiteDatabase.create opens an in-memory database, so the test starts
        // with no tables.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The Message table must exist before any Dao call. The table name is read back later
        // through DaoUtils.getTableName.
        DaoUtils.creatTable(db, Message.class);
        Message m = new Message();
        m.id = 1;
        m.title = "加演";
        m.type = 2;
        // Every Dao object in this test gets false. The nested test below passes true and also
        // gets the rows beneath its fields written and deleted.
        new DaoSupportInsert(false).save(db, m);
        // The filter map compares column type with the string "2", so the int field set to 2 is
        // matched by its text form.
        ArrayList<Message> found = new DaoSupportFind(false).find(db, Message.class, Collections.singletonMap("type", "2"), null, 10, 0);
        assertEquals("加演", found.get(0).title);
        m.title = "改期";
        // The update finds the row by id 1: title changes to 改期, while type 2 must survive, as the
        // next two asserts check.
        new DaoSupportUpdate(false).update(db, m);
        Message back = new DaoSupportFind(false).findById(db, Message.class, 1);
        assertEquals("改期", back.title);
        assertEquals(2, back.type);
        new DaoSupportDelete(false).delete(db, m);
        // After the delete, a lookup by the same id gives null rather than throwing.
        assertNull(new DaoSupportFind(false).findById(db, Message.class, 1));
        // new rows, their keys left at 0, each get one; a failed update reaches the caller
        for (String title : new String[]{"首演", "加场"}) {
            // The id is left at 0 on purpose: both rows must still be stored as two rows, not one
            // overwriting the other.
            Message added = new Message();
            added.title = title;
            new DaoSupportInsert(false).save(db, added);
        }
        // The count is 2 because row 1 was already deleted, so only the two new rows remain.
        assertEquals(2, DatabaseUtils.queryNumEntries(db, DaoUtils.getTableName(Message.class)));
        // A fresh in-memory database has no Message table, so the update fails, and the
        // SQLiteException reaches the caller.
        assertThrows(SQLiteException.class, () -> new DaoSupportUpdate(false).update(SQLiteDatabase.create(null), m));
    }

    /**
     * Three nested types: a Shelf holds a list of Books, and each Book holds one Note, giving the
     * Dao a list level and an object level.
     */
    public static class Shelf { public int id; public ArrayList<Book> books; }
    public static class Book { public int id; public String title; public Note note; }
    public static class Note { public int id; public String text; }

    @Test
    public void daoDeletesTheRowsBelowAListsElements() throws Exception {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DaoUtils.creatTable(db, Shelf.class);
        // The list table is named "Shelfbookslist" and the object table, by the count below,
        // "Booknote". Both must exist before the nested save.
        DaoUtils.creatListTable(db, Book.class, "Shelfbookslist");
        DaoUtils.creatObjectTable(db, Book.class, Book.class.getField("note"));
        Shelf shelf = new Shelf();
        shelf.id = 1;
        Book book = new Book();
        book.id = 2;
        book.title = "票根";
        book.note = new Note();
        book.note.text = "签名";
        shelf.books = new ArrayList<Book>(Collections.singletonList(book));
        // Saving with true writes the shelf together with its book list and the book's note, so
        // the note table holds one row.
        new DaoSupportInsert(true).save(db, shelf);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "Booknote"));
        // Deleting the shelf with true must also empty the list table and the note rows under the
        // list's elements, not only the shelf row.
        new DaoSupportDelete(true).delete(db, shelf);
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "Shelfbookslist"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "Booknote"));
    }

    @Test
    public void pagingSaysNoMoreOnlyOnceTheLastPageIsIn() {
        // A one-element array lets the anonymous listener count noMore calls, because a local
        // variable used inside it must be effectively final.
        int[] noMore = {0};
        PagingUtlity<String> paging = new PagingUtlity<String>(RuntimeEnvironment.getApplication(), new ListView(RuntimeEnvironment.getApplication()),
                new LibAdapter<String>(RuntimeEnvironment.getApplication()) {
                    public View getView(int position, View convertView, ViewGroup parent) { return new View(parent.getContext()); }
                }, new PagingUtlity.PagingListener() {
                    public void onRefreshing() { }
                    public void onMore() { }
                    public void noMore() { noMore[0]++; }
                }, 2);
        // First page: two items with a total of 2 pages. More pages remain, so noMore is not yet
        // called.
        paging.addData(new ArrayList<String>(Arrays.asList("一", "二")));
        paging.setTotalPage(2);
        assertEquals(0, noMore[0]);
        // Second page of 2: the last page is in, so noMore fires exactly once, taking the count
        // from 0 to 1.
        paging.addData(new ArrayList<String>(Arrays.asList("三", "四")));
        paging.setTotalPage(2);
        assertEquals(1, noMore[0]);
    }

    @Test
    public void jsonAsHttpClentHandsItBecomesNestedBeans() throws Exception {
        final AtomicReference<Product> got = new AtomicReference<Product>();
        HttpClent<Product> client = new HttpClent<Product>(RuntimeEnvironment.getApplication());
        // The data node of the answer is mapped to a Product. The outer success and message fields
        // are the envelope around it.
        client.addNode("data", Product.class);
        client.setHttpCallBack(new HttpCallBack<Product>() {
            public void onSuccess(Product p, Object... extra) { got.set(p); }
            public void onFailure(Throwable t, String msg) { }
            public void onFinish() { }
        });
        // success is called directly with a body, so no network is used and the callback runs
        // inside this call, before got is read.
        client.success("{\"success\":\"1\",\"message\":\"\",\"data\":{\"product_id\":\"42\",\"grab_status\":\"1\","
                + "\"images\":[{\"popup\":\"p.jpg\"}],\"options\":[{\"option_id\":\"15\",\"option_value\":"
                + "[{\"product_option_value_id\":\"7\",\"name\":\"周五 19:30\"}]}]}}");
        Product p = got.get();
        // grab_status arrives as the string "1" and must become the int 1.
        assertEquals(1, p.grab_status);
        assertEquals("p.jpg", p.images.get(0).popup);
        // Index 0 selects the first option_value, whose product_option_value_id is "7".
        assertEquals("7", p.getPlaytimeProductOptionValueID(0));
    }

    @Test
    public void viewFinderInjectsByFieldNameAndBindsItemClicks() {
        City city = new City();
        city.code = city.name = "北京";
        city.first_letter = "B";
        // The static city list is filled before the screen starts, so its list is built from this
        // single city.
        AppContext.mCityList = new ArrayList<City>(Collections.singletonList(city));
        Activity a = Robolectric.buildActivity(SelectCityAct.class).setup().get();
        ListView list = a.findViewById(R.id.friendListView);
        int row = 0;
        while (list.getAdapter().getItem(row) != city) row++;
        // A null view is enough, because the click handler is reached through the list's
        // item-click listener.
        list.performItemClick(null, row, 0);
        // The screen sets this result code and puts the chosen city's name in CITY_NAME.
        assertEquals(65536, shadowOf(a).getResultCode());
        assertEquals("北京", shadowOf(a).getResultIntent().getStringExtra("CITY_NAME"));
    }

    @Test
    public void finalHttpPostsFormsAndReportsHttpErrors() throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the base URL. Backlog 0
        // takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The echo handler answers with the request method and the raw body, so the test sees
        // exactly what FinalHttp sent.
        server.createContext("/echo", ex -> {
            InputStream in = ex.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Reads byte by byte until -1, so the whole form body is read before the answer is
            // built.
            for (int b; (b = in.read()) != -1; ) body.write(b);
            byte[] out = (ex.getRequestMethod() + " " + body.toString("UTF-8")).getBytes("UTF-8");
            // The length is given up front and matches the bytes written next.
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            final AtomicReference<String> ok = new AtomicReference<String>(), failed = new AtomicReference<String>();
            AjaxParams params = new AjaxParams();
            params.put("cid", "7");
            params.put("name", "票");
            new FinalHttp().post(base + "/echo", params, new AjaxCallBack<String>() {
                public void onSuccess(String t) { ok.set(t); }
            });
            // No context is registered for /none, so the server answers 404. FinalHttp reports
            // this through onFailure with the message "HTTP 404".
            new FinalHttp().get(base + "/none", params, new AjaxCallBack<String>() {
                public void onFailure(Throwable t, String msg) { failed.set(msg); }
            });
            // Both calls are asynchronous, so the test polls until both callbacks have run.
            Host.waitFor(() -> ok.get() != null && failed.get() != null);
            // The form is URL-encoded in UTF-8: 票 is three bytes and becomes %E7%A5%A8, and the
            // keys keep the order they were put in.
            assertEquals("POST cid=7&name=%E7%A5%A8", ok.get());
            assertEquals("HTTP 404", failed.get());
        } finally {
            // Stops the server even when an assert above fails, with no delay for open exchanges.
            server.stop(0);
        }
    }
}
