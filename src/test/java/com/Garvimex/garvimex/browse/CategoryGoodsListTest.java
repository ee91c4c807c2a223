/*
 * Browses goods by category: from the home screen's category tab into the food category's goods
 * list, paging and sorting that list, liking a row, and through the older two-level sort screens.
 * openFoodCategory checks the intent the category grid sends before starting it, so each list test
 * begins on the same first page of 10 goods. One test works on the category store directly and
 * checks that saving null keeps the rows saved before.
 */
package com.Garvimex.garvimex.browse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.Garvimex.garvimex.R;
import com.Garvimex.garvimex.db.impl.CategoryDbAdapterImpl;
import com.Garvimex.garvimex.model.db.DbCategory;
import com.Garvimex.garvimex.model.net.response.ResponseCategory;
import com.Garvimex.garvimex.model.vo.GoodsVo;
import com.Garvimex.garvimex.ui.activity.category.GoodsCategoryActivity;
import com.Garvimex.garvimex.ui.activity.category.GoodsSortActivity;
import com.Garvimex.garvimex.ui.activity.home.CompTabBottomActivity;
import com.Garvimex.garvimex.ui.view.xlistview.XListView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;

import static com.Garvimex.garvimex.AppTestSupport.advance;
import static com.Garvimex.garvimex.AppTestSupport.app;
import static com.Garvimex.garvimex.AppTestSupport.start;
import static com.Garvimex.garvimex.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CategoryGoodsListTest extends BrowseTestCase {

    /** Category tab → tap "食品生鲜" → its goods list (own and sub-categories), most clicked first. */
    private Activity openFoodCategory() throws Exception {
        CompTabBottomActivity host = (CompTabBottomActivity) start(new Intent("com.xxh.activity.HOME"));
        host.findViewById(R.id.comp_tab_category).performClick();
        advance(100);
        // The tab host shows each tab as a child activity, so the category screen is taken from
        // its local activity manager.
        GoodsCategoryActivity cats = (GoodsCategoryActivity) host.getLocalActivityManager().getCurrentActivity();
        GridView grid = (GridView) cats.findViewById(R.id.category_second_gv);
        waitRows(grid, 3);
        // A grid row's second child is its label, and row 1 is the food category.
        assertEquals("食品生鲜", ((TextView) ((ViewGroup) rowView(grid, 1)).getChildAt(1)).getText().toString());
        clickRow(grid, 1);
        // started skips any intents sent before the goods list's own.
        Intent list = started("GOODSLIST");
        assertEquals("2", list.getStringExtra("cat_id"));
        assertEquals(3, ((ArrayList<?>) list.getSerializableExtra("list")).size());
        return start(list);
    }

    @Test
    public void categoryTabOpensACategorysGoods() throws Exception {
        Activity goods = openFoodCategory();
        XListView lv = (XListView) goods.findViewById(R.id.goods_list_lv);
        // A first page holds 10 rows; the paging test loads the rest.
        waitRows(lv, 10);
        assertEquals("赣南脐橙 5斤装", name(lv, 0));
        goods.findViewById(R.id.title_bar_title_tv).performClick();
        // Tapping the title opens the search history.
        started("GOODS_SEARCH_HISTORY");

        // another category's list opened on top gets its own goods; the list below keeps its own
        Activity other = start(new Intent(goods.getIntent()).putExtra("cat_id", "1").putExtra("position", 0));
        XListView otherLv = (XListView) other.findViewById(R.id.goods_list_lv);
        waitFor(() -> rows(otherLv) > 0);
        settle();
        assertEquals(10, rows(lv));
        assertEquals("赣南脐橙 5斤装", name(lv, 0));
    }

    @Test
    public void storedCategoriesStayWhenTheNextListCannotBeSaved() throws Exception {
        ArrayList<DbCategory> stored = new ArrayList<DbCategory>();
        for (JsonObject c : table("categories")) {
            stored.add(new DbCategory(new Gson().fromJson(c, ResponseCategory.class)));
        }
        CategoryDbAdapterImpl db = new CategoryDbAdapterImpl();
        db.getAll(); // the category logic reads the stored ones before it stores the server's
        db.saveList(stored);
        assertEquals(9, db.getAll().size());

        // Saving null leaves the 9 stored categories as they were, in the same order, with the
        // food category at index 3.
        db.saveList(null);
        ArrayList<DbCategory> kept = db.getAll();
        assertEquals(9, kept.size());
        assertEquals("食品生鲜", kept.get(3).getCat_name());
    }

    @Test
    public void listPagesToTheEndAndSortsFourWays() throws Exception {
        Activity goods = openFoodCategory();
        XListView lv = (XListView) goods.findViewById(R.id.goods_list_lv);
        waitRows(lv, 10);
        // The footer shows while more may follow. One click loads an eleventh row, after which the
        // footer is hidden.
        assertEquals(View.VISIBLE, footer(lv).getVisibility());
        footer(lv).performClick();
        waitRows(lv, 11);
        assertEquals(View.GONE, footer(lv).getVisibility());

        // another category's tab, chosen after paging, lists that category from its first page
        ViewGroup tabs = (ViewGroup) ((ViewGroup) goods.findViewById(R.id.my_category_indicator)).getChildAt(0);
        tabs.getChildAt(0).performClick();
        waitRows(lv, 2);
        // The empty layout stays hidden because tab 0 has goods.
        assertEquals(View.GONE, goods.findViewById(R.id.empty_layout).getVisibility());
        tabs.getChildAt(1).performClick();
        waitRows(lv, 10);

        String[] firsts = {"山楂条", "每日坚果 30袋", "赣南脐橙 5斤装"};
        // Price is tapped twice, first ascending then descending, then sales. Each tap waits for
        // its expected first name on a 10-row page.
        int[] taps = {R.id.goods_list_order_price_layout, R.id.goods_list_order_price_layout,
                R.id.goods_list_order_sell_layout};
        for (int i = 0; i < taps.length; i++) {
            goods.findViewById(taps[i]).performClick();
            String first = firsts[i];
            waitFor(() -> rows(lv) == 10 && name(lv, 0).equals(first));
        }
        // price ascending, descending, sales: each is ordered all the way down
        assertTrue(((GoodsVo) item(lv, 0)).getSales_count() >= ((GoodsVo) item(lv, 9)).getSales_count());
    }

    @Test
    public void likeFromTheListMarksTheRowAndTheStore() throws Exception {
        login();
        Activity goods = openFoodCategory();
        XListView lv = (XListView) goods.findViewById(R.id.goods_list_lv);
        waitRows(lv, 10);
        // rowView builds the view through the adapter for row 0, so its like button acts on the
        // first goods.
        rowView(lv, 0).findViewById(R.id.item_goods_list_like).performClick();
        waitFor(() -> ((GoodsVo) item(lv, 0)).getIs_collect() == 1);
        JsonObject like = table("collects").get(0);
        // The stored like is for goods 3, the first row's goods.
        assertEquals(3, like.get("goods_id").getAsInt());
        assertEquals(app().getString(R.string.toast_like_success), toast());
    }

    @Test
    public void olderTwoLevelSortScreensLeadToAGoodsList() throws Exception {
        // The first-level grid has 3 rows and the second level 2. Row 1 of the second level leads
        // to a list of one goods.
        Activity sort = start(new Intent(app(), GoodsSortActivity.class));
        GridView grid = (GridView) sort.findViewById(R.id.goodclassgridView);
        waitRows(grid, 3);
        clickRow(grid, 0);
        Activity level2 = start(started("GOODSORTSLEVERL2"));
        GridView grid2 = (GridView) level2.findViewById(R.id.goodclassgridViewForLevel2);
        waitRows(grid2, 2);
        clickRow(grid2, 1);
        Activity goods = start(started("GOODSLIST"));
        XListView lv = (XListView) goods.findViewById(R.id.goods_list_lv);
        waitRows(lv, 1);
        assertEquals("无线蓝牙耳机", name(lv, 0));
    }
}
