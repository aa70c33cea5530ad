/*
 * Stand-in for the phone's media engine, used with MicroEmulator in place of microemu-midp's
 * Manager, which makes no player for audio/amr. It is not part of the MIDlet suite jar.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Manager {
    /**
     * AMR-NB speech bytes after each frame's header byte, by frame type; every frame lasts 20 ms.
     */
    private static final int[] frameBytes = {12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0};

    private Manager() {
    }

    /**
     * Reads the whole stream and returns a silent player as long as the clip. An AMR clip is timed
     * by its frames; any other content lasts no time.
     */
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (stream == null) {
            throw new IllegalArgumentException("stream is null");
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        while ((count = stream.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }

        byte[] data = out.toByteArray();
        long duration = 0L;
        if (data.length >= 6 && new String(data, 0, 6).equals("#!AMR\n")) {
            for (int i = 6; i < data.length; i += 1 + frameBytes[(data[i] >> 3) & 15]) {
                duration += 20000L;
            }
        }

        return new SilentPlayer(type, duration);
    }
}
