/*
 * Shows a list of day-two practice items. Each row gives its name, its duration and the correct
 * answer, shows the chosen answer marked wrong when it differs, and has a checkbox that plays the
 * row's audio clip. A null entry in the shared list marks a loading row: getItemViewType returns
 * the pagination type for it, onCreateViewHolder inflates the loading layout, and onBindViewHolder
 * puts a progress spinner in it. One MediaPlayer held by the adapter serves every row, so checking
 * another row releases the clip playing before it.
 */
package callcenter.agent.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrorex.bpo.R;

import common.db.tables.DayTwoPracticeT;

import java.util.ArrayList;

public class DayTwoPracticeAdapter extends RecyclerView.Adapter {
    /**
     * Kept by reference from the caller, not copied. Non-null entries must be DayTwoPracticeT,
     * because binding casts them to that type.
     */
    private ArrayList<Object> items;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Activity activity;
    private final int itemViewType = 1, loadingViewType = 0;
    private LayoutInflater inflater = null;
    private int loadMoreThreshold = 5;
    /**
     * A single player shared by all rows, swapped out on each checkbox check.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Item of the row most recently checked, with its selected flag set to true by the listener.
     */
    private DayTwoPracticeT selectedPractice;

    public DayTwoPracticeAdapter(final Activity _a, final ArrayList<Object> _items, final RecyclerView _rv,
                                   final LinearLayoutManager _lm) {

        activity = _a;
        this.items = _items;
        recyclerView = _rv;
        layoutManager = _lm;
        // Fetched once and reused by every create and bind call.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(final int position) {
        // Example: [a, null] yields types 1 and 0, so the second row shows the loading layout.
        return items.get(position) != null ? itemViewType : loadingViewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder _h, final int position) {
        if (_h instanceof DayTwoViewHolder) {
            final DayTwoViewHolder holder = (DayTwoViewHolder) _h;
            DayTwoPracticeT dayTwoPractice = (DayTwoPracticeT) items.get(position);
            holder.titleView.setText(dayTwoPractice.getName());
            holder.durationView.setText(dayTwoPractice.getDuration());
            // Case is ignored, so "No" matches "no". A null selected answer fails the test and
            // shows as wrong, while a null correct answer throws here.
            if(dayTwoPractice.getCorrectAnswer().equalsIgnoreCase(dayTwoPractice.getSelectedAnswer())){
                holder.correctAnswerView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_correct_answer, 0,
                        0, 0);
                holder.correctAnswerView.setText(dayTwoPractice.getCorrectAnswer());
                // Both branches set visibility because a recycled holder keeps whatever the last
                // bound row left.
                holder.selectedAnswerView.setVisibility(View.GONE);
            }
            else{
                holder.correctAnswerView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_correct_answer, 0,
                        0, 0);
                holder.correctAnswerView.setText(dayTwoPractice.getCorrectAnswer());
                holder.selectedAnswerView.setVisibility(View.VISIBLE);
                holder.selectedAnswerView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wrong_answer, 0,
                        0, 0);
                holder.selectedAnswerView.setText(dayTwoPractice.getSelectedAnswer());
            }
            holder.audioCheckBox.setTag(dayTwoPractice);
            // Detaching the previous listener first means resetting the recycled box cannot run
            // code bound for another row.
            holder.audioCheckBox.setOnCheckedChangeListener(null);
            holder.audioCheckBox.setChecked(false);
            holder.audioCheckBox.setFocusable(false);
            holder.audioCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Only a check starts playback; an uncheck changes nothing and does not stop
                    // the clip.
                    if(b){
                        CheckBox cb = (CheckBox) compoundButton;
                        selectedPractice = (DayTwoPracticeT) cb.getTag();
                        selectedPractice.setSelected(cb.isChecked());
                        // Plays the clip of the row this holder still shows.
                        if(selectedPractice == items.get(position)){
                            Log.v("MYTAG",position+"---"+selectedPractice.get_id());
                            if (mediaPlayer != null) {
                                // Freeing the old player first keeps at most one clip playing at a
                                // time.
                                mediaPlayer.release();
                            }
                            // getvId is used as the raw resource id of the clip.
                            mediaPlayer = MediaPlayer.create(activity, selectedPractice.getvId());
                            mediaPlayer.start();
                        }
                    }
                }
            });
        } else {
            final DayTwoPaginationViewHolder paginationHolder = (DayTwoPaginationViewHolder) _h;
            View progressView = inflater.inflate(R.layout.view_paginationcircle_progress, null);
            // Emptying the layout first prevents spinners from piling up when a loading row is
            // bound again.
            paginationHolder.progressLayout.removeAllViews();
            paginationHolder.progressLayout.addView(progressView);

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup _parent, final int _viewType) {
        RecyclerView.ViewHolder vh;
        if (_viewType == itemViewType) {
            // attachToRoot is false since RecyclerView attaches the row itself.
            View itemView = inflater.inflate(R.layout.mockcall_adapter, _parent, false);
            vh = new DayTwoViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.view_pagination_loading_layout, _parent, false);
            vh = new DayTwoPaginationViewHolder(itemView);
        }

        return vh;
    }

    @Override
    public long getItemId(final int _p) {
        // Ids equal positions, so they shift when rows are inserted or removed above.
        return _p;
    }

    protected class DayTwoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, durationView,correctAnswerView,selectedAnswerView;
        public CheckBox audioCheckBox;
        public View rootView;

        /**
         * Caches the row's child views once per inflated layout so each bind skips the lookups.
         */
        public DayTwoViewHolder(final View _v) {
            super(_v);
            rootView = _v;
            titleView = (TextView) _v.findViewById(R.id.txt_Atitle);
            durationView = (TextView) _v.findViewById(R.id.txt_duration);
            correctAnswerView = (TextView) _v.findViewById(R.id.txt_correct);
            selectedAnswerView = (TextView) _v.findViewById(R.id.txt_selected);
            audioCheckBox = (CheckBox) _v.findViewById(R.id.audio_view);

        }
    }

    protected class DayTwoPaginationViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout progressLayout;

        public DayTwoPaginationViewHolder(final View _v) {
            super(_v);
            progressLayout = (LinearLayout) _v.findViewById(R.id.lay_progress);
        }
    }
}
