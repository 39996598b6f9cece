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

    /**
     * An ISO media file that players open and play: one second holding a single empty caption (a
     * tx3g text track, which needs no decoder), followed by a free box carrying the text. It shows
     * no picture.
     */
    static byte[] mp4(String from) {
        byte[] text = from.getBytes(StandardCharsets.UTF_8);
        byte[] ftyp = box("ftyp", ascii("isom"), ints(0x200), ascii("isommp41"));
        // Times are in milliseconds (timescale 1000), the duration is 1000; rate and volume 1.0.
        byte[] mvhd = box("mvhd", ints(0, 0, 0, 1000, 1000, 0x10000), new byte[] {1, 0}, new byte[10], ints(MATRIX), new byte[24], ints(2));
        byte[] tkhd = box("tkhd", ints(3, 0, 0, 1, 0, 1000, 0, 0), new byte[8], ints(MATRIX), ints(0, 0));
        byte[] mdhd = box("mdhd", ints(0, 0, 0, 1000, 1000), new byte[] {0x15, (byte) 0xc7, 0, 0}); // language "eng"
        byte[] hdlr = box("hdlr", ints(0, 0), ascii("text"), new byte[13]);
        byte[] tx3g = box("tx3g", new byte[6], new byte[] {0, 1}, ints(0), new byte[] {0, 0}, ints(0), new byte[8], new byte[12]);
        byte[] sample = new byte[2]; // a caption of zero characters
        byte[] stbl = box("stbl", box("stsd", ints(0, 1), tx3g), box("stts", ints(0, 1, 1, 1000)),
                box("stsc", ints(0, 1, 1, 1, 1)), box("stsz", ints(0, 0, 1, sample.length)), box("stco", ints(0, 1, 0)));
        byte[] moov = box("moov", mvhd, box("trak", tkhd, box("mdia", mdhd, hdlr, box("minf", box("nmhd", ints(0)), stbl))));
        int mdat = ftyp.length + moov.length;
        ByteBuffer b = ByteBuffer.allocate(mdat + 8 + sample.length + 8 + text.length);
        b.put(ftyp).put(moov).putInt(mdat - 4, mdat + 8); // the stco entry, the last field of moov: where the sample is
        b.put(box("mdat", sample)).put(box("free", text));
        return b.array();
    }

    private static final int[] MATRIX = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};

    private static byte[] box(String type, byte[]... parts) {
        int size = 8;
        for (byte[] p : parts) size += p.length;
        ByteBuffer b = ByteBuffer.allocate(size).putInt(size).put(ascii(type));
        for (byte[] p : parts) b.put(p);
        return b.array();
    }

    private static byte[] ints(int... values) {
        ByteBuffer b = ByteBuffer.allocate(4 * values.length);
        for (int v : values) b.putInt(v);
        return b.array();
    }

    private static byte[] ascii(String s) { return s.getBytes(StandardCharsets.US_ASCII); }
}
