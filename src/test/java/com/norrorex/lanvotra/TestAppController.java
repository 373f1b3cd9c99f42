package com.norrorex.lanvotra;

import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

import java.io.File;

import common.db.AppDbHelper;

/**
 * Robolectric picks this Application for the tests. It only supplies host facts: a fresh process
 * (Robolectric keeps static fields from one test to the next, a real start has none), a native
 * library folder, which Robolectric leaves unset, and Fresco without native code, which this JVM
 * can't load. The app's own start (AppController.onCreate) runs unchanged.
 */
public class TestAppController extends AppController {
    @Override
    protected void attachBaseContext(Context base) {
        AppDbHelper.instance = null;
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
