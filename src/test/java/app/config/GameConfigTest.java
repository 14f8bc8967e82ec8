package app.config;

import static org.junit.Assert.assertEquals;

import com.appon.util.Util;
import org.junit.Test;

public class GameConfigTest {

    /**
     * The captured device size is the logical size; only a frame drawn rotated a quarter turn has
     * the two dimensions the other way round.
     */
    @Test
    public void screenSizeSwapsOnlyWhenDrawnRotated() {
        boolean rotated = Util.rotated;
        try {
            Util.rotated = false;
            GameConfig.screenOffsetX = 360;
            GameConfig.screenOffsetY = 640;
            GameConfig.applyScreenScale();
            assertEquals(360, GameConfig.screenOffsetX);
            assertEquals(640, GameConfig.screenOffsetY);
            assertEquals(12, GameConfig.scaleXPercent);
            assertEquals(166, GameConfig.scaleYPercent);

            Util.rotated = true;
            GameConfig.screenOffsetX = 360;
            GameConfig.screenOffsetY = 640;
            GameConfig.applyScreenScale();
            assertEquals(640, GameConfig.screenOffsetX);
            assertEquals(360, GameConfig.screenOffsetY);
            assertEquals(100, GameConfig.scaleXPercent);
            assertEquals(50, GameConfig.scaleYPercent);
        } finally {
            Util.rotated = rotated;
        }
    }
}
