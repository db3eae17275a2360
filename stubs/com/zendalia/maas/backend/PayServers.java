// Stand-in for the payment providers' servers (WeChat Pay, Alipay): a merchant server places an
// order with them, naming the URL where it wants to hear of the payment; when the user pays in the
// WeChat Pay or Alipay stand-in, the provider notifies that URL (a form POST of out_trade_no).
// The orders live in a JDK map in the system properties, so every class loader sees the same ones.
package com.zendalia.maas.backend;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PayServers {

    private static final String ORDERS_KEY = "maas.payServers.orders";

    private PayServers() {
    }

    /** Places an order; returns its trade number (WeChat's prepay id, Alipay's out_trade_no). */
    public static String placeOrder(String notifyUrl) {
        String tradeNo = UUID.randomUUID().toString().replace("-", "");
        orders().put(tradeNo, notifyUrl);
        return tradeNo;
    }

    /** The user paid this trade: the merchant's notify URL hears of it once. */
    public static void paid(String tradeNo) {
        String notifyUrl = tradeNo == null ? null : orders().remove(tradeNo);
        if (notifyUrl == null) {
            return;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(notifyUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            byte[] form = ("out_trade_no=" + URLEncoder.encode(tradeNo, StandardCharsets.UTF_8)
                    + "&trade_status=SUCCESS").getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form);
            }
            // The answer code is read but not checked, and the notify is sent only once. WeChat
            // Pay and Alipay resend a notification until the merchant acknowledges it.
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            throw new IllegalStateException("payment notify failed: " + notifyUrl, e);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> orders() {
        return (Map<String, String>) System.getProperties()
                .computeIfAbsent(ORDERS_KEY, k -> new ConcurrentHashMap<String, String>());
    }
}
