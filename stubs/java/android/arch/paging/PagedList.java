// Stand-in for android.arch.paging (Paging 1.0): PagedList, a read-only list of the rows a
// DataSource loaded (every page loaded, no placeholders).
package android.arch.paging;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class PagedList<T> extends AbstractList<T> {

    private final List<T> items;

    PagedList(List<T> items) {
        this.items = new ArrayList<>(items);
    }

    @Override
    public T get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
