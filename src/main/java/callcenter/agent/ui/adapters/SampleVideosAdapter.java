/*
 * Shows sample videos in a grid, each cell with a title and a thumbnail, and opens
 * CommonVideoActivity when a cell is tapped. The constructor attaches a scroll listener. When the
 * last visible cell comes within loadMoreThreshold of the end, it asks loadMoreListener for more
 * items, and the loading flag stops repeat requests. The tap handler matches fixed phrases in the
 * title and sends the matching vType string as an intent extra.
 */
package callcenter.agent.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrorex.bpo.R;

import callcenter.agent.profile.SampleVideo;
import common.callbacks.CompletionListener;
import common.ui.CommonVideoActivity;

import java.util.ArrayList;

public class SampleVideosAdapter extends RecyclerView.Adapter {
    private ArrayList<Object> items;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private Activity activity;
    private final int itemViewType = 1, altViewType = 2, baseViewType = 0;
    /**
     * loadMoreThreshold is how close, in cells, the last visible one may get to the end before
     * more items are requested.
     */
    private int lastVisiblePosition, itemCount, loadMoreThreshold = 5;
    private LayoutInflater inflater = null;
    /**
     * Set once a request is made; while it is true, further scrolls request nothing.
     */
    private boolean loading;
    /**
     * Its onDone() is the request for more items; nothing is called while it is null.
     */
    private CompletionListener loadMoreListener;

    public SampleVideosAdapter(final Activity _a, final ArrayList<Object> _items, final RecyclerView _rv,
                               final GridLayoutManager _lm) {
        activity = _a;
        this.items = _items;
        recyclerView = _rv;
        layoutManager = _lm;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Relies on recyclerView already being assigned, so it runs after the fields are set.
        setupScrollListener();
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView _rv, final int _dx, final int _dy) {
                super.onScrolled(_rv, _dx, _dy);
                // Both counts are read fresh from the layout manager on every scroll event.
                itemCount = layoutManager.getItemCount();
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Example: with 20 items and the last visible cell at index 15, 20 <= 15 + 5 holds
                // and a request fires; at index 14 it does not.
                if (!loading && itemCount <= (lastVisiblePosition + loadMoreThreshold)) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onDone();
                    }
                    // Set even when no listener is present, so later scrolls make no request.
                    loading = true;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder _h, final int position) {
        // Every entry must be a SampleVideo, since both casts assume it.
        final SampleVideoViewHolder holder = (SampleVideoViewHolder) _h;
        SampleVideo sampleVideo = (SampleVideo) items.get(position);
        holder.titleView.setText(sampleVideo.getTitle());
        holder.thumbnailView.setImageBitmap(sampleVideo.getThumbnail());

        // The video is stored on the view so the click handler reads the item bound to the very
        // view that was tapped.
        holder.parentView.setTag(sampleVideo);
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SampleVideo sampleVideo = (SampleVideo) v.getTag();
                    // Checks run in order and contains is case-sensitive, so the first phrase
                    // found wins. A title holding both "Process" and "Script" opens with vType
                    // "5". A title with none of the phrases does nothing.
                    if (sampleVideo.getTitle().contains("App Introduction")) {
                        Intent i = new Intent(activity, CommonVideoActivity.class);
                        i.putExtra("vType", "3");
                        activity.startActivity(i);
                    } else if (sampleVideo.getTitle().contains("Signup")) {
                        Intent i = new Intent(activity, CommonVideoActivity.class);
                        i.putExtra("vType", "4");
                        activity.startActivity(i);
                    } else if (sampleVideo.getTitle().contains("Process")) {
                        Intent i = new Intent(activity, CommonVideoActivity.class);
                        i.putExtra("vType", "5");
                        activity.startActivity(i);
                    } else if (sampleVideo.getTitle().contains("Positive Introduction")) {
                        Intent i = new Intent(activity, CommonVideoActivity.class);
                        i.putExtra("vType", "7");
                        activity.startActivity(i);
                    } else if (sampleVideo.getTitle().contains("Script")) {
                        Intent i = new Intent(activity, CommonVideoActivity.class);
                        i.putExtra("vType", "8");
                        activity.startActivity(i);
                    } else if (sampleVideo.getTitle().contains("Home page introduction")) {
                        Intent i = new Intent(activity, CommonVideoActivity.class);
                        i.putExtra("vType", "9");
                        activity.startActivity(i);
                    } else if (sampleVideo.getTitle().contains("Disposition Details")) {
                        Intent i = new Intent(activity, CommonVideoActivity.class);
                        i.putExtra("vType", "10");
                        activity.startActivity(i);
                    } else if (sampleVideo.getTitle().contains("Callback and break")) {
                        Intent i = new Intent(activity, CommonVideoActivity.class);
                        i.putExtra("vType", "11");
                        activity.startActivity(i);
                    } else if (sampleVideo.getTitle().contains("Agent Testimonial")) {
                        Intent i = new Intent(activity, CommonVideoActivity.class);
                        i.putExtra("vType", "12");
                        activity.startActivity(i);
                    } else if (sampleVideo.getTitle().contains("SpearOn Intro")) {
                        Intent i = new Intent(activity, CommonVideoActivity.class);
                        i.putExtra("vType", "13");
                        activity.startActivity(i);
                    } else if (sampleVideo.getTitle().contains("Job & Salary Details")) {
                        Intent i = new Intent(activity, CommonVideoActivity.class);
                        i.putExtra("vType", "14");
                        activity.startActivity(i);
                    } else if (sampleVideo.getTitle().contains("Leave Policy")) {
                        Intent i = new Intent(activity, CommonVideoActivity.class);
                        i.putExtra("vType", "15");
                        activity.startActivity(i);
                    } else if (sampleVideo.getTitle().contains("General Enquiries")) {
                        Intent i = new Intent(activity, CommonVideoActivity.class);
                        i.putExtra("vType", "16");
                        activity.startActivity(i);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup _parent, final int _v) {
        // The same layout is inflated whatever the view type.
        View v = inflater.inflate(R.layout.sample_videos_adapter, null);
        return new SampleVideoViewHolder(v);
    }

    @Override
    public long getItemId(final int _p) {
        // Ids equal positions, so they shift when items are inserted or removed.
        return _p;
    }

    @Override
    public int getItemViewType(final int _p) {
        // Each position reports its own type value, which onCreateViewHolder does not use.
        return _p;

    }

    protected class SampleVideoViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView thumbnailView;
        private View parentView;

        public SampleVideoViewHolder(View _v) {
            super(_v);
            parentView = _v;
            // parentView ends up as the ll_parent_view child, so the tag and the click listener
            // sit on that inner view rather than the whole cell.
            parentView = (View) _v.findViewById(R.id.ll_parent_view);
            titleView = (TextView) _v.findViewById(R.id.txt_title);
            thumbnailView = (ImageView) _v.findViewById(R.id.img);
        }
    }


}
