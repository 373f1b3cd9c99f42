/*
 * Callback that receives a single string of text.
 */
package common.callbacks;

public interface TextListener 
{

	public void onText(String text);
	
}
