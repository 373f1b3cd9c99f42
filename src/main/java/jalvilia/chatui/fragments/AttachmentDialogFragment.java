/*
 * Shows a bottom sheet of attachment options that hands each choice to a MediaPicker, or to an
 * audio recording dialog, and then closes itself. The host must call initPicker before the sheet
 * is shown, because every option reads the picker or listener it sets. A sheet created without
 * that call dismisses itself in onCreate.
 */
package jalvilia.chatui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrorex.bpo.R;
import com.files.multipicker.utils.MediaPicker;
import com.product.dialogs.AudioRecordDialog;

import common.callbacks.MessageListener;

public class AttachmentDialogFragment extends BottomSheetDialogFragment {

    /**
     * Set only by initPicker and handed on unchanged to AudioRecordDialog by the recorder option.
     */
    public MessageListener attachListener;
    private MediaPicker picker;
    private Activity activity;

    /**
     * Stores the activity and listener and builds a new picker for that activity. The returned
     * picker is the same instance the options below call, so the caller holds the object that
     * carries out the pick. Calling this again replaces the earlier picker.
     */
    public MediaPicker initPicker(Activity activity, MessageListener listener) {
        this.activity = activity;
        this.attachListener = listener;
        picker = new MediaPicker(activity);
        return picker;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet restored by the system has no picker or listener, so it is closed instead of shown.
        if (picker == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_attachment_dialog, container, false);
        TextView txtAudio = (TextView) view.findViewById(R.id.txt_media_audio);
        TextView txtVideo = (TextView) view.findViewById(R.id.txt_media_video);
        TextView txtImage = (TextView) view.findViewById(R.id.txt_media_images);
        TextView txtCamera = (TextView) view.findViewById(R.id.txt_media_camera);
        TextView txtDocuments = (TextView) view.findViewById(R.id.txt_media_documents);
        TextView txtAudioRecorder = (TextView) view.findViewById(R.id.txt_media_audio_recorder);


        // Every option runs its own action first and then dismiss(). The order is the same for all six
        // entries.
        txtAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.pickAudio();
                dismiss();
            }
        });

        txtVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.pickVideo();
                dismiss();
            }
        });

        txtImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.pickImages();
                dismiss();
            }
        });
        txtCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.openCamera();
                dismiss();
            }
        });

        txtDocuments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.pickDocuments();
                dismiss();
            }
        });
        txtAudioRecorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recorder option receives the listener rather than the picker. Its dialog is
                // shown on this sheet's fragment manager before the sheet dismisses itself.
                AudioRecordDialog.newInstance(attachListener).show(getFragmentManager(), null);
                dismiss();
            }
        });
        return view;
    }


}
