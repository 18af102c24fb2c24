/*
 * Drives requests through MyHttpUtil.getData against a local MallServer and checks both what
 * reached the server and what came back. The server is started once for the whole class. Each test
 * makes a Reply and passes a ResultCallback that fills it. It then blocks in TestServer.await
 * until the callback sets done, and only after that reads the reply and the TestServer records.
 * The member test reuses one Reply and one callback for two calls. It also sets the static
 * Constant.cache_token, which member requests pick up.
 */
package zalravia.mall;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.privomex.framework.okhttp.callback.ResultCallback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import mallserver.MallServer;
import okhttp3.Call;
import zalravia.mall.constant.Constant;
import zalravia.mall.model.General;
import zalravia.mall.model.HomeInfo;
import zalravia.mall.model.MemberOrderNum;
import zalravia.mall.util.MyHttpUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** The request path every job rests on: MyHttpUtil, ParseUtil's URLs, the okhttp wrapper, the server. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    /**
     * Set once in startServer; tests use its store to seed members and orders and to mint cache
     * tokens.
     */
    private static MallServer server;

    /**
     * Runs once before all tests, so every test shares one server and one store, and rows a test
     * adds stay for the tests after it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    /** Collects what a ResultCallback gets, and the thread it gets it on. */
    static class Reply<T> {
        /**
         * Filled by onResponse; stays null when onError runs instead.
         */
        T response;
        /**
         * Filled by onError; tests assert it is null before they trust response.
         */
        Exception error;
        /**
         * The thread that ran onResponse, compared below with the main looper's thread.
         */
        Thread thread;
        /**
         * The flag TestServer.await polls. Each callback sets it after the other fields, so once
         * the wait ends, those fields already hold the result.
         */
        boolean done;
    }

    /**
     * Starts one request and waits for its callback. It returns the same Reply it was given, so
     * the callback must write into that object for the wait to end.
     */
    private static <T> Reply<T> run(int type, java.util.List<String> info, Reply<T> reply,
                                    ResultCallback<T> callback) throws InterruptedException {
        // The info list is passed in its given order; the first test shows that order becoming the
        // order of the posted form fields.
        MyHttpUtil.getInstance(RuntimeEnvironment.getApplication()).getData(type, info, callback);
        TestServer.await(() -> reply.done);
        return reply;
    }

    /**
     * Type 22 with a phone and "0" is expected to post to sendValidCode. The URL carries that
     * endpoint's daily token, and the body is the two values in list order.
     */
    @Test
    public void listCallPostsItsFieldsInOrderToTheTokenUrlAndDeliversTheModelOnTheMainThread() throws Exception {
        Reply<General> reply = new Reply<>();
        run(22, Arrays.asList("13900000001", "0"), reply, new ResultCallback<General>() {
            @Override
            public void onError(Call call, Exception e) {
                reply.error = e;
                reply.done = true;
            }

            @Override
            public void onResponse(General response) {
                reply.response = response;
                reply.thread = Thread.currentThread();
                reply.done = true;
            }
        });
        // Read only after the await, so the request has already been answered and recorded.
        TestServer.Sent sent = TestServer.last("sendValidCode");
        assertEquals(MallServer.API_PATH + "sendValidCode/token/" + MallServer.dailyToken("sendValidCode"), sent.path);
        assertEquals("phone=13900000001&type=0", sent.body);
        assertNull(reply.error);
        assertEquals("10000", reply.response.getErr_code());
        assertEquals("发送成功", reply.response.getResult());
        // The callback must run on the main looper's thread, not on the thread that did the
        // network call.
        assertSame(Looper.getMainLooper().getThread(), reply.thread);
    }

    @Test
    public void memberCallsCarryTheCacheTokenAndAStaleOneIsRefused() throws Exception {
        // Seeds one member and one order for it with order_status "0". A fresh cache token for
        // that member goes into Constant.cache_token, which the next request's URL reads.
        JsonObject member = new JsonObject();
        member.addProperty("phone", "13900000002");
        String mid = server.store().insert("members", "mid", member);
        JsonObject order = new JsonObject();
        order.addProperty("mid", mid);
        order.addProperty("order_status", "0");
        server.store().table("orders").add(order);
        Constant.cache_token = server.store().newCacheToken(member);

        Reply<MemberOrderNum> reply = new Reply<>();
        ResultCallback<MemberOrderNum> callback = new ResultCallback<MemberOrderNum>() {
            @Override
            public void onError(Call call, Exception e) {
                reply.error = e;
                reply.done = true;
            }

            @Override
            public void onResponse(MemberOrderNum response) {
                reply.response = response;
                reply.done = true;
            }
        };
        // Type 38 with the member id; its URL must append /cache_token/ and the current token
        // after the daily token.
        run(38, Collections.singletonList(mid), reply, callback);
        assertEquals(MallServer.API_PATH + "getMemberDataNum/token/" + MallServer.dailyToken("getMemberDataNum")
                + "/cache_token/" + Constant.cache_token, TestServer.last("getMemberDataNum").path);
        assertEquals("10000", reply.response.getErr_code());
        // The single seeded order with status "0" is counted in unpay_num, so the count is 1.
        assertEquals(1, reply.response.getResult().getUnpay_num());

        // The store never issued this token. done is reset because the same Reply is reused; left
        // true, the next wait would return at once with the old response.
        Constant.cache_token = "stale";
        reply.done = false;
        run(38, Collections.singletonList(mid), reply, callback);
        // The refused token comes back as a response whose err_code is not "10000", not through
        // onError.
        assertEquals("10032", reply.response.getErr_code());
    }

    @Test
    public void homePageIsAnsweredWithTheSeededGoods() throws Exception {
        Reply<HomeInfo> reply = new Reply<>();
        // Uses the getData overload that takes a map, here empty, and waits inline, because run
        // only accepts a list.
        MyHttpUtil.getInstance(RuntimeEnvironment.getApplication()).getData(106, new HashMap<String, String>(),
                new ResultCallback<HomeInfo>() {
                    @Override
                    public void onError(Call call, Exception e) {
                        reply.error = e;
                        reply.done = true;
                    }

                    @Override
                    public void onResponse(HomeInfo response) {
                        reply.response = response;
                        reply.done = true;
                    }
                });
        TestServer.await(() -> reply.done);
        assertNull(reply.error);
        HomeInfo.HomeInfoBean home = reply.response.getResult();
        // The first item of the first goods section must match the seeded home data, name and
        // price as strings.
        assertEquals("红富士苹果 5斤装", home.getGoods().get(0).getInfo().get(0).getGoods_name());
        assertEquals("39.90", home.getGoods().get(0).getInfo().get(0).getShop_price());
        assertEquals(3, home.getCarousel_advertising().size());
        assertNotNull(home.getNotice());
    }
}
