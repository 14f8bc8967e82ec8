package app.menu;

import app.config.GameConfig;
import game.entity.EnemyTables;

import javax.microedition.lcdui.Graphics;

public final class ScoreBanner {

    private int bannerBottom;
    private int textX;
    private int textY;

    public final void layout() {

        // bannerBottom is the bottom edge of the gem bar.
        bannerBottom = GameConfig.bannerTop + GameConfig.gemBarImage.getImage().getHeight();

        // Centers the text in the bar space to the right of the icon. For example, a bar of 100,
        // icon of 20 and text of 30 give 20 + 25.
        textX = GameConfig.bannerIconWidth + ((GameConfig.gemBarImage.getImage().getWidth() - GameConfig.bannerIconWidth
                - GameConfig.textFont.getStringWidth("" + EnemyTables.gems)) >> 1);
        textY = GameConfig.bannerTop+((GameConfig.gemBarImage.getImage().getHeight() - GameConfig.textFont.getStringHeight("" + EnemyTables.gems)) >> 1);

    }

    public final void draw(Graphics g) {

        // Recomputed on every draw because the width of the gems text changes with its
        // value. textY is kept from layout().
        textX = GameConfig.bannerIconWidth + ((GameConfig.gemBarImage.getImage().getWidth() - GameConfig.bannerIconWidth - GameConfig.textFont.getStringWidth("" + EnemyTables.gems)) >> 1);
        g.drawImage(GameConfig.gemBarImage.getImage(), 0, GameConfig.bannerTop, 0);

        GameConfig.textFont.setPalette(0);
        GameConfig.textFont.drawString(g, "" + EnemyTables.gems, textX, textY, 0);
    }

    public final int getBannerBottom() {
        return bannerBottom;
    }

    public final int getTextX() {
        return textX;
    }

    public final int getTextY() {
        return textY;
    }
}
