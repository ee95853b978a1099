package app.gms;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;

public class ApiExceptions {

	/**
	 * When status.hasResolution() is true the resolvable subclass is returned; otherwise the plain exception.
	 */
	public static ApiException toApiException(Status status) {
		if (status.hasResolution()) {
			return new ResolvableApiException(status);
		}
		return new ApiException(status);
	}
}
