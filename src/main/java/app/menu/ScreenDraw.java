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
    public static void drawSpriteClipped(Animator animator, ResourceLoader sheet, Graphics g, int x, int y, int width, int height) {
        if (animator == null || sheet == null) {
            return;
        }
        // Horizontally visible if either edge (x minus or plus half of width), shifted by the
        // camera position, lies within 0 to screenWidth. For example, with position 100, x 150
        // and width 40, the edges are 30 and 70. An object wider than the screen with both edges
        // off-screen is skipped.
        if (((x - (width >> 1)) - GameConfig.camera.getPosition() >= 0 && (x - (width >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth) || ((x + (width >> 1)) - GameConfig.camera.getPosition() >= 0 && (x + (width >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)) {
            // y is not shifted, so only x scrolls. The sprite counts as visible if either its top
            // (y minus height) or y itself is on screen.
            if ((y - height >= 0 && y - height <= GameConfig.screenHeight) || (y >= 0 && y <= GameConfig.screenHeight)) {
                int animationId = animator.getAnimation();
                int frame = animator.getFrame();
                sheet.drawFrame(g, animationId, frame, x - GameConfig.camera.getPosition(), y, 0);
            }
        }
    }

    public static void drawEntityClipped(Animation animation, Graphics g, int x, int y, int width, int height, boolean heightOffsetNegativity, boolean mirror) {
        if (animation == null) {
            return;
        }
        if (((x - (width >> 1)) - GameConfig.camera.getPosition() >= 0 && (x - (width >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth) || ((x + (width >> 1)) - GameConfig.camera.getPosition() >= 0 && (x + (width >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)) {
            if ((y - height >= 0 && y - height <= GameConfig.screenHeight) || (y >= 0 && y <= GameConfig.screenHeight)) {
                animation.paint(g, x - GameConfig.camera.getPosition(), y, false, false);
            }
        }
    }

    public static void drawEntityAt(Animation animation, Graphics g, int x, int y, boolean rotation, boolean mirror) {
        if (animation == null) {
            return;
        }
        // Only the anchor point is tested, so an entity whose anchor is off-screen is never drawn,
        // even if part of it would show.
        if (x - GameConfig.camera.getPosition() >= 0 && x - GameConfig.camera.getPosition() <= GameConfig.screenWidth && y >= 0 && y <= GameConfig.screenHeight) {
            animation.paint(g, x - GameConfig.camera.getPosition(), y, rotation, false);
        }
    }

    public static void drawEntityPlain(Animation animation, Graphics g, int x, int y, boolean rotation, boolean mirror) {
        if (animation == null) {
            return;
        }
        // Same test as drawEntityAt, but rotation is always passed as false.
        if (x - GameConfig.camera.getPosition() >= 0 && x - GameConfig.camera.getPosition() <= GameConfig.screenWidth && y >= 0 && y <= GameConfig.screenHeight) {
            animation.paint(g, x - GameConfig.camera.getPosition(), y, false, false);
        }
    }

    public static void drawFilledBox(Graphics g, int x, int y, int boxWidth, int fillWidth, int barHeight, int color) {
        if (((x - (boxWidth >> 1)) - GameConfig.camera.getPosition() >= 0 && (x - (boxWidth >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth) || ((x + (boxWidth >> 1)) - GameConfig.camera.getPosition() >= 0 && (x + (boxWidth >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)) {
            if ((y >= 0 && y <= GameConfig.screenHeight) || (y + barHeight >= 0 && y + barHeight <= GameConfig.screenHeight)) {
                g.setColor(color);
                // fillWidth is drawn inside a boxWidth outline, as a bar. For example, 25 of 40.
                // The left edge uses half of GameConfig.healthBarWidth, while the visibility test uses
                // boxWidth.
                g.fillRect(x - (GameConfig.healthBarWidth >> 1) - GameConfig.camera.getPosition(), y, fillWidth, barHeight);
                // Low 24 bits are zero, so black. The outline is drawn after the fill so it stays
                // on top.
                g.setColor(-16777216);
                g.drawRect(x - (GameConfig.healthBarWidth >> 1) - GameConfig.camera.getPosition(), y, boxWidth, barHeight);
            }
        }
    }

    /**
     * The image is centred on x over width. Anchor 0 is top-left, and the image is drawn at y
     * minus height.
     */
    public static void drawImageCentered(Graphics g, Image image, int x, int y, int width, int height) {
        if (image == null) {
            return;
        }
        if (((x - (width >> 1)) - GameConfig.camera.getPosition() >= 0 && (x - (width >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth) || ((x + (width >> 1)) - GameConfig.camera.getPosition() >= 0 && (x + (width >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)) {
            if ((y - height >= 0 && y - height <= GameConfig.screenHeight) || (y >= 0 && y <= GameConfig.screenHeight)) {
                g.drawImage(image, (x - (width >> 1)) - GameConfig.camera.getPosition(), y - height, 0);
            }
        }
    }

    /**
     * Visibility is judged from testX, testY, width and height, but the image is drawn at drawX
     * and drawY, so the two must be kept consistent by the caller.
     */
    public static void drawImageOffset(Graphics g, Image image, int testX, int testY, int width, int height, int drawX, int drawY, int drawWidth) {
        if ((testX - (width >> 1)) - GameConfig.camera.getPosition() >= 0 && (testX - (width >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth || (testX + (width >> 1)) - GameConfig.camera.getPosition() >= 0 && (testX + (width >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth) {
            if ((testY - height >= 0 && testY - height <= GameConfig.screenHeight) || (testY >= 0 && testY <= GameConfig.screenHeight)) {
                g.drawImage(image, (drawX - (drawWidth >> 1)) - GameConfig.camera.getPosition(), drawY, 0);
            }
        }
    }

    public static void drawFilledBoxAt(Graphics g, int x, int y, int boxWidth, int fillWidth, int barHeight, int color, int leftOffset) {
        if (((x - (boxWidth >> 1)) - GameConfig.camera.getPosition() >= 0 && (x - (boxWidth >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth) || ((x + (boxWidth >> 1)) - GameConfig.camera.getPosition() >= 0 && (x + (boxWidth >> 1)) - GameConfig.camera.getPosition() <= GameConfig.screenWidth)) {
            if ((y >= 0 && y <= GameConfig.screenHeight) || (y + barHeight >= 0 && y + barHeight <= GameConfig.screenHeight)) {
                g.setColor(color);
                // Fill width is fillWidth and outline width is boxWidth, both starting at x
                // minus leftOffset.
                g.fillRect((x - leftOffset) - GameConfig.camera.getPosition(), y, fillWidth, barHeight);
                g.setColor(-16777216);
                g.drawRect((x - leftOffset) - GameConfig.camera.getPosition(), y, boxWidth, barHeight);
            }
        }
    }

    /**
     * Only the start x is tested. The two passes draw side-by-side 1 px lines, giving a 2 px
     * stroke from y 0 down to endY; startY is not used.
     */
    public static void drawVerticalLines(Graphics g, int startX, int startY, int endX, int endY, int count) {
        if (startX - GameConfig.camera.getPosition() >= 0 && startX - GameConfig.camera.getPosition() <= GameConfig.screenWidth) {
            g.setColor(-16777216);
            for (int j = 0; j < 2; j++) {
                g.drawLine((startX + j) - GameConfig.camera.getPosition(), 0, (endX + j) - GameConfig.camera.getPosition(), endY);
            }
        }
    }
}
