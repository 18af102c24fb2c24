package zalravia.mall;

import android.app.Activity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zalravia.mall.ui.MainActivity;
import zalravia.mall.ui.StartActivity;

/**
 * The app's start under Robolectric (README: "Start the app"): the stubs/ server on this machine,
 * then the launcher twice (first run: the guide; later run: the server's ad and its countdown),
 * then each bottom tab of MainActivity. Prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    @Test
    public void start() throws Exception {
        System.out.println("server: " + System.getProperty("mall.server"));
        Activity splash = AppDriver.open(StartActivity.class);
        show(splash);
        AppDriver.advance(3000);
        Activity guide = AppDriver.follow();
        show(guide);
        AppDriver.click(guide, R.id.btn_start);
        show(AppDriver.follow());

        splash = AppDriver.open(StartActivity.class);
        AppDriver.advance(3000);
        show(splash);
        AppDriver.advance(6000);
        MainActivity main = (MainActivity) AppDriver.follow();
        show(main);
        int[] tabs = {R.id.classify_ll, R.id.content_ll, R.id.car_ll, R.id.person_ll, R.id.shopping_mall_ll};
        for (int tab : tabs) {
            AppDriver.click(main, tab);
            show(main);
            android.content.Intent opened = AppDriver.started();
            if (opened != null) {
                show(AppDriver.open(opened));
            }
        }
    }

    private static void show(Activity activity) {
        System.out.println(AppDriver.screen(activity));
    }
}
