/*
 * Stands in for the SDK's server, which can't be had: it answers RequestManager's form POSTs with
 * {"status":bool,"info":...}. Sign-in is a plain stand-in (a new account each time, no password);
 * pay is a billing stand-in that records each order and answers unpaid unless a test sets paid.
 */
package com.lanvadex.stub;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class SdkServerStub implements HttpHandler {
    /** The orders and game reports received, each with all its fields. */
    public final List<Map<String, String>> orders = new ArrayList<>();
    public final List<Map<String, String>> reports = new ArrayList<>();
    /** Only a test's own call sets this. */
    public boolean paid;
    private final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    private final HttpServer server;
    private int lastUid = 10000;

    static class Gift {
        int id;
        String name;
        String desc;
        transient ArrayDeque<String> codes;

        Gift(int id, String name, String desc, String... codes) {
            this.id = id;
            this.name = name;
            this.desc = desc;
            this.codes = new ArrayDeque<>(Arrays.asList(codes));
        }
    }

    /** Starts on the host and port of address, the app's zs_server setting. */
    public SdkServerStub(String address) throws IOException {
        gifts.put(1, new Gift(1, "新手礼包", "金币x100", "NEW-0001", "NEW-0002"));
        gifts.put(2, new Gift(2, "VIP礼包", "钻石x10", "VIP-0001"));
        URI uri = URI.create(address);
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] field = pair.split("=", 2);
            if (field.length == 2) {
                form.put(URLDecoder.decode(field[0], StandardCharsets.UTF_8), URLDecoder.decode(field[1], StandardCharsets.UTF_8));
            }
        }
        Map<String, Object> answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/init":
                answer = answer(true, Map.of("isexit", true));
                break;
            case "/login":
                answer = answer(true, Map.of("uid", String.valueOf(++lastUid), "token", UUID.randomUUID().toString()));
                break;
            case "/pay":
                orders.add(form);
                answer = paid ? answer(true, form) : answer(false, "订单未支付");
                break;
            case "/report":
                reports.add(form);
                answer = answer(true, "ok");
                break;
            case "/gift/list":
                List<Gift> left = new ArrayList<>();
                for (Gift gift : gifts.values()) {
                    if (!gift.codes.isEmpty()) {
                        left.add(gift);
                    }
                }
                answer = left.isEmpty() ? answer(false, "暂无礼包") : answer(true, left);
                break;
            case "/gift/code":
                Gift gift = gifts.get(Integer.valueOf(form.getOrDefault("id", "0")));
                if (gift == null) {
                    answer = answer(false, "礼包不存在");
                } else if (gift.codes.isEmpty()) {
                    answer = answer(false, "礼包已领完");
                } else {
                    answer = answer(true, Map.of("code", gift.codes.poll()));
                }
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
        }
        byte[] body = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, Object> answer(boolean status, Object info) {
        return Map.of("status", status, "info", info);
    }
}
