/*
 * Drives a cold start under Robolectric: the start screen, after 3000 ms of simulated time, opens
 * the guide screen, whose start button opens MainActivity, which must show a category and a notice
 * from the test server and must have sent a HomePage request.
 */
package zalravia.mall;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import zalravia.mall.ui.LeadActivity;
import zalravia.mall.ui.MainActivity;
import zalravia.mall.ui.StartActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's start: from the launcher to MainActivity's home page, filled from the server. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Starts the shared test server once before the test, since the home page is filled from
        // its data.
        TestServer.start();
    }

    @Test
    public void launcherLeadsThroughTheGuideToTheHomePageFromTheServer() throws Exception {
        Activity splash = AppDriver.open(StartActivity.class);
        // Advances simulated time by 3000 ms so the start screen's delayed launch has happened
        // before follow opens it.
        AppDriver.advance(3000);
        Activity guide = AppDriver.follow();
        assertEquals(LeadActivity.class, guide.getClass());
        AppDriver.click(guide, R.id.btn_start);
        Activity main = AppDriver.follow();
        assertEquals(MainActivity.class, main.getClass());

        List<String> shown = AppDriver.texts(main);
        assertTrue(shown.toString(), shown.contains("水果专区"));
        assertTrue(shown.toString(), shown.contains("春节期间部分地区物流延迟，请谅解。"));
        // Shows that the texts came through a HomePage request the server recorded.
        assertTrue(TestServer.last("HomePage") != null);
    }
}
