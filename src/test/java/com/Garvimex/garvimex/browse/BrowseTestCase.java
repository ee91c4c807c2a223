package com.Garvimex.garvimex.browse;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.Garvimex.garvimex.ShopTestCase;
import com.Garvimex.garvimex.model.vo.GoodsVo;

import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import com.google.gson.JsonObject;

import shopserver.ShopServer;

import static com.Garvimex.garvimex.AppTestSupport.nextStarted;
import static com.Garvimex.garvimex.AppTestSupport.waitFor;

/** Helpers for the browsing screens: their lists, the intents they send, the server's store. */
public abstract class BrowseTestCase extends ShopTestCase {

    protected static List<JsonObject> table(String name) {
        return ShopServer.get().getStore().all(name);
    }

    /** The next started activity whose action (or class) ends with the given text; earlier ones are skipped. */
    protected static Intent started(String name) {
        for (Intent i = nextStarted(); i != null; i = nextStarted()) {
            String s = i.getAction() != null ? i.getAction() : i.getComponent().getClassName();
            if (s.endsWith(name)) {
                return i;
            }
        }
        throw new AssertionError("not started: " + name);
    }

    /** Data rows of a list or grid (without the header and footer rows). */
    protected static int rows(AdapterView<?> list) {
        if (list.getAdapter() == null) {
            return 0;
        }
        int fixed = list instanceof ListView
                ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0;
        return list.getAdapter().getCount() - fixed;
    }

    protected static Object item(AdapterView<?> list, int row) {
        return list.getAdapter().getItem(row + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0));
    }

    protected static String name(AdapterView<?> list, int row) {
        return ((GoodsVo) item(list, row)).getGoods_name();
    }

    /** Waits for this many rows, then lets requests still under way land too. */
    protected static void waitRows(final AdapterView<?> list, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == n;
            }
        });
        settle();
    }

    protected static void settle() throws Exception {
        final long end = System.currentTimeMillis() + 300;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /** The view the list shows for a data row. */
    protected static View rowView(AdapterView<?> list, int row) {
        int pos = row + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        return list.getAdapter().getView(pos, null, list);
    }

    /** Taps a data row, as the list reports a touch (position and id through its adapter). */
    protected static void clickRow(AdapterView<?> list, int row) {
        int pos = row + (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
        list.performItemClick(rowView(list, row), pos, list.getAdapter().getItemId(pos));
    }

    /** The "load more" footer of an XListView, shown only while more pages may follow. */
    protected static View footer(AbsListView list) {
        HeaderViewListAdapter a = (HeaderViewListAdapter) list.getAdapter();
        return ((ViewGroup) a.getView(a.getCount() - 1, null, list)).getChildAt(0);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
