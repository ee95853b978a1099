package app.signing;

import android.os.RemoteException;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import app.gms.CertificateData;
import app.gms.CertificateDataStub;
import app.gms.Checks;
import app.wrapper.ObjectWrappers;
import app.wrapper.WrappedObject;

abstract class SignatureCertificate extends CertificateDataStub
{
  private final int hash;

  protected SignatureCertificate(byte[] bytes)
  {
    // expects exactly 25 bytes
    int i = (bytes.length == 25) ? 1 : 0;
    Checks.checkArgument(i != 0);
    this.hash = Arrays.hashCode(bytes);
  }

  protected static byte[] toLatin1Bytes(String str)
  {
    try
    {
      byte[] result = str.getBytes("ISO-8859-1");
      return result;
    }
    catch (UnsupportedEncodingException e)
    {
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
      if (certificateData.getCertificateHash() != hashCode())
        return false;
      WrappedObject wrapped = certificateData.getWrappedCertificate();
      if (wrapped == null)
        return false;
      byte[] otherBytes = (byte[])ObjectWrappers.unwrap(wrapped);
      return Arrays.equals(encodedCertificate(), otherBytes);
    }
    catch (RemoteException e) {
      Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
    }
    return false;
  }

  abstract byte[] encodedCertificate();

  @Override
  public final WrappedObject getWrappedCertificate()
  {
    return ObjectWrappers.wrap(encodedCertificate());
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
