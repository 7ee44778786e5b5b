package quabedor.callerid.services.network.http;

import org.apache.http.conn.ssl.SSLSocketFactory;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

/**
 * Socket factory for https that trusts the certificates of the given key store.
 */
public class KeyStoreSocketFactory extends SSLSocketFactory {

    public KeyStoreSocketFactory(InputStream keystore, String password) throws GeneralSecurityException {
        super(loadKeyStore(keystore, password));
    }

    private static KeyStore loadKeyStore(InputStream keystore, String password) throws GeneralSecurityException {
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        try {
            trusted.load(keystore, password.toCharArray());
        } catch (IOException e) {
            throw new GeneralSecurityException(e);
        }
        return trusted;
    }
}
