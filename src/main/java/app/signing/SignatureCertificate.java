/*
 * Serves as the base for certificates that compare by a hash fixed at construction and then by the
 * encoded bytes a subclass supplies. Another CertificateData may sit behind a remote interface, so
 * equals reads its hash and wrapped bytes through calls that can throw RemoteException. Such a
 * failure is logged and treated as not equal.
 */
package app.signing;

import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import app.gms.CertificateData;
import app.gms.CertificateDataStub;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;

abstract class SignatureCertificate extends CertificateDataStub
{
  private final int hash;

  protected SignatureCertificate(byte[] bytes)
  {
    // expects exactly 25 bytes
    Preconditions.checkArgument(bytes.length == 25);
    // The hash comes from the constructor bytes, not from encodedCertificate().
    this.hash = Arrays.hashCode(bytes);
  }

  protected static byte[] toLatin1Bytes(String str)
  {
    try
    {
      return str.getBytes("ISO-8859-1");
    }
    catch (UnsupportedEncodingException e)
    {
      // Java platforms must support ISO-8859-1, so this branch is not expected to run.
      throw new AssertionError(e);
    }
  }

  @Override
  public final boolean equals(Object other)
  {
    if (!(other instanceof CertificateData))
      return false;
    try
    {
      CertificateData certificateData = (CertificateData)other;
      // Checking the hash first skips fetching the other object's bytes when the hashes differ.
      if (certificateData.getCertificateHash() != hashCode())
        return false;
      IObjectWrapper wrapped = certificateData.getWrappedCertificate();
      if (wrapped == null)
        return false;
      byte[] otherBytes = ObjectWrapper.unwrap(wrapped);
      // Equality requires byte-for-byte identical encodings.
      return Arrays.equals(encodedCertificate(), otherBytes);
    }
    catch (RemoteException e) {
      Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
    }
    return false;
  }

  abstract byte[] encodedCertificate();

  @Override
  public final IObjectWrapper getWrappedCertificate()
  {
    return ObjectWrapper.wrap(encodedCertificate());
  }

  @Override
  public final int hashCode()
  {
    return this.hash;
  }

  @Override
  public final int getCertificateHash() {
    return this.hash;
  }
}
