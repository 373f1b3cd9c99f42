/*
 * Holds what MediaUploadTask records about one upload. That is the local file path and name, the
 * type code it assigns (1 image, 2 audio, 3 video, 4 other), and the server URL, set only after a
 * successful upload.
 */
package jalvilia.task;

public class UploadInfo {
    private String fileName;
    private String url;
    private String filePath;
    private int type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
