/*
 * Connection task that reports its outcome to the owning client. Success sends SUCCESS to the
 * owner's report callbacks. Failure either switches the owner to its local fallback, when that is
 * both enabled and usable, or reports the result and then calls the owner's failure handler.
 */
package app.gms;

import android.os.Bundle;

import java.util.Objects;

import app.signing.ConnectionResult;

public final class ConnectionResultTask extends BaseResultTask {

	final ApiClientBase owner;

	public ConnectionResultTask(ApiClientBase owner, int opCode, Bundle extraParams) {
		super(owner, opCode, extraParams);
		Objects.requireNonNull(owner);
		this.owner = owner;
	}

	@Override
	protected final boolean handleSuccess() {
		this.owner.reportCallbacks.onReport(ConnectionResult.SUCCESS);
		return true;
	}

	@Override
	protected final void handleFailure(ConnectionResult result) {
		ApiClientBase apiClient = this.owner;
		if (apiClient.isLocalFallbackEnabled() && apiClient.canUseLocalFallback()) {
			apiClient.useLocalFallback(16);
			return;
		}
		apiClient.reportCallbacks.onReport(result);
		apiClient.onConnectionFailed(result);
	}
}
