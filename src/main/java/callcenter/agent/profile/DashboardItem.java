package callcenter.agent.profile;

/**
 * Holds a dashboard title, its count and its icon. Count is boxed, so it may be null.
 */
public class DashboardItem {
String title;
Integer count;
int iconRes;
public String getTitle() {
	return title;
}
public void setTitle(String title) {
	this.title = title;
}
public Integer getCount() {
	return count;
}
public void setCount(Integer count) {
	this.count = count;
}
public int getIconRes() {
	return iconRes;
}
public void setIconResId(int iconRes) {
	this.iconRes = iconRes;
}

}
