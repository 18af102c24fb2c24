package zalravia.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privomex.framework.okhttp.HttpUtil;
import com.privomex.framework.utils.MD5Util;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import mallserver.Store;
import okhttp3.Dispatcher;
import zalravia.mall.constant.Constant;
import zalravia.mall.ui.LoginActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way a user does, under Robolectric: opens the activities the app starts, lets
 * its requests reach the server and their replies come back, advances the clock, taps views and
 * reads what a screen shows.
 */
public final class AppDriver {

    /** The activities opened in this test, so that they close when it ends. */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    private AppDriver() {
    }

    /** Waits until no request is in flight and the main thread has nothing left to run now. */
    public static void settle() throws InterruptedException {
        Dispatcher dispatcher = HttpUtil.getInstance().getOkHttpClient().dispatcher();
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean idle = dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle();
            quiet = idle ? quiet + 1 : 0;
            Thread.sleep(20);
        }
    }

    /** Lets the app's clock run, a second at a time, with its requests answered on the way. */
    public static void advance(long millis) throws InterruptedException {
        settle();
        for (long done = 0; done < millis; done += 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(1000, millis - done)));
            settle();
        }
    }

    /** Opens the activity the intent names, as the system would, and lets it load. */
    public static Activity open(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(controller);
        settle();
        return controller.get();
    }

    /**
     * Closes the activities the test opened, newest first, as the system does when a task ends. Their
     * windows go, so a code countdown still ticking on its own thread redraws nothing in the next test.
     */
    public static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished or destroyed by the test itself
            }
        }
        OPENED.clear();
    }

    public static Activity open(Class<? extends Activity> type) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The intent of the next activity of the app that it started, or null (system screens skipped). */
    public static Intent started() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
    }

    /** Opens the next activity the app started; fails when it started none. */
    public static Activity follow() throws Exception {
        Intent intent = started();
        if (intent == null) {
            throw new AssertionError("no activity was started");
        }
        return open(intent);
    }

    /** Taps the view with the id on the activity's screen and lets the app answer. */
    public static void click(Activity activity, int id) throws InterruptedException {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        settle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The texts shown on the activity's screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * Logs in through the app's LoginActivity (phone and password), making the member on the
     * server first if the phone is new; returns the member's row on the server.
     */
    public static JsonObject login(String phone, String password) throws Exception {
        Store store = TestServer.start().store();
        JsonObject member;
        synchronized (store) {
            member = store.find("members", "phone", phone);
            if (member == null) {
                member = new JsonObject();
                member.addProperty("phone", phone);
                member.addProperty("money", "0.00");
                member.addProperty("password", MD5Util.getMD5Str(password));
                store.insert("members", "mid", member);
            }
        }
        Activity login = open(LoginActivity.class);
        click(login, R.id.ll_login_account);
        type(login, R.id.ed_phone, phone);
        type(login, R.id.ed_password, password);
        click(login, R.id.btn_login);
        if (Constant.account == null) {
            throw new AssertionError("login failed: " + screen(login));
        }
        return member;
    }

    /** One line per screen: its activity and what it shows. */
    public static String screen(Activity activity) {
        return "[" + activity.getClass().getSimpleName() + "] " + String.join(" | ", texts(activity));
    }
}
