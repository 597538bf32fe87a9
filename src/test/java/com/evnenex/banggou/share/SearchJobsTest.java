/*
 * Covers the search box and the search results screen. openSearch reaches the search screen
 * through the main menu's search item and waits for the hot-word list. submit types a word,
 * presses search, and checks that the results screen was started with that word in its args
 * bundle. The history test repeats openSearch after restartConfig to check what the saved history
 * keeps across app starts, including after it is cleared.
 */
package com.evnenex.banggou.share;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evnenex.banggou.R;
import com.evnenex.banggou.app.AppConfig;
import com.evnenex.banggou.app.AppContext;
import com.evnenex.banggou.bean.Container;
import com.evnenex.banggou.ui.activity.FragmentContainerActivity;
import com.evnenex.banggou.ui.activity.MainActivity;
import com.evnenex.banggou.ui.fragment.ProductDetailFragment;
import com.evnenex.banggou.ui.fragment.SearchResultFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchJobsTest extends ShareTestBase {

    private static FragmentContainerActivity openSearch() {
        MainActivity main = main();
        assertTrue(shadowOf(main).clickMenuItem(R.id.action_search));
        FragmentContainerActivity search = next(main);
        // The hot words come from a server request, so opening waits until that list has rows.
        waitUntil(() -> count(search.findViewById(R.id.fl_search_hot).findViewById(R.id.recycler_view)) > 0);
        return search;
    }

    private static RecyclerView history(FragmentContainerActivity search) {
        return search.findViewById(R.id.fl_search_history).findViewById(R.id.recycler_view);
    }

    /** The word a results screen was opened for. */
    private static String word(FragmentContainerActivity results) {
        // The word is read from the args bundle that FragmentContainerActivity received under
        // BUNDLE_KEY_ARGS, under SearchResultFragment's search key.
        return results.getIntent().getBundleExtra(FragmentContainerActivity.BUNDLE_KEY_ARGS)
                .getString(SearchResultFragment.BUNDLE_KEY_SEARCH_RESULT);
    }

    private static FragmentContainerActivity submit(FragmentContainerActivity search, String word) {
        ((EditText) search.findViewById(R.id.et_search)).setText(word);
        click(search, R.id.btn_search);
        FragmentContainerActivity results = next(search);
        assertEquals(word, word(results));
        return results;
    }

    @Test
    public void searchBoxKeepsHistoryAndOpensResults() {
        restartConfig();
        // Storing a null history empties whatever earlier tests saved, so the history list starts
        // at zero.
        AppConfig.getInstance(AppContext.getInstance()).putSearchHistory(null);
        FragmentContainerActivity search = openSearch();
        RecyclerView hot = search.findViewById(R.id.fl_search_hot).findViewById(R.id.recycler_view);
        // Five hot words are expected. With no history, the clear button must be hidden.
        assertEquals(5, count(hot));
        assertEquals(0, count(history(search)));
        View clear = search.findViewById(R.id.btn_search_history_clear);
        assertTrue(clear.getVisibility() != View.VISIBLE);

        click(search, R.id.btn_search);
        // Searching with an empty box must give only a prompt toast.
        assertEquals("请输入搜索内容", toast());

        submit(search, "手机");
        submit(search, "耳机");
        // Repeating 手机 does not add another entry, so three submits leave two history rows.
        submit(search, "手机");
        assertEquals(2, count(history(search)));

        // a new start of the app reads the history back from storage
        restartConfig();
        search = openSearch();
        RecyclerView history = history(search);
        assertEquals(2, count(history));
        assertEquals(View.VISIBLE, search.findViewById(R.id.btn_search_history_clear).getVisibility());
        // Tapping a history row opens results for its word, and row 1 is expected to hold 耳机.
        row(history, 1).performClick();
        FragmentContainerActivity results = next(search);
        assertEquals("耳机", word(results));

        // Hot row 2 is expected to open results for 电脑.
        row(search.findViewById(R.id.fl_search_hot).findViewById(R.id.recycler_view), 2).performClick();
        results = next(search);
        assertEquals("电脑", word(results));

        // Clearing must empty the list and hide the clear button. The empty history must also
        // still hold after another restart.
        click(search, R.id.btn_search_history_clear);
        assertEquals(0, count(history(search)));
        assertTrue(search.findViewById(R.id.btn_search_history_clear).getVisibility() != View.VISIBLE);
        restartConfig();
        search = openSearch();
        assertEquals(0, count(history(search)));
    }

    @Test
    public void resultsOpenProductAndSayWhenNothingFound() {
        // The results screen is opened directly with the word 机. Once rows arrive, the fragment
        // must report its load as finished.
        FragmentContainerActivity results = open(Container.SEARCH_RESULT, args("机"));
        RecyclerView rv = results.findViewById(R.id.recycler_view);
        waitUntil(() -> count(rv) > 0);
        SearchResultFragment f = fragment(results);
        assertTrue(f.isLoadFinished());

        row(rv, 1).performClick();
        FragmentContainerActivity detail = next(results);
        assertTrue(fragment(detail) instanceof ProductDetailFragment);

        // Nothing matches 飞机, so the empty view must show its message.
        FragmentContainerActivity none = open(Container.SEARCH_RESULT, args("飞机"));
        waitUntil(() -> none.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals("无搜索结果~~", text(none, R.id.tv_empty));
    }

    private static Bundle args(String word) {
        Bundle b = new Bundle();
        // Only the search word is put in the bundle that open passes to the results screen.
        b.putString(SearchResultFragment.BUNDLE_KEY_SEARCH_RESULT, word);
        return b;
    }
}
