/*
 * Classifies file paths by extension, using fixed lists for images, videos, audio and documents.
 * The TYPE_* ints are separate codes for those four categories.
 */
package common.utils;

public final class ContentType {


    public static final int TYPE_IMAGE = 0x01;
    public static final int TYPE_VIDEO = 0x02;
    public static final int TYPE_AUDIO = 0x03;
    public static final int TYPE_DOCUMENT = 0x04;

    public static final String[] images = {
            "jpeg",
            "jpg",
            "png",
            "gif",
            "bmp",
            "wbmp"
    };

    public static final String[] videos = {
            "mp4",
            "mpeg",
            "avi",
            "3gp",
            "mov"
    };

    public static final String[] audio = {
            "mp3",
            "wav"
    };

    public static final String[] documents = {
            "pdf",
            "ppt",
            "doc",
            "docx",
            "xlsx",
            "txt",
            "csv"
    };

    /**
     * Takes the text after the last dot and compares it case-insensitively against typeArray, so
     * "a/Photo.JPG" matches images. With no dot, the whole path is compared. String.split drops
     * trailing empty pieces, so "photo." tests "photo".
     */
    public static boolean isThatFile(String path, String[] typeArray) {
        String pathArray[] = path.split("\\.");
        String expectedFileType = pathArray[pathArray.length - 1];
        for (int i = 0; i < typeArray.length; i++) {
            if (typeArray[i].equalsIgnoreCase(expectedFileType)) {
                return true;
            }
        }
        return false;
    }
}
