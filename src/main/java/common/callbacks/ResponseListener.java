/*
 * Callback receiving a ServiceResponse and a formId naming the request; ImageResizeTask passes 4.
 */
package common.callbacks;

import com.product.model.ServiceResponse;

public interface  ResponseListener {
	public void onResponse(ServiceResponse response, int formId);
}
