package app.common;

/**
 * Told by the list adapters when a row or one of its buttons is used.
 */
public interface ItemActionListener {
    void onItemAction(int id, int img, int interest, String title);
}
