/*
 * Safe-parcelable result that holds an extras bundle, an array of result bundles, a status code
 * and a pending resolution. writeToParcel serialises these four values under field ids 1 to 4
 * inside one object header, and CREATOR rebuilds instances from a parcel.
 */
package app.gms;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import app.signing.ResultBundle;

public final class ParcelableResult extends AbstractSafeParcelable {

	Bundle extras;
	ResultBundle[] results;
	int statusCode;
	PendingResolution resolution;

	public static final Parcelable.Creator<ParcelableResult> CREATOR = new ResultCreator();

	public ParcelableResult() {}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		// Ids 1 to 4 tag each value, and reading matches values by id, so renumbering breaks the
		// reading of parcels written with the old ids. Null fields are skipped rather than
		// written, because writeNull is false.
		int index = SafeParcelWriter.beginObjectHeader(parcel);
		SafeParcelWriter.writeBundle(parcel, 1, this.extras, false);
		SafeParcelWriter.writeTypedArray(parcel, 2, this.results, flags, false);
		SafeParcelWriter.writeInt(parcel, 3, this.statusCode);
		SafeParcelWriter.writeParcelable(parcel, 4, this.resolution, flags, false);
		// Must receive the index returned by beginObjectHeader so the block's extent is closed
		// correctly.
		SafeParcelWriter.finishObjectHeader(parcel, index);
	}

	ParcelableResult(Bundle extras, ResultBundle[] results, int statusCode, PendingResolution resolution) {
		this.extras = extras;
		this.results = results;
		this.statusCode = statusCode;
		this.resolution = resolution;
	}

}
