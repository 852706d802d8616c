/*
 * Stand-in for the WAD device library: the real one wraps a native library that finds a WAD audio
 * server over Wi-Fi, tunes its channels and records them. This plain stand-in finds the server
 * given from outside through system properties:
 *   wad.server    the server's name; when it is not set, no server is found
 *   wad.channels  the channel names, separated by ';', each "name" or "name|info"
 * Like the native library, its state is one per process, shared by every instance.
 */
package com.cinet.libwadc;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LibWadc {

    private static String serverName;
    private static String[] channels = new String[0];
    private static int currentChannel = -1;
    private static FileOutputStream recording;

    public void init(Context context, int audioBufferLevel) {
        serverName = System.getProperty("wad.server");
        String list = System.getProperty("wad.channels", "");
        channels = list.isEmpty() ? new String[0] : list.split(";");
        for (int i = 0; i < channels.length; i++) {
            channels[i] = channels[i].replace('|', '\n');
        }
        currentChannel = -1;
    }

    public void destroy() {
        serverName = null;
    }

    public boolean foundServer() {
        return serverName != null && !serverName.isEmpty();
    }

    public String getServerName() {
        return foundServer() ? serverName : null;
    }

    public int getTotalChannelCount() {
        return foundServer() ? channels.length : 0;
    }

    public String getChannelName(int channel) {
        return channel >= 0 && channel < getTotalChannelCount() ? channels[channel] : null;
    }

    public int getCurrentChannelNumber() {
        return currentChannel;
    }

    public void setChannel(int channel) {
        if (channel >= 0 && channel < getTotalChannelCount())
            currentChannel = channel;
    }

    public void startRecord(Context context) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Music/cinet-audio");
        dir.mkdirs();
        String name = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + ".aac";
        try {
            recording = new FileOutputStream(new File(dir, name));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopRecord() {
        try {
            if (recording != null)
                recording.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        recording = null;
    }
}
