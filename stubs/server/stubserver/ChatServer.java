package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.CountDownLatch;

import static stubserver.StubServer.m;

/**
 * In-memory replacement of the chat server for runs and tests, bound to 127.0.0.1 only. One WebSocket per order at
 * /chat/orders/{id} (the path GET orders/{id}/chat gives), speaking JSON-RPC 2.0 as com.gartebex.chat.ui.MessagingViewModel
 * reads it: on join the order's messages (chat.messagesFound); chat.sendMessage {text} is kept and acknowledged with
 * chat.messageSent {messageId} under the request's id; driverSays relays a message of the stand-in driver (chat.messageReceived).
 */
public final class ChatServer extends WebSocketServer {
    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final Map<Long, List<Map<String, Object>>> chats = new HashMap<>();
    final Map<Long, Deque<WebSocket>> joined = new HashMap<>();
    final CountDownLatch started = new CountDownLatch(1);
    final Object lock = new Object(); // not the server's monitor: stop() holds that while it waits for onClose
    int nextId = 1;

    public ChatServer(int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        setReuseAddr(true);
        // Java-WebSocket's selector can end a write pass just as a reply is queued and leave that reply unsent until the
        // next write; its ping every 2 s is such a write, so no reply waits longer.
        setConnectionLostTimeout(2);
    }

    /** The base the app's chat path is appended to (System property gartebex.chat.url). */
    public String url() { return "http://127.0.0.1:" + getPort(); }

    /** Starts and waits until the port is bound. */
    @Override
    public void start() {
        super.start();
        try { started.await(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    /** The messages kept for the order, oldest first. */
    public List<Map<String, Object>> messages(long orderId) {
        synchronized (lock) {
            return new ArrayList<>(chats.computeIfAbsent(orderId, k -> new ArrayList<>()));
        }
    }

    /**
     * The stand-in driver writes to the order's chat: kept, and sent to the passenger's newest open connection (the app
     * may join twice while its first connection is still opening; it should get each message once).
     */
    public void driverSays(long orderId, String text) {
        synchronized (lock) {
            Map<String, Object> msg = add(orderId, m("id", 1L, "fullName", "Driver", "callSign", "1"), text, "Driver");
            log("driver -> " + orderId + ": " + text);
            Deque<WebSocket> conns = joined.getOrDefault(orderId, new ArrayDeque<>());
            for (Iterator<WebSocket> it = conns.descendingIterator(); it.hasNext(); ) {
                WebSocket c = it.next();
                if (c.isOpen()) {
                    c.send(gson.toJson(m("jsonrpc", "2.0", "method", "chat.messageReceived", "params", m("message", msg))));
                    break;
                }
            }
        }
    }

    private Map<String, Object> add(long orderId, Map<String, Object> sender, String text, String source) {
        Map<String, Object> msg = m("id", nextId++, "sender", sender, "text", text, "source", source, "status", "Received",
                "createdAt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS")));
        chats.computeIfAbsent(orderId, k -> new ArrayList<>()).add(msg);
        return msg;
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        synchronized (lock) {
            String path = conn.getResourceDescriptor().replaceAll("[?#].*", "");
            if (!path.matches("/chat/orders/\\d+")) { conn.close(1008, "No such chat: " + path); return; }
            long orderId = Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
            conn.setAttachment(orderId);
            joined.computeIfAbsent(orderId, k -> new ArrayDeque<>()).add(conn);
            log("join " + path);
            conn.send(found(orderId));
        }
    }

    private String found(long orderId) {
        return gson.toJson(m("jsonrpc", "2.0", "method", "chat.messagesFound", "params", m("messages", messages(orderId))));
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        synchronized (lock) {
            log("<- " + text);
            Object id = null;
            Map<String, Object> out;
            try {
                JsonObject req = new JsonParser().parse(text).getAsJsonObject();
                JsonElement e = req.get("id");
                id = e == null || e.isJsonNull() ? null : e.getAsLong();
                String method = req.has("method") ? req.get("method").getAsString() : "";
                long orderId = conn.getAttachment();
                switch (method) {
                    case "chat.sendMessage": {
                        JsonObject params = req.getAsJsonObject("params");
                        String body = params == null || !params.has("text") ? null : params.get("text").getAsString();
                        if (body == null || body.isBlank()) { out = error(id, -32602, "Empty text"); break; }
                        Map<String, Object> msg = add(orderId, m("id", 0L, "fullName", null, "callSign", null), body, "Passenger");
                        out = m("jsonrpc", "2.0", "method", "chat.messageSent", "params", m("messageId", msg.get("id")), "id", id);
                        break;
                    }
                    case "chat.getAllMessages": conn.send(found(orderId)); return;
                    default: out = error(id, -32601, "Method not found: " + method);
                }
            } catch (RuntimeException ex) {
                out = error(id, -32700, String.valueOf(ex));
            }
            String reply = gson.toJson(out);
            log("-> " + reply);
            conn.send(reply);
        }
    }

    private static Map<String, Object> error(Object id, int code, String message) {
        return m("jsonrpc", "2.0", "error", m("code", code, "message", message), "id", id);
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        synchronized (lock) {
            joined.values().forEach(d -> d.remove(conn));
            log("leave " + code);
        }
    }

    @Override public void onError(WebSocket conn, Exception ex) { log("error " + ex); }
    @Override public void onStart() { started.countDown(); }

    void log(String line) { System.out.println("[chatserver] " + line); }

    /** Starts the replacement; the argument is the port (0 = any free one). Each input line "orderId text" is a driver's message. */
    public static void main(String[] args) throws Exception {
        ChatServer server = new ChatServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        server.start();
        System.out.println("chat " + server.url());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] p = line.trim().split("\\s+", 2);
            if (p.length == 2 && p[0].matches("\\d+")) server.driverSays(Long.parseLong(p[0]), p[1]);
        }
    }
}
