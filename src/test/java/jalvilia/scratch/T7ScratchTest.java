package jalvilia.scratch;

import static org.robolectric.Shadows.shadowOf;
import android.app.Application;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import common.provider.CallCenterDatabase;
import common.provider.ProviderContract.ContentUris2;
import common.services.HierarchyDownloadService;
import common.services.ServerDataSyncer;
import common.services.ServerUrls;
import common.utils.Singleton;
import server.ReplacementServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class T7ScratchTest {
    private static final ReplacementServer server = ReplacementServer.shared();
    private final Application app = RuntimeEnvironment.getApplication();
    @Test
    public void t() throws Exception {
        server.reset();
        JsonObject manager = server.table("users").get(0);
        manager.addProperty("userId", "m1");
        server.put("users", manager.toString());
        JsonArray users = new JsonArray();
        users.add(manager);
        new ServerDataSyncer().onResult(app, ServerUrls.loginNumberUrl, "{}", users.toString(), 2);
        Singleton.getFreshInstance(app);
        System.out.println("USER=" + Singleton.getInstance(app).getUserId());
        HierarchyDownloadService.startIfNotRunning(app);
        Robolectric.buildService(HierarchyDownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        
        Wait.until(() -> !HierarchyDownloadService.isDownloadRunning(app));
        for (ReplacementServer.Received r : server.received()) System.out.println("REQ " + r.path + " " + r.body);
        System.out.println("REL=" + CallCenterDatabase.getInstance(app).getEmployeeIds(null) + CallCenterDatabase.getInstance(app).getEmployeeIds("parentId ='m1'"));
        System.out.println("EMP=" + CallCenterDatabase.getInstance(app).count(ContentUris2.HIERARCHY_EMPLOYEE, null));
    }
}
