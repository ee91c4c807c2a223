/*
 * Exercises goods and shop search through the search screen and the search-history screen. The
 * search helper fills the title field and taps the button; searchScreen opens the search activity
 * with a search_value extra. History is stored in the app's "search_history" shared preferences
 * under "search_his", so one test checks both the list and the stored set. A spinner switches the
 * screen between goods results and shop results, which live in separate lists.
 */
package com.Garvimex.garvimex.browse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.http.retrofit.model.CollectShopResponse;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.ui.view.xlistview.XListView;

import org.junit.Test;

import static com.Garvimex.garvimex.AppTestSupport.advance;
import static com.Garvimex.garvimex.AppTestSupport.app;
import static com.Garvimex.garvimex.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SearchTest extends BrowseTestCase {

    /**
     * No waiting happens here; callers wait for the rows they expect.
     */
    private static void search(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.search_title_et)).setText(text);
        screen.findViewById(R.id.search_title_btn).performClick();
    }

    private static Activity searchScreen(String value) throws Exception {
        return start(new Intent("com.xxh.activity.GOODS_SEARCH").putExtra("search_value", value));
    }

    @Test
    public void historyKeepsSearchesAndStartsThemAgain() throws Exception {
        Activity history = start(new Intent("com.xxh.activity.GOODS_SEARCH_HISTORY"));
        ListView lv = (ListView) history.findViewById(R.id.category_lv);
        // A fresh history list is empty before any search.
        assertEquals(0, rows(lv));
        history.findViewById(R.id.category_title_tv).performClick();
        Activity search = start(started("GOODS_SEARCH"));
        search(search, "干");
        // The one-character query matches three goods.
        waitRows((XListView) search.findViewById(R.id.search_list_lv), 3);

        history = start(new Intent("com.xxh.activity.GOODS_SEARCH_HISTORY"));
        lv = (ListView) history.findViewById(R.id.category_lv);
        // One search adds one history entry, and tapping it starts a new search screen with the
        // same value as its extra.
        assertEquals(1, rows(lv));
        clickRow(lv, 0);
        Intent again = started("GOODS_SEARCH");
        assertEquals("干", again.getStringExtra("search_value"));
        XListView results = (XListView) start(again).findViewById(R.id.search_list_lv);
        waitRows(results, 3);

        history.findViewById(R.id.delete_his_tv).performClick();
        assertEquals(0, rows(lv));
        // After deleting, the stored value is still a set, but empty; had the key been removed,
        // getStringSet would return the null default and isEmpty would throw.
        assertTrue(app().getSharedPreferences("search_history", 0).getStringSet("search_his", null).isEmpty());
    }

    @Test
    public void searchesGoodsByNameAndShopsByShopName() throws Exception {
        Activity search = searchScreen("");
        XListView goods = (XListView) search.findViewById(R.id.search_list_lv);
        search(search, "手机");
        waitRows(goods, 1);
        assertEquals("青柚智能手机 6GB+128GB", name(goods, 0));
        clickRow(goods, 0);
        assertEquals("青柚智能手机 6GB+128GB", ((GoodsVo) started("GOODSDETAIL")
                .getSerializableExtra("goods_vo")).getGoods_name());

        ((Spinner) search.findViewById(R.id.select_sp)).setSelection(1);
        advance(100);
        XListView shops = (XListView) search.findViewById(R.id.search_store_lv);
        assertEquals(View.VISIBLE, shops.getVisibility());
        search(search, "果园");
        waitRows(shops, 1);
        assertEquals("果园小铺", ((CollectShopResponse) item(shops, 0)).getShop_name());
        clickRow(shops, 0);
        assertEquals(101, started("ShopActivity").getIntExtra("sellerId", 0));
    }

    @Test
    public void emptySearchIsRefusedAndNoHitShowsTheEmptyText() throws Exception {
        Activity search = searchScreen("");
        search(search, "");
        // An empty query is refused with the hint text as a toast.
        assertEquals(app().getString(R.string.hint_search), toast());

        XListView goods = (XListView) search.findViewById(R.id.search_list_lv);
        search(search, "干");
        waitRows(goods, 3);
        // A query with no hits must clear the three earlier rows, not keep them, and show the
        // empty layout with the goods-empty text.
        search(search, "没有这种东西");
        waitRows(goods, 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(app().getString(R.string.goods_empty),
                ((TextView) search.findViewById(R.id.empty_tv)).getText().toString());
    }
}
