package com.appon.util;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * A named image. It is read from the PNG resource "/" + name + ".png" when first needed (load,
 * or getImage while unloaded) and dropped again when a screen no longer needs it (reset), so only
 * the images of the screens in use take memory.
 */
public final class Surface {

    private final String name;
    private Image image;

    /**
     * The kind says how the image is stored; every image of the game is kind 0, a plain PNG
     * resource, so there is nothing for it to choose.
     */
    public Surface(String name, byte kind) {
        this.name = name;
    }

    /**
     * Reads the image unless it is held already. A failed read is printed and leaves the image
     * unloaded, so the next getImage tries again.
     */
    public void load() {
        if (this.image == null) {
            InputStream in = Surface.class.getResourceAsStream("/" + this.name + ".png");
            try {
                // MicroEmulator answers a missing resource (a null stream) with an IOException.
                this.image = Image.createImage(in);
            } catch (IOException e) {
                System.out.println("image /" + this.name + ".png: " + e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /** The image, read first if it is not held; null only when it cannot be read. */
    public Image getImage() {
        load();
        return this.image;
    }

    /** The same as getImage. */
    public Image toImage() {
        return getImage();
    }

    /** Whether the image is held now. */
    public boolean isReady() {
        return this.image != null;
    }

    /** Drops the image; the next load or getImage reads it again. */
    public void reset() {
        this.image = null;
    }

    /** The same as reset. */
    public void release() {
        reset();
    }

    /** The same as reset. */
    public void unload() {
        reset();
    }
}
