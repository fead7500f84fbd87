package com.beldelin.platform.android.klTracking;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pings a host with the system's ping command and reads the round-trip time and TTL of its
 * reply into the entity.
 */
public class PingNet {

    private static final Pattern TIME = Pattern.compile("time=([0-9.]+)");
    private static final Pattern TTL = Pattern.compile("ttl=([0-9]+)");

    public static PingNetEntity ping(PingNetEntity entity) {
        if (TextUtils.isEmpty(entity.getIp())) {
            return entity;
        }
        // ping waits whole seconds
        int seconds = Math.max(1, (entity.getTimeOut() + 999) / 1000);
        try {
            Process process = new ProcessBuilder("ping", "-c", String.valueOf(entity.getPingCount()),
                    "-W", String.valueOf(seconds), entity.getIp()).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher time = TIME.matcher(line);
                Matcher ttl = TTL.matcher(line);
                if (time.find() && ttl.find()) {
                    entity.setPingTime(time.group(1));
                    entity.setPingTTL(ttl.group(1));
                }
            }
            reader.close();
            process.waitFor();
        } catch (Exception e) {
            // the ping could not run: the time and TTL stay ""
        }
        return entity;
    }
}
