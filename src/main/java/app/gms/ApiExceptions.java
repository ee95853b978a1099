package app.gms;

import com.google.android.gms.common.api.Status;

import app.api.ApiException;
import app.api.ResolvableApiException;

public class ApiExceptions {

	/**
	 * When status.q() is true the resolvable subclass is returned; otherwise the plain exception.
	 */
	public static ApiException toApiException(Status status) {
		if (status.q()) {
			return new ResolvableApiException(status);
		}
		return new ApiException(status);
	}
}
