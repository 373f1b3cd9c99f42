// Stand-in for android.arch.paging (Paging 1.0): PositionalDataSource, the parent of Room 1.1.1's
// LimitOffsetDataSource. Member names and descriptors are those LimitOffsetDataSource calls/overrides.
package android.arch.paging;

import java.util.List;

public abstract class PositionalDataSource<T> extends DataSource<Integer, T> {

    public PositionalDataSource() {
    }

    public static class LoadInitialParams {
        public final int requestedStartPosition;
        public final int requestedLoadSize;
        public final int pageSize;
        public final boolean placeholdersEnabled;

        public LoadInitialParams(int requestedStartPosition, int requestedLoadSize, int pageSize,
                boolean placeholdersEnabled) {
            this.requestedStartPosition = requestedStartPosition;
            this.requestedLoadSize = requestedLoadSize;
            this.pageSize = pageSize;
            this.placeholdersEnabled = placeholdersEnabled;
        }
    }

    public static class LoadRangeParams {
        public final int startPosition;
        public final int loadSize;

        public LoadRangeParams(int startPosition, int loadSize) {
            this.startPosition = startPosition;
            this.loadSize = loadSize;
        }
    }

    public abstract static class LoadInitialCallback<T> {
        /** data holds the rows from position on; totalCount is the size of the whole set. */
        public abstract void onResult(List<T> data, int position, int totalCount);
    }

    public abstract static class LoadRangeCallback<T> {
        public abstract void onResult(List<T> data);
    }

    public abstract void loadInitial(LoadInitialParams params, LoadInitialCallback<T> callback);

    public abstract void loadRange(LoadRangeParams params, LoadRangeCallback<T> callback);

    /** The requested start, kept inside the set and moved back to the start of its page. */
    public static int computeInitialLoadPosition(LoadInitialParams params, int totalCount) {
        int position = Math.max(0, Math.min(params.requestedStartPosition, totalCount - 1));
        if (params.pageSize > 0) {
            position -= position % params.pageSize;
        }
        return position;
    }

    /** The requested size, cut to the rows left after initialLoadPosition. */
    public static int computeInitialLoadSize(LoadInitialParams params, int initialLoadPosition, int totalCount) {
        return Math.max(0, Math.min(totalCount - initialLoadPosition, params.requestedLoadSize));
    }
}
