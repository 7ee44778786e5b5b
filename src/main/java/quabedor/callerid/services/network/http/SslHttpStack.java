/*
 * Supplies an Apache HttpClient that speaks plain HTTP on port 80 and HTTPS on port 443 through a
 * KeyStoreSocketFactory built from the keystore stream and password given to the constructor.
 * DefaultHttpClient creates its connection manager lazily on first use, so the factory is built
 * then, not at construction. Connections to both schemes are pooled by one
 * PoolingClientConnectionManager.
 */
package quabedor.callerid.services.network.http;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

import java.io.InputStream;
import java.security.GeneralSecurityException;

public class SslHttpStack extends DefaultHttpClient {
  private InputStream keyStream;
  private String keyPassword;
  private int port;
  
  /**
   * The stream and password are only held here and are handed to KeyStoreSocketFactory when the
   * connection manager is first created.
   */
  public SslHttpStack(InputStream keystore, String password) {
    keyStream = keystore;
    keyPassword = password;

    port = 443;
  }
  
  @Override
  protected ClientConnectionManager createClientConnectionManager() {
    SchemeRegistry schemeRegistry = new SchemeRegistry();
    PlainSocketFactory plainSocketFactory = PlainSocketFactory.getSocketFactory();
    Scheme httpScheme = new Scheme("http", plainSocketFactory, 80);
    schemeRegistry.register(httpScheme);

    try {
      KeyStoreSocketFactory keystoreSocketFactory = new KeyStoreSocketFactory(keyStream, keyPassword);
      Scheme httpsScheme = new Scheme("https", keystoreSocketFactory, port);
      schemeRegistry.register(httpsScheme);
      return new PoolingClientConnectionManager(schemeRegistry);
    } catch (GeneralSecurityException e) {
      // Wrapped in an unchecked exception because the overridden method declares no checked
      // exceptions.
      throw new IllegalStateException(e);
    }
  }
}
