package common.crself;

import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import java.io.File;

import common.utils.MediaPaths;
import common.utils.UTILSharedPreference;

/**
 * Records the ongoing call, started with the extra "number_to_record" and stopped with
 * stopService. The recording's path is kept in the preference "file_name", which the disposition
 * attaches to the tracker log; "com.product.recording.complete" is sent when it is finished.
 */
public class CallRecordService extends Service {

    private MediaRecorder recorder;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (recorder == null && intent != null) {
            String number = intent.getStringExtra("number_to_record");
            File dir = new File(MediaPaths.AUDIO_RECORDS);
            dir.mkdirs();
            String path = new File(dir, number + "_" + System.currentTimeMillis() + ".3gpp").getAbsolutePath();
            try {
                recorder = new MediaRecorder();
                recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                recorder.setOutputFile(path);
                recorder.prepare();
                recorder.start();
                UTILSharedPreference.setPreference("file_name", path);
            } catch (Exception e) {
                e.printStackTrace();
                UTILSharedPreference.setPreference("file_name", null);
                if (recorder != null) recorder.release();
                recorder = null;
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.product.recording.complete"));
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
