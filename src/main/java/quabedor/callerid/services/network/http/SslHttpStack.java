package quabedor.callerid.services.network.http;

import a.a.a.f.b_2;
import a.a.a.f.c.d;
import a.a.a.f.c.e;
import a.a.a.f.c.i;
import a.a.a.i.b.k;
import a.a.a.i.c.o;

import java.io.InputStream;
import java.security.GeneralSecurityException;

/**
 * Client whose https scheme uses a socket factory built from the given key store stream and
 * password.
 */
public class SslHttpStack extends k {
  private InputStream keyStream;
  private String keyPassword;
  private int port;
  
  public SslHttpStack(InputStream para, String para1) {
    keyStream = para;
    keyPassword = para1;

    port = 443;
  }
  
  /**
   * http stays on port 80 and https uses port, which the constructor always sets to 443. Key store
   * failures surface as an unchecked IllegalStateException.
   */
  @Override
  protected b_2 d() {
    i schemeRegistry = new i();
    d plainSocketFactory = d.a();
    e httpScheme = new e("http", plainSocketFactory, 80);
    schemeRegistry.a(httpScheme);

    try {
      KeyStoreSocketFactory keystoreSocketFactory = new KeyStoreSocketFactory(keyStream, keyPassword);
      e httpsScheme = new e("https", keystoreSocketFactory, port);
      schemeRegistry.a(httpsScheme);
      return new o(schemeRegistry);
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }
}
