/*
 * Reads a text playlist line by line. For each line longer than ten characters that starts with
 * "#", it extracts a number and an address and appends them as a Stream to the holder's list. Any
 * failure clears the list, so after an error it is empty rather than partly filled.
 */
package app.download;

import app.model2.VideoInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class PlaylistParser implements Runnable {

    public final SourceListHolder holder;
    public final String url;

    public PlaylistParser(SourceListHolder holder, String url) {
        this.holder = holder;
        this.url = url;
    }

    @Override
    public void run() {
        // The reader, and with it the network stream, closes however the reading ends.
        try (BufferedReader reading = new BufferedReader(new InputStreamReader(new URL(this.url).openConnection().getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reading.readLine()) != null) {
                // Short lines, including blank ones, are ignored.
                if (line.length() > 10) {
                    // Is Line Tag
                    if (line.startsWith("#")) {
                        String attributes = line.substring(line.indexOf("E=") + 3);
                        String resolution = attributes.substring(0, attributes.indexOf("\""));
                        // A non-numeric value throws here and, through the catch, discards every
                        // stream gathered so far.
                        final int pixel = Integer.parseInt(resolution, 10);
                        String streamUrl = attributes.substring(attributes.indexOf("URI=") + 5, attributes.indexOf("#"));
                        this.holder.sources.add(new VideoInfo.Stream(pixel, 0, streamUrl, 0L));
                    }
                }
            }
        } catch (Exception e) {
            this.holder.sources.clear();
            e.printStackTrace();
        }
    }
}
