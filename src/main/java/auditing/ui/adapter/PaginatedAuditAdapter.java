/*
 * Shows audit records as cards in a list that loads more rows as the user scrolls. A null element
 * in the list stands for a loading row with a spinner, and any other element is bound as an AuditT
 * card showing the customer number and remarks. The constructor attaches a scroll listener to the
 * given RecyclerView. When the last visible row comes within visibleThreshold of the end, the
 * listener calls the load-more listener once and sets isLoading. The caller must then call
 * setLoaded after new data arrives to allow the next request. Card taps go to the item click
 * listener with the tapped row's position.
 */
package auditing.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrorex.bpo.R;
import com.google.gson.Gson;

import common.callbacks.CompletionListener;
import common.db.tables.AuditT;

import java.util.ArrayList;

public class PaginatedAuditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Returned by getItemViewType and compared in onCreateViewHolder. Any value other than
     * TYPE_CARD gets the loading layout.
     */
    private final int TYPE_CARD = 1, TYPE_PROGRESS = 0;
    private int lastVisiblePosition;
    private Activity activity;
    /**
     * True from the moment a load-more request fires until setLoaded is called. While it is true,
     * scrolling triggers no further requests.
     */
    private boolean isLoading;
    /**
     * Number of rows before the end at which the next page is requested.
     */
    private int visibleThreshold = 5;
    private int totalItemCount;
    private LayoutInflater inflater = null;
    private ArrayList<Object> items;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private CompletionListener loadMoreListener;
    private OnItemClickListener itemClickListener;

    /**
     * The scroll check reads the RecyclerView and LinearLayoutManager passed in here, so the
     * manager should be the one set on that RecyclerView. The scroll listener is attached here,
     * once per adapter instance.
     */
    public PaginatedAuditAdapter(Activity activity, ArrayList<Object> items, RecyclerView recyclerView, LinearLayoutManager linearLayoutManager) {
        this.activity = activity;
        this.items = items;
        this.recyclerView = recyclerView;
        this.layoutManager = linearLayoutManager;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        attachScrollListener();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element marks the loading row. This adapter never adds or removes that row
        // itself.
        return items.get(position) != null ? TYPE_CARD : TYPE_PROGRESS;
    }

    /**
     * Attaching OnScrollListener to scroll the list for pagination.
     */
    private void attachScrollListener() {
        recyclerView
                .addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        totalItemCount = layoutManager.getItemCount();
                        lastVisiblePosition = layoutManager
                                .findLastVisibleItemPosition();
                        // Example: with 20 rows and the last visible row at position 15, 20 <= 15
                        // + 5, so a request fires. At position 14, 20 > 19, so nothing happens.
                        // onScrolled runs on every scroll step, and isLoading stops repeated
                        // requests.
                        if (!isLoading
                                && totalItemCount <= (lastVisiblePosition + visibleThreshold)) {
                            if (loadMoreListener != null) {
                                loadMoreListener.onDone();
                            }
                            // Set only after onDone returns, so a setLoaded call made inside
                            // onDone is overwritten and no further loads fire. setLoaded has to
                            // come after the callback has finished. The flag is set even when no
                            // listener is registered.
                            isLoading = true;
                        }
                    }
                });
    }

    public void setOnLoadMoreListener(CompletionListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Re-enables load-more requests. Call it once the new page has been added; until then the list
     * never requests another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Getting the total list count.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes whenever rows shift.
        return position;
    }

    /**
     * Binding the data according to position.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof AuditCardHolder) {
            AuditCardHolder cardholder = (AuditCardHolder) viewHolder;
            AuditT auditT = (AuditT) items.get(position);
            Log.i("TableData====", "" + new Gson().toJson(auditT));
            // The card title shows the customer number, and the second text line shows the value
            // from getfRemarks.
            cardholder.titleText.setText(auditT.getCustNo());
            cardholder.custNumberText.setText(auditT.getfRemarks());
            cardholder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so it follows inserts and removals
                    // made since binding. It is RecyclerView.NO_POSITION while the row is being
                    // removed.
                    if (itemClickListener != null) {
                        // The listener receives the current adapter position of the tapped row.
                        itemClickListener.onItemClick(v, viewHolder.getAdapterPosition());
                    }
                }
            });
        } else {
            ProgressHolder progressHolder = (ProgressHolder) viewHolder;
            // A fresh spinner view is inflated on each bind and the container is cleared first, so
            // a recycled progress holder never shows two spinners.
            View progressView = inflater.inflate(R.layout.view_paginationcircle_progress, null);
            progressHolder.progressLayout.removeAllViews();
            progressHolder.progressLayout.addView(progressView);
        }
    }

    /**
     * Creating views with different viewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v1 = null;
        if (viewType == TYPE_CARD) {
            v1 = inflater.inflate(R.layout.adapter_auditing_card, parent, false);
            viewHolder = new AuditCardHolder(v1);
        } else {
            v1 = inflater.inflate(R.layout.view_pagination_loading_layout, parent, false);
            viewHolder = new ProgressHolder(v1);
        }
        return viewHolder;
    }


    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    /**
     * ViewHolders for list.
     */
    protected class AuditCardHolder extends RecyclerView.ViewHolder {
        private final View cardView;
        private TextView titleText, timestampText, custNumberText, detailsText, remarksText, ratedText;
        public CheckBox playCheckBox;
        public RelativeLayout mainLayout;

        /**
         * Hides the play box, remarks, details and rating views of the card layout, leaving the
         * title and customer-number text. The customer-number text is made selectable so the user
         * can copy it.
         */
        public AuditCardHolder(View view) {
            super(view);
            this.cardView = view;
            titleText = (TextView) itemView.findViewById(R.id.txt_title);
            playCheckBox = (CheckBox) itemView.findViewById(R.id.img_playRoundaudio);
            timestampText = (TextView) itemView.findViewById(R.id.txt_timestamp);
            custNumberText = (TextView) itemView.findViewById(R.id.txt_cust_number);
            mainLayout = (RelativeLayout) view.findViewById(R.id.main_roundlayout);
            ratedText = (TextView) itemView.findViewById(R.id.txt_rated);
            detailsText = (TextView) itemView.findViewById(R.id.txt_details);
            remarksText = (TextView) itemView.findViewById(R.id.txt_remarks);
            playCheckBox.setVisibility(View.GONE);
            remarksText.setVisibility(View.GONE);
            detailsText.setVisibility(View.GONE);
            ratedText.setVisibility(View.GONE);

            custNumberText.setTextIsSelectable(true);


        }

    }

    protected class ProgressHolder extends RecyclerView.ViewHolder {

        private LinearLayout progressLayout;

        public ProgressHolder(View itemView) {
            super(itemView);
            // The spinner is added into this container during binding, not here.
            progressLayout = (LinearLayout) itemView.findViewById(R.id.lay_progress);
        }
    }


}
