/*
 * Callback that receives an error description as plain text.
 */
package common.callbacks;

public interface ErrorListener 
{
	public void onError(String error);
}
