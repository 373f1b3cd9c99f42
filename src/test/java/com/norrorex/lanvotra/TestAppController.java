package com.norrorex.lanvotra;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import java.io.File;
import java.lang.reflect.Field;

/**
 * Robolectric picks this Application for the tests. It only supplies host facts: a fresh process
 * (Robolectric keeps static fields from one test to the next, where a real start has none, so the
 * app's singletons that hold a Context are emptied), a native library folder, which Robolectric
 * leaves unset, and Fresco without native code, which this JVM can't load. The app's own start
 * (AppController.onCreate) runs unchanged.
 */
public class TestAppController extends AppController {

    private static final String[][] SINGLETONS = {
            {"common.db.AppDbHelper", "instance"}, {"common.db.RecordStore", "instance"},
            {"common.utils.SharedPreferenceUtils", "preferenceUtils"}, {"common.utils.Singleton", "singleton"},
            {"common.utils.DeviceUtils", "deviceUtils"}, {"common.services.ApiClient", "instance"},
            {"jalvilia.roomdb.MyRoomDBManager", "instance"}, {"com.product.countries.CountryManager", "instance"},
            {"com.norrorex.spearkit.ServiceController", "instance"},
            {"com.norrorex.lanvotra.AppController", "messenger"}, {"common.utils.JobDispatcherUtils", "jobDispatcherUtils"},
            {"common.utils.NotificationUtils", "notificationUtils"}};

    @Override
    protected void attachBaseContext(Context base) {
        try {
            for (String[] singleton : SINGLETONS) {
                Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        File libs = new File(getApplicationInfo().dataDir, "lib");
        libs.mkdirs();
        getApplicationInfo().nativeLibraryDir = libs.getPath();
        super.onCreate();
        Fresco.shutDown();
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).experiment().setNativeCodeDisabled(true).build());
    }
}
