package quabedor.callerid.hoodle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import android.content.pm.PackageInfo;
import quabedor.callerid.App;
import quabedor.callerid.util.AppUtils;
import static org.robolectric.Shadows.shadowOf;
@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    @Test
    public void dbg() throws Exception {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(App.getInstance().getPackageManager()).installPackage(whatsApp);
        System.out.println("DBG " + AppUtils.isWhatsAppInstalled());
    }
}
