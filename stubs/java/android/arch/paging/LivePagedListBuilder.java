// Stand-in for android.arch.paging (Paging 1.0): LivePagedListBuilder. build() gives a LiveData that,
// once observed, creates a DataSource from the factory and loads all of its pages on the arch IO
// executor, then posts them as a PagedList. When the DataSource is invalidated (Room does this on a
// write to its tables) a new DataSource is created and a new PagedList posted.
package android.arch.paging;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;

public final class LivePagedListBuilder<Key, Value> {

    private final DataSource.Factory<Key, Value> dataSourceFactory;
    private final int pageSize;

    public LivePagedListBuilder(DataSource.Factory<Key, Value> dataSourceFactory, int pageSize) {
        this.dataSourceFactory = dataSourceFactory;
        this.pageSize = pageSize;
    }

    public LiveData<PagedList<Value>> build() {
        return new ComputableLiveData<PagedList<Value>>() {
            // Kept here so the source (and the observer Room holds only weakly) lives as long as
            // its list is the current one.
            private DataSource<Key, Value> current;

            private final DataSource.InvalidatedCallback onInvalidated = new DataSource.InvalidatedCallback() {
                @Override
                public void onInvalidated() {
                    invalidate();
                }
            };

            @Override
            protected PagedList<Value> compute() {
                if (current != null) {
                    current.removeInvalidatedCallback(onInvalidated);
                }
                current = dataSourceFactory.create();
                current.addInvalidatedCallback(onInvalidated);
                return new PagedList<>(loadAll(current));
            }
        }.getLiveData();
    }

    private List<Value> loadAll(DataSource<Key, Value> dataSource) {
        if (!(dataSource instanceof PositionalDataSource)) {
            throw new IllegalArgumentException("Only PositionalDataSource is supported: " + dataSource);
        }
        @SuppressWarnings("unchecked")
        PositionalDataSource<Value> source = (PositionalDataSource<Value>) dataSource;
        final List<Value> rows = new ArrayList<>();
        final int[] total = {0};
        source.loadInitial(new PositionalDataSource.LoadInitialParams(0, pageSize * 3, pageSize, false),
                new PositionalDataSource.LoadInitialCallback<Value>() {
                    @Override
                    public void onResult(List<Value> data, int position, int totalCount) {
                        rows.addAll(data);
                        total[0] = totalCount;
                    }
                });
        while (rows.size() < total[0] && !source.isInvalid()) {
            final int before = rows.size();
            source.loadRange(new PositionalDataSource.LoadRangeParams(before, pageSize),
                    new PositionalDataSource.LoadRangeCallback<Value>() {
                        @Override
                        public void onResult(List<Value> data) {
                            rows.addAll(data);
                        }
                    });
            if (rows.size() == before) {
                break; // the set shrank meanwhile; the source invalidates itself and a reload follows
            }
        }
        return rows;
    }
}
