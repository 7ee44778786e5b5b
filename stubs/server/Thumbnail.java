package server;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Stands in for the avatar thumbnailing of the app's own backend: scales an uploaded image down
 * with javax.imageio.
 */
class Thumbnail {

    /** Longest side of a thumbnail: the largest avatar icon the app draws (xxhdpi). */
    static final int SIZE = 162;

    /**
     * The image scaled down to fit SIZE x SIZE, in its own format (PNG or JPEG). Images already
     * that small, and bytes that do not decode, are returned as they are.
     */
    static byte[] of(byte[] image) {
        try {
            BufferedImage source = ImageIO.read(new ByteArrayInputStream(image));
            if (source == null || Math.max(source.getWidth(), source.getHeight()) <= SIZE) {
                return image;
            }
            double scale = (double) SIZE / Math.max(source.getWidth(), source.getHeight());
            int width = Math.max(1, (int) Math.round(source.getWidth() * scale));
            int height = Math.max(1, (int) Math.round(source.getHeight() * scale));
            boolean png = isPng(image);
            BufferedImage scaled = new BufferedImage(width, height,
                    png ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = scaled.createGraphics();
            graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            graphics.drawImage(source, 0, 0, width, height, null);
            graphics.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (!ImageIO.write(scaled, png ? "png" : "jpg", out)) {
                return image;
            }
            return out.toByteArray();
        } catch (IOException | RuntimeException e) {
            return image;
        }
    }

    static boolean isPng(byte[] image) {
        return image.length > 3 && (image[0] & 0xff) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
    }

    static boolean isJpeg(byte[] image) {
        return image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
    }
}
