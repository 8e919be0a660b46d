/*
 * Stand-in for the store's server behind the purchase screen (a billing service, not rebuilt
 * here), served by MockWebServer on 127.0.0.1 with a free port. It registers users and finds them
 * by token, answering with ResponseDto and ResponseStatus. It also plays the store's purchase
 * page: the page reports an unpaid order unless a test's own call to markPaid paid it.
 */
package com.zalsavik.dokan.standin;

import com.google.gson.Gson;
import com.zalsavik.dokan.common.dto.ResponseDto;
import com.zalsavik.dokan.common.dto.ResponseStatus;
import com.zalsavik.dokan.common.dto.UserInformationDto;
import com.zalsavik.dokan.sdk.bridge.PurchaseJsBridge;

import java.io.IOException;
import java.net.InetAddress;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class StoreServer {
    private static final String USER_PATH = "/api/user/";

    private final MockWebServer server = new MockWebServer();
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    private final Set<String> paidTokens = new HashSet<>();
    private final Gson gson = new Gson();

    /** Starts serving and returns the base address to give RequestHelper.setBaseUrl. */
    public String start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (!request.getPath().startsWith(USER_PATH)) {
                    return new MockResponse().setResponseCode(404);
                }
                // the token as the screen sent it: Retrofit percent-encodes it in the path
                String token = request.getRequestUrl().pathSegments().get(2);
                if ("POST".equals(request.getMethod())) {
                    return answer(user(register(token)), ResponseStatus.SUCCESS);
                }
                String userId = userIds.get(token);
                return userId == null ? answer(null, ResponseStatus.USER_NOT_FOUNDED)
                        : answer(user(userId), ResponseStatus.SUCCESS);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        return server.url("/").toString();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Registers a user for the token, once; gives the user's id. */
    public String register(String token) {
        String candidate = "user-" + (userIds.size() + 1);
        String existing = userIds.putIfAbsent(token, candidate);
        return existing == null ? candidate : existing;
    }

    /** How many requests the screen made. */
    public int requestCount() {
        return server.getRequestCount();
    }

    /** A test's own call: the order of this token is paid. */
    public synchronized void markPaid(String token) {
        paidTokens.add(token);
    }

    /**
     * The purchase page, done: it calls the PurchaseBridge the screen registered with the order's
     * result address and status (SUCCESS when paid, ORDER_NOT_FOUNDED otherwise).
     */
    public synchronized void finishPurchasePage(PurchaseJsBridge bridge, String token) {
        ResponseStatus status = paidTokens.contains(token) ? ResponseStatus.SUCCESS : ResponseStatus.ORDER_NOT_FOUNDED;
        bridge.onComplete(server.url("/purchase/result/" + token).toString(), status.getValue());
    }

    private static UserInformationDto user(String userId) {
        UserInformationDto user = new UserInformationDto();
        user.setUserId(userId);
        return user;
    }

    private MockResponse answer(UserInformationDto user, ResponseStatus status) {
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody(gson.toJson(new ResponseDto<>(user, status.getValue())));
    }
}
