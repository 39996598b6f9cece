// Local stand-in for the app's backend server (used by the tests and the start command):
// small media files made from a text (the file name or a request), so every served URL has content.
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

final class Media {
    private Media() {}

    static String contentType(String name) {
        String n = name.toLowerCase();
        if (n.endsWith(".mp4")) return "video/mp4";
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
        if (n.endsWith(".png")) return "image/png";
        if (n.endsWith(".mp3")) return "audio/mpeg";
        if (n.endsWith(".wav")) return "audio/wav";
        if (n.endsWith(".json")) return "application/json";
        return "application/octet-stream";
    }

    /** A file of the kind its name says, with content derived from {@code from}. */
    static byte[] forName(String name, String from) {
        String type = contentType(name);
        if (type.equals("image/jpeg")) return image("jpg", name, from);
        if (type.equals("image/png")) return image("png", name, from);
        if (type.startsWith("audio/")) return wav(from, 1.0);
        if (type.equals("video/mp4")) return mp4(from);
        return from.getBytes(StandardCharsets.UTF_8);
    }

    /** A small picture: one colour from the text, with a lighter band. Portrait or landscape by name. */
    static byte[] image(String format, String name, String from) {
        int w = 96, h = 96;
        if (name.contains("9_16")) { w = 90; h = 160; } else if (name.contains("16_9")) { w = 160; h = 90; }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Color c = new Color(from.hashCode() & 0xFFFFFF);
        Graphics2D g = img.createGraphics();
        g.setColor(c);
        g.fillRect(0, 0, w, h);
        g.setColor(c.brighter());
        g.fillRect(0, h / 3, w, h / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A PCM WAV (8 kHz, 16 bit, mono) holding a tone whose pitch comes from the text. */
    static byte[] wav(String from, double seconds) {
        int rate = 8000, samples = (int) (rate * seconds);
        double freq = 200 + Math.floorMod(from.hashCode(), 600);
        ByteBuffer b = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2)
                .put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) b.putShort((short) (Math.sin(2 * Math.PI * freq * i / rate) * 8000));
        return b.array();
    }

    /** An ISO media file head (ftyp box) followed by a free box carrying the text. Not playable media. */
    static byte[] mp4(String from) {
        byte[] text = from.getBytes(StandardCharsets.UTF_8);
        ByteBuffer b = ByteBuffer.allocate(24 + 8 + text.length);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8 + text.length).put("free".getBytes(StandardCharsets.US_ASCII)).put(text);
        return b.array();
    }
}
