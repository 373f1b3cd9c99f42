package callcenter.agent.profile;

/**
 * Holds a dashboard title and its count. Count is boxed, so it may be null.
 */
public class DashboardItem {
String title;
Integer count;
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

}
