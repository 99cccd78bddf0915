/*
 * Callback CategoryAdapter fires when scrolling nears the list's end.
 */
package app.category;

public interface LoadMoreListener {
    void onLoadMore();
}
