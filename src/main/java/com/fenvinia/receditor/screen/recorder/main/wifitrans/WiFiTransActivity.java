package com.fenvinia.receditor.screen.recorder.main.wifitrans;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Wi-Fi transfer: while open, serves the recordings folder over HTTP on the Wi-Fi network, so a
 * browser on the same network can list and download the videos at the address shown.
 */
public class WiFiTransActivity extends AppCompatActivity {
    private ServerSocket server;
    private File folder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.durec_wifi_trans_activity);
        String output = MyApplication.getInstance() == null ? null : MyApplication.getInstance().getOutputPath();
        folder = TextUtils.isEmpty(output) ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES) : new File(output);
        TextView address = findViewById(R.id.durec_wifi_trans_address);
        try {
            server = new ServerSocket(0);
            address.setText(getString(R.string.durec_wifi_trans_address, wifiAddress(), server.getLocalPort()));
            Thread thread = new Thread(this::serve, "WiFiTrans");
            thread.setDaemon(true);
            thread.start();
        } catch (Exception e) {
            address.setText(R.string.durec_wifi_trans_failed);
        }
    }

    private String wifiAddress() {
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifi == null ? 0 : wifi.getConnectionInfo().getIpAddress();
        return String.format(Locale.US, "%d.%d.%d.%d", ip & 0xff, ip >> 8 & 0xff, ip >> 16 & 0xff, ip >> 24 & 0xff);
    }

    private void serve() {
        while (server != null && !server.isClosed()) {
            try (Socket socket = server.accept()) {
                socket.setSoTimeout(10000);
                String line = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
                String path = line == null ? "/" : line.split(" ")[1];
                OutputStream out = socket.getOutputStream();
                File file = new File(folder, URLDecoder.decode(path.substring(1), "UTF-8"));
                if (path.length() > 1 && file.isFile() && folder.equals(file.getParentFile())) {
                    out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: "
                            + file.length() + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    try (InputStream in = new FileInputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    }
                } else {
                    StringBuilder html = new StringBuilder("<html><body><h1>Recordings</h1><ul>");
                    File[] files = folder.listFiles();
                    if (files != null) {
                        for (File f : files) {
                            if (f.isFile()) {
                                String name = URLEncoder.encode(f.getName(), "UTF-8").replace("+", "%20");
                                html.append("<li><a href=\"/").append(name).append("\">").append(f.getName()).append("</a></li>");
                            }
                        }
                    }
                    byte[] body = html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8);
                    out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/html; charset=utf-8\r\nContent-Length: "
                            + body.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                    out.write(body);
                }
                out.flush();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        try {
            if (server != null) {
                server.close();
            }
        } catch (Exception ignored) {
        }
        server = null;
        super.onDestroy();
    }
}
