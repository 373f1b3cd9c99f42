/*
 * Shows a list of mock-call practice items. Each row gives its name, its duration and the correct
 * answer, adds the chosen answer marked wrong when it differs, and has a checkbox that plays that
 * call's audio. A null entry in the shared list marks a loading row: getItemViewType picks the
 * pagination type for it, onCreateViewHolder inflates the loading layout, and onBindViewHolder
 * fills that row with a progress spinner. The adapter owns one MediaPlayer for all rows, so
 * checking a new row releases the audio already playing.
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

import common.db.tables.MockCallPracticeT;

import java.util.ArrayList;

public class MockCallPracticeAdapter extends RecyclerView.Adapter {
    /**
     * The caller's list, kept by reference. Non-null entries must be MockCallPracticeT, because
     * binding casts them.
     */
    private ArrayList<Object> items;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Activity activity;
    private final int itemViewType = 1, loadingViewType = 0;
    private LayoutInflater inflater = null;
    private int loadMoreThreshold = 5;
    /**
     * One player for every row, replaced on each checkbox check.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Item of the row checked last; the listener marks it selected.
     */
    private MockCallPracticeT selectedPractice;

    public MockCallPracticeAdapter(final Activity _a, final ArrayList<Object> _items, final RecyclerView _rv,
                                   final LinearLayoutManager _lm) {

        activity = _a;
        this.items = _items;
        recyclerView = _rv;
        layoutManager = _lm;
        // Obtained once so creating and binding rows reuse one inflater.
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(final int position) {
        // Example: [null] gives type 0, so a list holding only a null shows just the loading row.
        return items.get(position) != null ? itemViewType : loadingViewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder _h, final int position) {
        if (_h instanceof MockCallViewHolder) {
            final MockCallViewHolder holder = (MockCallViewHolder) _h;
            MockCallPracticeT mockCall = (MockCallPracticeT) items.get(position);
            holder.titleView.setText(mockCall.getName());
            holder.durationView.setText(mockCall.getDuration());
           // The comparison ignores case, so "Transfer" equals "transfer". A null selected answer
           // counts as wrong, while a null correct answer throws here.
           if(mockCall.getCorrectAnswer().equalsIgnoreCase(mockCall.getSelectedAnswer())){
               holder.correctAnswerView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_correct_answer, 0,
                       0, 0);
               holder.correctAnswerView.setText(mockCall.getCorrectAnswer());
               // Visibility is set on both paths because holders are reused and keep the last
               // row's setting.
               holder.selectedAnswerView.setVisibility(View.GONE);
           }
            else{
               holder.correctAnswerView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_correct_answer, 0,
                       0, 0);
               holder.correctAnswerView.setText(mockCall.getCorrectAnswer());
               holder.selectedAnswerView.setVisibility(View.VISIBLE);
               holder.selectedAnswerView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_wrong_answer, 0,
                       0, 0);
               holder.selectedAnswerView.setText(mockCall.getSelectedAnswer());
           }
            holder.audioCheckBox.setTag(mockCall);
            // Clearing the listener before the reset keeps a recycled box from firing the handler
            // of the row it showed before.
            holder.audioCheckBox.setOnCheckedChangeListener(null);
            holder.audioCheckBox.setChecked(false);
            holder.audioCheckBox.setFocusable(false);
            holder.audioCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Only checking plays audio; unchecking does nothing, and the clip keeps
                    // playing.
                    if(b){
                        CheckBox cb = (CheckBox) compoundButton;
                        selectedPractice = (MockCallPracticeT) cb.getTag();
                        selectedPractice.setSelected(cb.isChecked());
                        // Plays the clip of the row this holder still shows.
                        if(selectedPractice == items.get(position)){
                            Log.v("MYTAG",position+"---"+selectedPractice.get_id());
                            if (mediaPlayer != null) {
                                // Releasing the previous player keeps a single clip playing across
                                // the list.
                                mediaPlayer.release();
                            }
                            // getvId supplies the raw resource id that MediaPlayer.create loads.
                            mediaPlayer = MediaPlayer.create(activity, selectedPractice.getvId());
                            mediaPlayer.start();
                        }
                    }
                }
            });
        } else {
            final MockCallPaginationViewHolder paginationHolder = (MockCallPaginationViewHolder) _h;
            View progressView = inflater.inflate(R.layout.view_paginationcircle_progress, null);
            // Old children are removed so repeated binds of a loading row leave one spinner, not
            // several.
            paginationHolder.progressLayout.removeAllViews();
            paginationHolder.progressLayout.addView(progressView);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup _parent, final int _viewType) {
        RecyclerView.ViewHolder vh;
        if (_viewType == itemViewType) {
            // attachToRoot is false because RecyclerView adds the view to the list itself.
            View itemView = inflater.inflate(R.layout.mockcall_adapter, _parent, false);
            vh = new MockCallViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.view_pagination_loading_layout, _parent, false);
            vh = new MockCallPaginationViewHolder(itemView);
        }

        return vh;
    }

    @Override
    public long getItemId(final int _p) {
        // Ids equal positions and therefore change when earlier rows are added or removed.
        return _p;
    }

    protected class MockCallViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView, durationView,correctAnswerView,selectedAnswerView;
        public CheckBox audioCheckBox;
        public View rootView;

        /**
         * Finds the row's views once per inflated layout so binding reuses them.
         */
        public MockCallViewHolder(final View _v) {
            super(_v);
            rootView = _v;
            titleView = (TextView) _v.findViewById(R.id.txt_Atitle);
            durationView = (TextView) _v.findViewById(R.id.txt_duration);
            correctAnswerView = (TextView) _v.findViewById(R.id.txt_correct);
            selectedAnswerView = (TextView) _v.findViewById(R.id.txt_selected);
            audioCheckBox = (CheckBox) _v.findViewById(R.id.audio_view);

        }
    }

    protected class MockCallPaginationViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout progressLayout;

        public MockCallPaginationViewHolder(final View _v) {
            super(_v);
            progressLayout = (LinearLayout) _v.findViewById(R.id.lay_progress);
        }
    }
}
