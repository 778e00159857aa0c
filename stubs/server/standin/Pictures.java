// Stand-in for the app's web service, which can't be had: placeholder pictures (PNG shapes, radar GIF loop, legends).
package standin;

import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.*;
import javax.imageio.metadata.*;
import javax.imageio.stream.ImageOutputStream;

/** Pictures drawn here from their names and parameters; nothing fetched. */
final class Pictures {
    private Pictures() { }

    /** A colour of its own for each name. */
    static Color colour(String name) {
        int h = name.hashCode();
        return Color.getHSBColor(((h >>> 8) & 0xffff) / 65536f, 0.35f + (h & 0x3f) / 160f, 0.6f + ((h >>> 24) & 0x3f) / 160f);
    }

    /** One solid shape filling w x h: backgrounds, spines and thumbnails a full rectangle, the rest an oval, rounded box or triangle. */
    static byte[] shape(String name, int w, int h) throws IOException {
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = start(im);
        g.setColor(colour(name));
        if (name.contains("_bg_") || name.startsWith("spine") || name.startsWith("thumb_")) {
            g.fillRect(0, 0, w, h);
        } else {
            switch (Math.floorMod(name.hashCode(), 3)) {
                case 0: g.fillOval(0, 0, w, h); break;
                case 1: g.fillRoundRect(0, 0, w, h, Math.max(2, w / 3), Math.max(2, h / 3)); break;
                default: g.fillPolygon(new int[]{w / 2, w, 0}, new int[]{0, h, h}, 3);
            }
        }
        g.dispose();
        return png(im);
    }

    /** A colour bar: rain intensities for the top legend, snow for the bottom one. */
    static byte[] legend(String name, int w, int h) throws IOException {
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = start(im);
        boolean snow = name.contains("bottom");
        g.setPaint(new GradientPaint(0, 0, snow ? new Color(180, 210, 255) : new Color(60, 200, 80),
                w, 0, snow ? Color.WHITE : new Color(220, 40, 40)));
        g.fillRect(0, 0, w, h);
        g.dispose();
        return png(im);
    }

    /**
     * Radar frames around a place: a map tint from the place, the place marked in the middle, and a
     * precipitation cell (rain green, snow white, otherwise faint) drifting west to east.
     */
    static List<BufferedImage> radar(double lat, double lon, int zoom, int w, int h, Forecast.Wx now, int frames) {
        List<BufferedImage> out = new ArrayList<>();
        Color map = colour("map" + Math.round(lat) + "," + Math.round(lon)).darker().darker();
        Color cell = now.precip == 2 ? new Color(235, 240, 255) : now.precip == 1 ? new Color(40, 200, 70) : new Color(90, 140, 90);
        int size = Math.max(4, Math.min(w, h) * (now.precip > 0 ? 2 : 1) / (zoom + 2));
        int y = (int) (Math.floorMod((long) (lat * 1000 + lon * 100), 1000) / 1000.0 * (h - size));
        for (int f = 0; f < frames; f++) {
            BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = start(im);
            g.setColor(map);
            g.fillRect(0, 0, w, h);
            g.setColor(map.brighter());
            int step = Math.max(4, w / (4 * zoom));
            for (int i = 0; i < w; i += step) g.drawLine(i, 0, i, h);
            for (int i = 0; i < h; i += step) g.drawLine(0, i, w, i);
            g.setColor(cell);
            g.fillOval(w * f / frames - size / 2, y, size, size * 2 / 3);
            g.setColor(Color.WHITE);
            g.fillRect(w / 2 - 3, h / 2 - 3, 6, 6);
            g.dispose();
            out.add(im);
        }
        return out;
    }

    /** An endlessly looping GIF, half a second a frame. */
    static byte[] gif(List<BufferedImage> frames) throws IOException {
        ImageWriter wr = ImageIO.getImageWritersByFormatName("gif").next();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (ImageOutputStream ios = ImageIO.createImageOutputStream(bos)) {
            wr.setOutput(ios);
            wr.prepareWriteSequence(null);
            for (BufferedImage f : frames) {
                boolean first = f == frames.get(0);
                IIOMetadata md = wr.getDefaultImageMetadata(ImageTypeSpecifier.createFromRenderedImage(f), null);
                String fmt = md.getNativeMetadataFormatName();
                IIOMetadataNode root = (IIOMetadataNode) md.getAsTree(fmt);
                IIOMetadataNode gce = child(root, "GraphicControlExtension");
                gce.setAttribute("disposalMethod", "none");
                gce.setAttribute("userInputFlag", "FALSE");
                gce.setAttribute("transparentColorFlag", "FALSE");
                gce.setAttribute("delayTime", "50");
                gce.setAttribute("transparentColorIndex", "0");
                if (first) { // loop for ever
                    IIOMetadataNode app = new IIOMetadataNode("ApplicationExtension");
                    app.setAttribute("applicationID", "NETSCAPE");
                    app.setAttribute("authenticationCode", "2.0");
                    app.setUserObject(new byte[]{1, 0, 0});
                    child(root, "ApplicationExtensions").appendChild(app);
                }
                md.setFromTree(fmt, root);
                wr.writeToSequence(new IIOImage(f, null, md), null);
            }
            wr.endWriteSequence();
        } finally {
            wr.dispose();
        }
        return bos.toByteArray();
    }

    static byte[] png(BufferedImage im) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ImageIO.write(im, "png", bos);
        return bos.toByteArray();
    }

    private static IIOMetadataNode child(IIOMetadataNode root, String name) {
        for (int i = 0; i < root.getLength(); i++) {
            if (root.item(i).getNodeName().equals(name)) return (IIOMetadataNode) root.item(i);
        }
        IIOMetadataNode n = new IIOMetadataNode(name);
        root.appendChild(n);
        return n;
    }

    private static Graphics2D start(BufferedImage im) {
        Graphics2D g = im.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        return g;
    }
}
