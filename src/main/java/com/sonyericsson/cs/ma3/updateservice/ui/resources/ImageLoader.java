/*
 * Loads images from URLs or from resources named relative to this class's package, falling back to
 * blank.png when an image can't be read. The String overloads all end in load(URL), so the
 * fallback covers every entry point.
 */
package com.sonyericsson.cs.ma3.updateservice.ui.resources;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

/**
 * Loads the images of the wizard: a name is a resource beside this class; an image that can't be read is the blank
 * placeholder image.
 */
public final class ImageLoader {

    private ImageLoader() {
        // no instances
    }

    /** @return the image at the URL, the placeholder if it can't be read */
    public static BufferedImage load(URL url) {
        BufferedImage image = read(url);
        // If blank.png itself can't be read, null is returned.
        return image != null ? image : read(ImageLoader.class.getResource("blank.png"));
    }

    private static BufferedImage read(URL url) {
        try {
            // Null for a missing resource, a read error, or when ImageIO finds no reader for the
            // data.
            return url == null ? null : ImageIO.read(url);
        } catch (IOException e) {
            return null;
        }
    }

    /** @return the named image */
    public static BufferedImage load(String name) {
        return load(ImageLoader.class.getResource(name));
    }

    /** @return the named image */
    public static BufferedImage loadImage(String name) {
        return load(name);
    }

    /** @return the named image */
    public static Image getImage(String name) {
        return load(name);
    }

    /** @return the named image as an icon */
    public static ImageIcon loadIcon(String name) {
        return new ImageIcon(load(name));
    }
}
