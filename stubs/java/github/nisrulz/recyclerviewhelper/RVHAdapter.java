// Stand-in for RecyclerViewHelper's RVHAdapter (not served).
package github.nisrulz.recyclerviewhelper;

/**
 * An adapter whose items can be dragged to another position and swiped away.
 */
public interface RVHAdapter {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position, int direction);
}
