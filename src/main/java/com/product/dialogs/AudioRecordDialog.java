package com.product.dialogs;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norrorex.bpo.R;

import common.callbacks.MessageListener;
import common.utils.MediaStoragePaths;
import common.utils.MyUtilities;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Records a voice message from the microphone into a WAV file in the app's audio folder. Send hands
 * the file's path to the listener given to newInstance and closes; Cancel deletes the recording.
 */
public class AudioRecordDialog extends DialogFragment {

    private static final int SAMPLE_RATE = 16000;

    private MessageListener listener;
    private TextView timeText;
    private Button recordButton;
    private Button sendButton;
    private AudioRecord recorder;
    private Thread writer;
    private volatile boolean recording = false;
    private File audioFile;
    private long startTime;
    private final Handler handler = new Handler();

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
                timeText.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static AudioRecordDialog newInstance(MessageListener listener) {
        AudioRecordDialog dialog = new AudioRecordDialog();
        dialog.listener = listener;
        return dialog;
    }

    /** A dialog that the system recreates has no listener to send to, so it closes. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_audio_record, container, false);
        timeText = (TextView) view.findViewById(R.id.txt_record_time);
        recordButton = (Button) view.findViewById(R.id.btn_record);
        sendButton = (Button) view.findViewById(R.id.btn_send);
        sendButton.setEnabled(false);

        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stopRecording();
                } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
                } else {
                    startRecording();
                }
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecording();
                if (listener != null && audioFile != null && audioFile.isFile()) {
                    listener.onMessage(audioFile.getAbsolutePath());
                }
                audioFile = null;
                dismiss();
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startRecording();
        } else {
            MyUtilities.showToast(getContext(), "Allow audio recording to record a message.");
        }
    }

    /** Drops a recording that was not sent. */
    @Override
    public void onDestroyView() {
        stopRecording();
        if (audioFile != null) {
            audioFile.delete();
            audioFile = null;
        }
        super.onDestroyView();
    }

    private void startRecording() {
        if (audioFile != null) {
            audioFile.delete();
        }
        File folder = new File(new MediaStoragePaths(getContext()).FOLDER_AUDIO);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            folder = getContext().getFilesDir();
        }
        audioFile = new File(folder, "AUD_" + System.currentTimeMillis() + ".wav");
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), SAMPLE_RATE / 5);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
            recorder.release();
            recorder = null;
            MyUtilities.showToast(getContext(), "The microphone is not available.");
            return;
        }
        final byte[] buffer = new byte[bufferSize];
        final File file = audioFile;
        recording = true;
        recorder.startRecording();
        writer = new Thread(new Runnable() {
            @Override
            public void run() {
                writeWav(file, buffer);
            }
        });
        writer.start();
        startTime = SystemClock.elapsedRealtime();
        handler.post(ticker);
        recordButton.setText("Stop");
        sendButton.setEnabled(false);
    }

    private void stopRecording() {
        if (recorder == null) {
            return;
        }
        recording = false;
        recorder.stop();
        try {
            writer.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        recorder.release();
        recorder = null;
        handler.removeCallbacks(ticker);
        if (recordButton != null) {
            recordButton.setText("Record again");
            sendButton.setEnabled(audioFile != null && audioFile.isFile());
        }
    }

    /** Writes 16-bit mono PCM from the recorder after a 44-byte WAV header filled in at the end. */
    private void writeWav(File file, byte[] buffer) {
        try {
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            try {
                out.setLength(0);
                out.write(new byte[44]);
                int dataLength = 0;
                while (recording) {
                    int read = recorder.read(buffer, 0, buffer.length);
                    if (read > 0) {
                        out.write(buffer, 0, read);
                        dataLength += read;
                    }
                }
                out.seek(0);
                out.writeBytes("RIFF");
                out.writeInt(Integer.reverseBytes(36 + dataLength));
                out.writeBytes("WAVEfmt ");
                out.writeInt(Integer.reverseBytes(16));
                out.writeShort(Short.reverseBytes((short) 1));
                out.writeShort(Short.reverseBytes((short) 1));
                out.writeInt(Integer.reverseBytes(SAMPLE_RATE));
                out.writeInt(Integer.reverseBytes(SAMPLE_RATE * 2));
                out.writeShort(Short.reverseBytes((short) 2));
                out.writeShort(Short.reverseBytes((short) 16));
                out.writeBytes("data");
                out.writeInt(Integer.reverseBytes(dataLength));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
        }
    }
}
