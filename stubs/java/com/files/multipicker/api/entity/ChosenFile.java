// Stand-in for com.files.multipicker.api.entity.ChosenFile (file picker library): a picked file as a
// local copy: its path and size in bytes.
package com.files.multipicker.api.entity;

public class ChosenFile {

    private String originalPath;
    private long size;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
