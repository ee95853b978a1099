/*
 * Supplies the Latin-1 encoding of an empty string as this certificate's encoded bytes.
 */
package app.signing;

final class EmptyCertificate extends DeferredCertificate
{
  EmptyCertificate(byte[] bytes) {
    super(bytes);
  }
  @Override
  protected final byte[] loadEncodedCertificate()
  {
    return SignatureCertificate.toLatin1Bytes("");
  }
}
