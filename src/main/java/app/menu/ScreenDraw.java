package app.menu;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import anim.Animation;
import app.config.GameConfig;
import render.Animator;
import gfx.ResourceLoader;

/**
 * Drawing helpers that take world x coordinates, shift them by the camera position
 * and skip anything that lies outside the visible screen area.
 */
public final class ScreenDraw {
    public static void drawSpriteClipped(Animator animator, ResourceLoader animSprite, Graphics g, int spriteId, int driverId, int rectWidth, int rectHeightOffset) {
        if (animator == null || animSprite == null) {
            return;
        }
        // Horizontally visible if either edge (x minus or plus half of rectWidth), shifted by the
        // camera position, lies within 0 to screenWidth. For example, with position 100, x 150
        // and width 40, the edges are 30 and 70. An object wider than the screen with both edges
        // off-screen is skipped.
        if (((spriteId - (rectWidth >> 1)) - GameConfig.camera.getPosition() >= 0 && (spriteId - (rectWidth >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth) || ((spriteId + (rectWidth >> 1)) - GameConfig.camera.getPosition() >= 0 && (spriteId + (rectWidth >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)) {
            // y is not shifted, so only x scrolls. The sprite counts as visible if either its top
            // (driverId minus the offset) or driverId itself is on screen.
            if ((driverId - rectHeightOffset >= 0 && driverId - rectHeightOffset <= GameConfig.screenHeight) || (driverId >= 0 && driverId <= GameConfig.screenHeight)) {
                int frameTranslateX = animator.getAnimation();
                int frameTranslateY = animator.getFrame();
                animSprite.drawFrame(g, frameTranslateX, frameTranslateY, spriteId - GameConfig.camera.getPosition(), driverId, 0);
            }
        }
    }

    public static void drawEntityClipped(Animation animEntity, Graphics g, int width, int height, int rectWidth, int rectHeightOffset, boolean heightOffsetNegativity, boolean mirror) {
        if (animEntity == null) {
            return;
        }
        if (((width - (rectWidth >> 1)) - GameConfig.camera.getPosition() >= 0 && (width - (rectWidth >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth) || ((width + (rectWidth >> 1)) - GameConfig.camera.getPosition() >= 0 && (width + (rectWidth >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)) {
            if ((height - rectHeightOffset >= 0 && height - rectHeightOffset <= GameConfig.screenHeight) || (height >= 0 && height <= GameConfig.screenHeight)) {
                animEntity.paint(g, width - GameConfig.camera.getPosition(), height, false, false);
            }
        }
    }

    public static void drawEntityAt(Animation animEntity, Graphics g, int width, int height, boolean rotation, boolean mirror) {
        if (animEntity == null) {
            return;
        }
        // Only the anchor point is tested, so an entity whose anchor is off-screen is never drawn,
        // even if part of it would show.
        if (width - GameConfig.camera.getPosition() >= 0 && width - GameConfig.camera.getPosition() <= GameConfig.screenWidth && height >= 0 && height <= GameConfig.screenHeight) {
            animEntity.paint(g, width - GameConfig.camera.getPosition(), height, rotation, false);
        }
    }

    public static void drawEntityPlain(Animation animEntity, Graphics g, int width, int height, boolean rotation, boolean mirror) {
        if (animEntity == null) {
            return;
        }
        // Same test as drawEntityAt, but rotation is always passed as false.
        if (width - GameConfig.camera.getPosition() >= 0 && width - GameConfig.camera.getPosition() <= GameConfig.screenWidth && height >= 0 && height <= GameConfig.screenHeight) {
            animEntity.paint(g, width - GameConfig.camera.getPosition(), height, false, false);
        }
    }

    public static void drawFilledBox(Graphics g, int width, int height, int boxWidth, int fillWidth, int sideLength, int color) {
        if (((width - (boxWidth >> 1)) - GameConfig.camera.getPosition() >= 0 && (width - (boxWidth >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth) || ((width + (boxWidth >> 1)) - GameConfig.camera.getPosition() >= 0 && (width + (boxWidth >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)) {
            if ((height >= 0 && height <= GameConfig.screenHeight) || (height + sideLength >= 0 && height + sideLength <= GameConfig.screenHeight)) {
                g.setColor(color);
                // fillWidth is drawn inside a boxWidth outline, as a bar. For example, 25 of 40.
                // The left edge uses half of GameConfig.healthBarWidth, while the visibility test uses
                // boxWidth.
                g.fillRect(width - (GameConfig.healthBarWidth >> 1) - GameConfig.camera.getPosition(), height, fillWidth, sideLength);
                // Low 24 bits are zero, so black. The outline is drawn after the fill so it stays
                // on top.
                g.setColor(-16777216);
                g.drawRect(width - (GameConfig.healthBarWidth >> 1) - GameConfig.camera.getPosition(), height, boxWidth, sideLength);
            }
        }
    }

    /**
     * The height argument acts as the width to centre on. Anchor 0 is top-left, and the image is
     * drawn at imageHeight minus yOffset.
     */
    public static void drawImageCentered(Graphics g, Image image, int imageWidth, int imageHeight, int height, int yOffset) {
        if (image == null) {
            return;
        }
        if (((imageWidth - (height >> 1)) - GameConfig.camera.getPosition() >= 0 && (imageWidth - (height >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth) || ((imageWidth + (height >> 1)) - GameConfig.camera.getPosition() >= 0 && (imageWidth + (height >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)) {
            if ((imageHeight - yOffset >= 0 && imageHeight - yOffset <= GameConfig.screenHeight) || (imageHeight >= 0 && imageHeight <= GameConfig.screenHeight)) {
                g.drawImage(image, (imageWidth - (height >> 1)) - GameConfig.camera.getPosition(), imageHeight - yOffset, 0);
            }
        }
    }

    /**
     * Visibility is judged from imageWidth, imageHeight, height and yOffset, but the image is
     * drawn at x and y, so the two must be kept consistent by the caller.
     */
    public static void drawImageOffset(Graphics g, Image image, int imageWidth, int imageHeight, int height, int yOffset, int x, int y, int xOffset) {
        if ((imageWidth - (height >> 1)) - GameConfig.camera.getPosition() >= 0 && (imageWidth - (height >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth || (imageWidth + (height >> 1)) - GameConfig.camera.getPosition() >= 0 && (imageWidth + (height >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth) {
            if ((imageHeight - yOffset >= 0 && imageHeight - yOffset <= GameConfig.screenHeight) || (imageHeight >= 0 && imageHeight <= GameConfig.screenHeight)) {
                g.drawImage(image, (x - (xOffset >> 1)) - GameConfig.camera.getPosition(), y, 0);
            }
        }
    }

    public static void drawFilledBoxAt(Graphics g, int width, int height, int boxWidth, int boxHeight, int sideLength, int color, int adjustWidth) {
        if (((width - (boxWidth >> 1)) - GameConfig.camera.getPosition() >= 0 && (width - (boxWidth >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth) || ((width + (boxWidth >> 1)) - GameConfig.camera.getPosition() >= 0 && (width + (boxWidth >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)) {
            if ((height >= 0 && height <= GameConfig.screenHeight) || (height + sideLength >= 0 && height + sideLength <= GameConfig.screenHeight)) {
                g.setColor(color);
                // Fill width is boxHeight and outline width is boxWidth, both starting at width
                // minus adjustWidth.
                g.fillRect((width - adjustWidth) - GameConfig.camera.getPosition(), height, boxHeight, sideLength);
                g.setColor(-16777216);
                g.drawRect((width - adjustWidth) - GameConfig.camera.getPosition(), height, boxWidth, sideLength);
            }
        }
    }

    /**
     * Only the start x is tested. The two passes draw side-by-side 1 px lines, giving a 2 px
     * stroke from y 0 down to lineLength.
     */
    public static void drawVerticalLines(Graphics g, int width, int height, int endX, int lineLength, int count) {
        if (width - GameConfig.camera.getPosition() >= 0 && width - GameConfig.camera.getPosition() <= GameConfig.screenWidth) {
            g.setColor(-16777216);
            for (int j = 0; j < 2; j++) {
                g.drawLine((width + j) - GameConfig.camera.getPosition(), 0, (endX + j) - GameConfig.camera.getPosition(), lineLength);
            }
        }
    }
}
