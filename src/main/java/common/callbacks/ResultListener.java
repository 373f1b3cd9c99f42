/*
 * Callback receiving an untyped result and a formId naming which request produced it.
 */
package common.callbacks;

public interface ResultListener {
	public void onResult(Object result, int formId);
}
