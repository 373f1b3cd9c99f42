/*
 * Callback with no arguments, fired once some asynchronous work finishes.
 */
package common.callbacks;

public interface CompletionListener {
	public void onDone();
}
