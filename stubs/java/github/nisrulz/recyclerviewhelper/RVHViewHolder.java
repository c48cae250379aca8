// Stand-in for RecyclerViewHelper's RVHViewHolder (not served).
package github.nisrulz.recyclerviewhelper;

/**
 * A view holder told when a drag or swipe of it starts and when it is over.
 */
public interface RVHViewHolder {
    void onItemSelected(int actionstate);

    void onItemClear();
}
