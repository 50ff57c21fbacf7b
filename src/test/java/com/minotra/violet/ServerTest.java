/*
 * Checks that a screen's request reaches the host set in RestClient and that the answer is shown.
 * The test runs its own JDK HttpServer on a free loopback port instead of the node server rule.
 * The handler records each request and answers any path with JSON whose fields echo the requested
 * star. The test then opens StarInfoFragment and waits until the echoed colour appears. After that
 * it checks the path, the query and a second field.
 */
package com.minotra.violet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jin.rainbow.net.RestClient;
import com.minotra.violet.fragment.StarInfoFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** A screen's request reaches the server on this machine, and the screen shows the answer. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    /**
     * Created inside the test and stopped in tearDown with no delay, so the port is freed after
     * each run.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void absoluteUrlGoesToTheConfiguredHostAndTheAnswerIsShown() throws Exception {
        final List<String> asked = new ArrayList<>();
        // Port 0 lets the system choose a free port, read back from getAddress() when RestClient's
        // host is set; backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The root context matches every request path, so any URL the screen builds is answered
        // and recorded.
        server.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // Records method, path and query from the server thread; the list is only read once
            // waitFor has seen the answer on screen.
            asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + "?" + query);
            // Keeps the lowercase letters after "star=", e.g. "a=1&star=shuangzi&b=2" gives
            // "shuangzi"; with no match replaceAll returns the whole query.
            String star = query.replaceAll(".*star=([a-z]+).*", "$1");
            // The colour echoes the star, so seeing "色-shuangzi" on screen proves the shown answer
            // is the one for this request.
            String day = "{\"lucky_color\":\"色-" + star + "\",\"lucky_num\":\"7\",\"summary_star\":3}";
            byte[] body = ("{\"showapi_res_code\":0,\"showapi_res_body\":{\"star\":\"" + star + "\",\"day\":" + day + "}}")
                    .getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, since the body holds
            // non-ASCII text.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        MainFiveActivity main = Robolectric.setupActivity(MainFiveActivity.class);
        // The host is set before the fragment that sends the request is started.
        RestClient.setApiHost("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Index 3 is expected to be sent as star=shuangzi.
        main.start(StarInfoFragment.newInstance(3));
        TestApp.waitFor(() -> {
            TextView color = main.findViewById(R.id.tv_star_color);
            return color != null && "色-shuangzi".equals(color.getText().toString());
        });
        // Exactly one request means the screen did not ask twice.
        assertEquals(1, asked.size());
        // Passing the recorded request as the message shows what was actually sent when the check
        // fails.
        assertTrue(asked.get(0), asked.get(0).startsWith("GET /872-1?") && asked.get(0).contains("star=shuangzi"));
        assertEquals("7", ((TextView) main.findViewById(R.id.tv_star_num)).getText().toString());
    }
}
