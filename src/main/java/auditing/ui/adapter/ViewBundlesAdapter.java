/*
 * Shows bundles of audited calls as a list of "Bundle Id" header rows and AuditT cards, choosing
 * the row kind from each element's runtime type. Each card shows user name, customer number, time
 * and rating, and offers three actions. A play box plays the call recording in a dialog, an
 * Observations link opens a full-height bottom sheet built from the remarks JSON, and a details
 * link opens a sheet with rating, disposition, sub-disposition, follow-up time and agent remarks.
 * Both sheets are built as small HTML strings and rendered with Html.fromHtml. Recordings play
 * from the public Downloads folder when the file is present there and stream from the audio base
 * URL otherwise.
 */
package auditing.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import auditing.ui.ViewBundles;

import com.norrorex.bpo.R;
import com.google.gson.Gson;

import common.db.tables.AuditT;
import common.model.HeaderDate;
import common.services.ApiUrls;
import common.utils.AudioView;
import common.utils.MyUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class ViewBundlesAdapter extends RecyclerView.Adapter {
    private OnCardClickListener listener;
    private LayoutInflater inflater = null;
    private int TYPE_HEADER = 1, TYPE_ITEM = 2;
    private ArrayList<Object> items;
    /**
     * Used as the Activity for every bottom sheet and the audio player this adapter creates, and
     * as the Context for the inflater.
     */
    private ViewBundles activity;
    private Dialog dialog;

    public ViewBundlesAdapter(ViewBundles activity, ArrayList<Object> items) {
        this.activity = activity;
        this.items = items;
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemViewType(int position) {
        // Only AuditT instances become cards. Every other element, including null, gets the header
        // type and is cast to HeaderDate when bound.
        if (items.get(position) instanceof AuditT)
            return TYPE_ITEM;
        else
            return TYPE_HEADER;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        try {
            // The branch follows the holder class chosen in onCreateViewHolder. All binding runs
            // inside this try, so a failure partway through leaves the row partly filled and is
            // only printed.
            if (viewHolder instanceof ViewBundlesCardHolder) {
                final ViewBundlesCardHolder cardholder = (ViewBundlesCardHolder) viewHolder;
                final AuditT auditT = (AuditT) items.get(position);
                Log.i("TableData====", "" + new Gson().toJson(auditT));
                cardholder.titleText.setText(auditT.getUserName());
                cardholder.custNumberText.setText(auditT.getCustNo());
                cardholder.timestampText.setText(auditT.getbTime());
                cardholder.ratedText.setText("Rating: " + auditT.getRating());
                cardholder.mainLayout.setTag(auditT);
                cardholder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCardClick(v, 0);
                        }
                    }
                });

                // Throughout this file, a true result from MyUtilities.hasValue selects the value
                // itself, and false selects the hidden view or placeholder.
                if (MyUtilities.hasValue(auditT.getPath())) {
                    // Visibility is set to VISIBLE or GONE on every bind because holders are
                    // reused and would otherwise keep the previous record's state. The path is
                    // stored on the box and read back at tap time.
                    cardholder.playCheckBox.setTag("" + auditT.getPath());
                    cardholder.playCheckBox.setVisibility(View.VISIBLE);
                    cardholder.playCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The stored path is trimmed before playback. The box is unchecked
                            // right away, so it works like a button rather than keeping a checked
                            // state.
                            String tag = v.getTag().toString();
                            if (MyUtilities.hasValue(tag)) {
                                playAudio(activity, tag.trim());
                                cardholder.playCheckBox.setChecked(false);
                            }
                        }
                    });
                } else
                    cardholder.playCheckBox.setVisibility(View.GONE);
                // The sheet content is built when the link is tapped, from the record captured at
                // bind time.
                cardholder.remarksText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        final View view = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_txt_view, null);
                        // The sheet can be closed with back or by touching outside it. After
                        // setContentView, the design_bottom_sheet container is stretched to
                        // MATCH_PARENT so long text gets the full screen height.
                        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(activity);
                        mBottomSheetDialog.setContentView(view);
                        mBottomSheetDialog.setCanceledOnTouchOutside(true);
                        mBottomSheetDialog.setCancelable(true);
                        ((View) mBottomSheetDialog.findViewById(R.id.design_bottom_sheet)).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

                        TextView txtView = view.findViewById(R.id.txt_title);
                        // Scrolling movement lets the text view scroll its own content when it is
                        // taller than the sheet.
                        txtView.setMovementMethod(new ScrollingMovementMethod());
                        StringBuffer cData = new StringBuffer();
                        if (MyUtilities.hasValue(auditT.getRemarks())) {
                            try {
                                Log.i("MYTAG", auditT.getRemarks());
                                // Remarks must hold a JSON object. Each key becomes a paragraph
                                // with the key and a colon, a line break, then the value; for
                                // example, {"Tone":"good"} gives <p>Tone:<br/>good</p>. If parsing
                                // or reading fails, the exception is printed and the sheet shows
                                // whatever was appended before the failure, possibly nothing.
                                final JSONObject jsonObject = new JSONObject(auditT.getRemarks());
                                Iterator<String> iterator = jsonObject.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    String val = jsonObject.getString(key);
                                    Log.i("MYTAG", key + "--" + val);
                                    cData.append("<p>");
                                    cData.append(key + ":");
                                    cData.append("<br/>");
                                    // A value that MyUtilities.hasValue rejects is shown as an
                                    // empty line under its key.
                                    cData.append(MyUtilities.hasValue(val) ? val : "");
                                    cData.append("</p>");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Shown when MyUtilities.hasValue(remarks) returns false.
                            cData.append("No Observations");

                        }
                        // The buffer is rendered as HTML, so markup inside the remarks text is
                        // interpreted rather than shown literally.
                        txtView.setText(Html.fromHtml(cData.toString()));
                        mBottomSheetDialog.show();
                    }
                });

                cardholder.ratedText.setText("Rating: " + auditT.getRating());
                cardholder.detailsText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final View view = activity.getLayoutInflater().inflate(R.layout.bottom_sheet_txt_view, null);
                        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(activity);
                        mBottomSheetDialog.setContentView(view);
                        mBottomSheetDialog.setCanceledOnTouchOutside(true);
                        mBottomSheetDialog.setCancelable(true);
                        ((View) mBottomSheetDialog.findViewById(R.id.design_bottom_sheet)).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                        TextView txtView = view.findViewById(R.id.txt_title);
                        StringBuffer cData = new StringBuffer();
                        cData.append("<p>");
                        // Rating and disposition are inserted as they are. Sub-disposition,
                        // follow-up time and the agent note fall back to " ---" when hasValue
                        // rejects them.
                        cData.append("<b>Rating</b>: " + auditT.getRating());
                        cData.append("</p>");

                        cData.append("<p>");
                        cData.append("<b>Disposition</b>: " + auditT.getDisp());
                        cData.append("</p>");
                        cData.append("</br>");
                        cData.append("<p>");
                        cData.append("<b>Sub-disposition</b>: ");
                        cData.append(MyUtilities.hasValue(auditT.getSubDisp()) ? auditT.getSubDisp() : " ---");

                        cData.append("</p>");
                        cData.append("</br>");
                        cData.append("<p>");
                        cData.append("<b>Follow-up On</b>: ");
                        cData.append(MyUtilities.hasValue(auditT.getCbTime()) ? auditT.getCbTime() : " ---");
                        cData.append("</p>");
                        cData.append("</br>");
                        cData.append("<p>");
                        cData.append("<b>Agent Remarks</b>: ");
                        cData.append(MyUtilities.hasValue(auditT.getNote()) ? auditT.getNote() : " ---");
                        cData.append("</p>");
                        txtView.setText(Html.fromHtml(cData.toString()));
                        txtView.setMovementMethod(new ScrollingMovementMethod());
                        mBottomSheetDialog.show();
                    }
                });

            } else {
                ViewBundlesDateHolder dateHolder = (ViewBundlesDateHolder) viewHolder;
                HeaderDate headerDate = (HeaderDate) items.get(position);
                try {
                    dateHolder.dateText.setText("Bundle Id - " + headerDate.getHeaderDateV());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the recording at path in a modal dialog whose only button is Cancel. Any exception
     * while building the player is printed, and no dialog appears.
     */
    private void playAudio(Activity al, final String path) {
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    return;
                }
            }

            final AlertDialog.Builder builder = new AlertDialog.Builder(al);
            builder.setTitle("Audio Player");
            // The server path maps to a local file name by replacing every slash with an
            // underscore: "calls/b1/r7" becomes "/BPOAudit/calls_b1_r7.mp3" under the public
            // Downloads directory.
            String filename = "/BPOAudit/" + path.replaceAll("/", "_") + ".mp3";
            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), filename);
            String videoPath = mediaStorageDir.getAbsolutePath();
            // Stream from the server when the recording has not been downloaded
            if (!mediaStorageDir.exists()) {
                // The streaming URL is the audio base URL followed by the raw, unaltered path.
                videoPath = ApiUrls.getInstance().callAudioBaseUrl + path;
            }
            Log.v("PATH", videoPath);
            final AudioView audioview = new AudioView(activity, videoPath);
            // Playback starts before the dialog is built and shown, and the time view in the
            // player layout is hidden.
            audioview.play();
            audioview.getAudioView().findViewById(R.id.uiChat_time).setVisibility(View.GONE);

            builder.setView(audioview.getAudioView());
            // The dialog is not cancelable, so back and outside taps cannot close it. Cancel is
            // the only way out and the only place playback is stopped.
            builder.setCancelable(false);
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    audioview.stop();
                    dialog.dismiss();
                }
            });
            builder.create();
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;
        // Any view type other than TYPE_ITEM gets the header layout.
        if (viewType == TYPE_ITEM) {
            View v1 = inflater.inflate(R.layout.adapter_auditing_card, parent, false);
            viewHolder = new ViewBundlesCardHolder(v1);
        } else {
            View v1 = inflater.inflate(R.layout.adapter_date_header, parent, false);
            viewHolder = new ViewBundlesDateHolder(v1);
        }
        return viewHolder;
    }

    public interface OnCardClickListener {
        public void onCardClick(View view, int which);
    }

    protected class ViewBundlesCardHolder extends RecyclerView.ViewHolder {
        private final View cardView;
        private TextView titleText, timestampText, custNumberText, detailsText, remarksText, ratedText;
        public CheckBox playCheckBox;
        public RelativeLayout mainLayout;

        /**
         * Nothing is hidden here. The remarks view is relabelled "Observations" and serves as a
         * link, and play-box visibility is decided per record in onBindViewHolder.
         */
        public ViewBundlesCardHolder(View view) {
            super(view);
            this.cardView = view;
            titleText = (TextView) itemView.findViewById(R.id.txt_title);
            playCheckBox = (CheckBox) itemView.findViewById(R.id.img_playRoundaudio);
            timestampText = (TextView) itemView.findViewById(R.id.txt_timestamp);
            custNumberText = (TextView) itemView.findViewById(R.id.txt_cust_number);
            mainLayout = (RelativeLayout) cardView.findViewById(R.id.main_roundlayout);
            ratedText = (TextView) itemView.findViewById(R.id.txt_rated);
            detailsText = (TextView) itemView.findViewById(R.id.txt_details);
            remarksText = (TextView) itemView.findViewById(R.id.txt_remarks);
            remarksText.setText("Observations");

        }
    }

    private class ViewBundlesDateHolder extends RecyclerView.ViewHolder {
        private final TextView dateText;

        ViewBundlesDateHolder(View view) {
            super(view);
            // The header text goes into the layout's txt_title view.
            dateText = (TextView) view.findViewById(R.id.txt_title);
        }
    }
}
