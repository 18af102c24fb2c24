package zalravia.mall.app;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

import zalravia.mall.AppDriver;

/**
 * The app's Application as Robolectric runs it in the tests (found by its name): after each test
 * it lets the replies and image loads still under way reach the main thread and closes the
 * test's activities, so that none of them lands in the next test's set-up.
 */
public class TestFanLiBaseApplication extends FanLiBaseApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            AppDriver.settle();
            Thread.sleep(150);
            AppDriver.closeAll();
            AppDriver.settle();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
