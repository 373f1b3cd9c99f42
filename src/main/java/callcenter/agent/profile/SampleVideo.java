/*
 * Plain holder pairing a video title with its thumbnail bitmap; both fields stay null until set.
 */
package callcenter.agent.profile;

import android.graphics.Bitmap;

public class SampleVideo {
String title;
Bitmap thumbnail;
public String getTitle() {
	return title;
}
public void setTitle(String title) {
	this.title = title;
}
public Bitmap getThumbnail() {
	return thumbnail;
}
public void setThumbnail(Bitmap thumbnail) {
	this.thumbnail = thumbnail;
}


}
