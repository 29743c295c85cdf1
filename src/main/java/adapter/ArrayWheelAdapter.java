/*
 * Wraps the caller's list without copying it, so size and items follow later changes to that list.
 */
package adapter;

import java.util.List;

/**
 * Serves the items of a list to a wheel view.
 */
public class ArrayWheelAdapter<T> {

    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public Object getItem(int index) {
        // Any index outside 0..size-1 returns an empty string instead of throwing.
        if (index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return "";
    }

    public int indexOf(Object item) {
        return items.indexOf(item);
    }
}
