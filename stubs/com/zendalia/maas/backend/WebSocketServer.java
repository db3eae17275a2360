// Stand-in for the app's backend server: its websocket endpoints (RFC 6455, server side: the
// opening handshake, unmasking the client's frames, text frames out, close and ping answered).
// Sockets are kept by request path, e.g. /lty-maas-vcard/myWs/{userId}.
package com.zendalia.maas.backend;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class WebSocketServer {

    private static final String ACCEPT_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";
    /** JVM-wide key of the path -> open sockets map (shared by every class loader, as the SMS codes). */
    private static final String SOCKETS_KEY = "maas.backend.webSockets";

    private WebSocketServer() {
    }

    /** Listens on localhost:port; each connection is served on its own daemon thread. */
    static void start(int port) throws IOException {
        ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            while (true) {
                Socket socket = server.accept();
                daemon(() -> serve(socket));
            }
        });
        System.out.println("Backend stand-in websocket on ws://localhost:" + server.getLocalPort() + "/");
    }

    /** Sends text to every socket open on path; returns how many got it. */
    static int send(String path, String text) {
        List<Socket> open = sockets().get(path);
        int sent = 0;
        if (open == null) {
            return 0;
        }
        for (Socket socket : open) {
            try {
                writeFrame(socket, 0x1, text.getBytes(StandardCharsets.UTF_8));
                sent++;
            } catch (IOException e) {
                open.remove(socket);
            }
        }
        return sent;
    }

    private static void serve(Socket socket) throws IOException {
        InputStream in = socket.getInputStream();
        String[] requestLine = readLine(in).split(" ");
        String key = null;
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key")) {
                key = line.substring(colon + 1).trim();
            }
        }
        OutputStream out = socket.getOutputStream();
        if (key == null || requestLine.length < 2) {
            out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            socket.close();
            return;
        }
        String path = requestLine[1];
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept(key) + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
        List<Socket> open = sockets().computeIfAbsent(path, p -> new CopyOnWriteArrayList<>());
        open.add(socket);
        try {
            readFrames(socket);
        } finally {
            open.remove(socket);
            socket.close();
        }
    }

    /** Reads the client's frames until it closes: a close is answered with a close, a ping with a pong. */
    private static void readFrames(Socket socket) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        while (true) {
            int first = in.readUnsignedByte();
            int second = in.readUnsignedByte();
            long length = second & 0x7F;
            if (length == 126) {
                length = in.readUnsignedShort();
            } else if (length == 127) {
                length = in.readLong();
            }
            byte[] mask = new byte[4];
            if ((second & 0x80) != 0) {
                in.readFully(mask);
            }
            byte[] payload = new byte[(int) length];
            in.readFully(payload);
            for (int i = 0; i < payload.length; i++) {
                payload[i] ^= mask[i % 4];
            }
            int opcode = first & 0x0F;
            if (opcode == 0x8) {
                writeFrame(socket, 0x8, payload);
                return;
            } else if (opcode == 0x9) {
                writeFrame(socket, 0xA, payload);
            }
        }
    }

    /** One unmasked, final frame (the server never masks). */
    private static void writeFrame(Socket socket, int opcode, byte[] payload) throws IOException {
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        frame.write(0x80 | opcode);
        if (payload.length < 126) {
            frame.write(payload.length);
        } else if (payload.length < 65536) {
            frame.write(126);
            frame.write(payload.length >> 8);
            frame.write(payload.length);
        } else {
            frame.write(127);
            for (int shift = 56; shift >= 0; shift -= 8) {
                frame.write((int) ((long) payload.length >> shift));
            }
        }
        frame.write(payload);
        synchronized (socket) {
            OutputStream out = socket.getOutputStream();
            out.write(frame.toByteArray());
            out.flush();
        }
    }

    private static String accept(String key) {
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1")
                    .digest((key + ACCEPT_GUID).getBytes(StandardCharsets.US_ASCII));
            return Base64.getEncoder().encodeToString(sha1);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One header line without its CRLF. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                throw new IOException("connection closed in the handshake");
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private interface Job {
        void run() throws IOException;
    }

    private static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (IOException e) {
                // the peer went away
            }
        }, "backend-websocket");
        thread.setDaemon(true);
        thread.start();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, List<Socket>> sockets() {
        return (Map<String, List<Socket>>) System.getProperties()
                .computeIfAbsent(SOCKETS_KEY, k -> new ConcurrentHashMap<String, List<Socket>>());
    }
}
