/*
 * Drives a search screen that looks up products or stores by keyword, keeps a history of past
 * searches and opens a chosen result. handleIntent must run first, because it builds the spinner,
 * history and result adapters over the presenter's own lists. Every later method changes those
 * lists and then notifies the matching adapter. search() records the type in searchType and the
 * keyword in slot 0 of keywords, resets paging and replaces the results, and loadMore() pages on
 * from that same type and keyword. openResult() reads searchType to decide whether a tapped result
 * opens an album or switches the current store.
 */
package com.fennetix.anfualbum.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ArrayAdapter;

import com.fennetix.anfualbum.R;
import com.fennetix.anfualbum.activity.AlbumsActivity;
import com.fennetix.anfualbum.adapter.SearchAdapter;
import com.fennetix.anfualbum.base.BasePresenter;
import com.fennetix.anfualbum.bean.Search;
import com.fennetix.anfualbum.view.SearchView;
import com.fennetix.anfualbum.net.parse.AlbumPageParser;
import com.fennetix.anfualbum.net.parse.SearchResultCallback;
import com.fennetix.anfualbum.util.DialogUtils;
import com.fennetix.anfualbum.util.PreferenceUtils;
import com.fennetix.anfualbum.util.SharedState;
import com.fennetix.anfualbum.util.ToastUtils;
import com.fennetix.anfualbum.util.UrlBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Presenter for Search.
 */

public class SearchPresenter extends BasePresenter<SearchView> {

    /**
     * 使用者想要搜尋的字
     */
    private List<String> keywords = new ArrayList<>();

    /**
     * 搜尋的頁數
     */
    private int page = 1;

    /**
     * 歷史搜尋記錄
     */
    private List<String> history = new ArrayList<>();

    /**
     * 搜尋到的結果
     */
    private List<Search> results = new ArrayList<>();

    /**
     * 當前使用的adapter
     */
    private SearchAdapter resultAdapter;

    /**
     * 搜尋歷史的Adapter
     */
    private ArrayAdapter<String> historyAdapter;

    /**
     * 搜尋的類型
     */
    private int searchType;

    public SearchPresenter(Activity activity) {
        super(activity);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // set up spinner
        List<String> types = new ArrayList<>();
        // Product is added first and store second, so spinner position 0 is product and 1 is
        // store; openHistoryItem relies on this order when it hands a position to the view.
        types.add(activity.getString(R.string.search_product));
        types.add(activity.getString(R.string.search_store));
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(activity,
                android.R.layout.simple_spinner_item, types);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        getView().setSpinnerAdapter(spinnerAdapter);

        // restore search history
        Set<String> set = PreferenceUtils.getStringSet(activity, "search_history", "searchHistory", null);
        // A null set means no history was saved yet, so the history then starts empty.
        if (set != null) {
            history.addAll(set);
        }
        historyAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, history);
        getView().setAdapter(historyAdapter);

        // set up search results listview
        keywords.add(0, "");
        resultAdapter = new SearchAdapter(activity, R.layout.item_listview_search, results, keywords);
        getView().setSearchAdapter(resultAdapter);
    }

    @Override
    protected void cancelRequests() {
        // cancel the pending search request
        AlbumPageParser.getInstance(activity).cancelSearch();
    }

    /**
     * 点击搜尋時
     *
     * @param type    搜索类型
     * @param keyword 关键字
     */
    public void search(String type, final String keyword) {
        // Slot 0 is updated before the type is checked, so an unrecognised type still changes the
        // stored keyword but returns without searching, saving history or touching searchType.
        keywords.set(0, keyword);
        if (type.equals(activity.getString(R.string.search_product))) {
            searchType = 1;
        } else if (type.equals(activity.getString(R.string.search_store))) {
            searchType = 2;
        } else {
            return;
        }

        // add to history
        String prefix = "";
        switch (searchType) {
            case 1:
                prefix = activity.getString(R.string.search_product) + "/";
                break;
            case 2:
                prefix = activity.getString(R.string.search_store) + "/";
                break;
            default:
                break;
        }
        // The contains check keeps one copy of each entry. A new entry goes to index 0 so the list
        // shows the newest first, while a repeated search leaves the old entry where it is.
        if (!history.contains(prefix + keyword)) {
            history.add(0, prefix + keyword);
            historyAdapter.notifyDataSetChanged();
        }
        // The whole history is saved as a HashSet, so the newest-first order held in memory is not
        // kept, and a restored list may come back in another order.
        Set<String> set = new HashSet<>();
        set.addAll(history);
        PreferenceUtils.setStringSet(activity, "search_history", "searchHistory", set);

        // set new search result
        results.clear();
        resultAdapter.notifyDataSetChanged();

        // Each new search restarts paging at page 1, which loadMore() then counts up from.
        page = 1;
        AlbumPageParser.getInstance(activity).search(keywords.get(0), searchType,
                page, new SearchResultCallback() {
                    @Override
                    public void onSearchResults(final List<Search> results) {
                        // An empty answer still falls through after the toast, so the list stays
                        // empty and the progress view is hidden.
                        if (results.size() == 0) {
                            ToastUtils.showToast(activity, activity.getString(R.string.search_nothing));
                        }
                        // The callback parameter shadows the field, so the qualified name is
                        // needed to reach the presenter's list.
                        SearchPresenter.this.results.clear();
                        SearchPresenter.this.results.addAll(results);
                        resultAdapter.notifyDataSetChanged();
                        getView().hideProgress();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ToastUtils.showToast(activity, activity.getString(R.string.search_error));
                        getView().hideProgress();
                    }
                });
    }

    /**
     * 加載更多
     */
    public void loadMore() {
        // The page is raised before the request and lowered again on failure, so the next call
        // asks for the same page. For example, page 3 fails, page returns to 2, and the retry
        // requests 3 again.
        page += 1;
        AlbumPageParser.getInstance(activity).search(keywords.get(0), searchType,
                page, new SearchResultCallback() {
                    @Override
                    public void onSearchResults(List<Search> results) {
                        // Results are appended after the existing ones; an empty page adds nothing
                        // but still ends the load-more state.
                        SearchPresenter.this.results.addAll(results);
                        resultAdapter.notifyDataSetChanged();
                        getView().finishLoadMore();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        page -= 1;
                        getView().finishLoadMore();
                    }
                });
    }

    /**
     * The entry must contain a '/'. All the text after the first '/' is passed on as the keyword,
     * even when it is empty or holds another '/'.
     */
    public void openHistoryItem(int position) {
        // history entries are stored as "type/keyword"
        String[] parts = history.get(position).split("/", 2);
        // type is a spinner position (0 for product, 1 for store, -1 for neither), not the 1 or 2
        // code that searchType uses.
        int type;
        if (parts[0].equals(activity.getString(R.string.search_product))) {
            type = 0;
        } else if (parts[0].equals(activity.getString(R.string.search_store))) {
            type = 1;
        } else {
            type = -1;
        }
        getView().fillSearch(type, parts[1]);
    }

    public void confirmDeleteHistory(final int position) {
        DialogUtils.showDialog(activity, activity.getString(R.string.search_delete),
                activity.getString(R.string.search_delete_content), null, true,
                activity.getString(R.string.cancel), null, activity.getString(R.string.delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // position indexes the history list that historyAdapter shows. The
                        // shortened history is saved at once, so a deleted entry is gone from
                        // storage as well.
                        history.remove(position);
                        historyAdapter.notifyDataSetChanged();
                        Set<String> set = new HashSet<>();
                        set.addAll(history);
                        PreferenceUtils.setStringSet(activity, "search_history", "searchHistory", set);
                    }
                });
    }

    public void openResult(int position) {
        // Both ids come from the same href. For a product, albumId must parse as an int, or
        // parseInt throws NumberFormatException.
        final String storeId = UrlBuilder.getStoreIdFromUrl(results.get(position).getHref());
        String albumId = UrlBuilder.getAlbumIdFromUrl(results.get(position).getHref());
        // searchType comes from the latest search(), so each result is treated as a product or a
        // store according to that search.
        switch (searchType) {
            case 1:
                // A product result opens its album with the title, the store id and the numeric
                // album id taken from the href.
                Intent intent = new Intent(activity, AlbumsActivity.class);
                intent.putExtra("shoesTitle", results.get(position).getTitle());
                intent.putExtra("shoesStore", storeId);
                intent.putExtra("shoesID", Integer.parseInt(albumId));
                activity.startActivity(intent);
                break;
            case 2:
                // A store result changes nothing until the user confirms in this dialog.
                DialogUtils.showDialog(activity, activity.getString(R.string.goto_store),
                        activity.getString(R.string.goto_store_message) + storeId, null, true,
                        activity.getString(R.string.cancel), null, activity.getString(R.string.go_to),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The chosen store becomes the app-wide current store and is also
                                // written to preferences. RESULT_OK then tells the calling
                                // activity that a new store was picked, before this screen closes.
                                SharedState.currentStoreId = storeId;
                                PreferenceUtils.setString(activity, "user_preference", "currentStore", SharedState.currentStoreId);
                                activity.setResult(Activity.RESULT_OK);
                                activity.finish();
                            }
                        });
                break;
            default:
                break;
        }
    }
}
