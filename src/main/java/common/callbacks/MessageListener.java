/*
 * Callback that receives a message string from asynchronous work.
 */
package common.callbacks;

public interface MessageListener {

	public void onMessage(String message);

}
