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
            GameConfig.screenWidth = 360;
            GameConfig.screenHeight = 640;
            GameConfig.applyScreenScale();
            assertEquals(360, GameConfig.screenWidth);
            assertEquals(640, GameConfig.screenHeight);
            assertEquals(12, GameConfig.scaleXPercent);
            assertEquals(166, GameConfig.scaleYPercent);

            Util.rotated = true;
            GameConfig.screenWidth = 360;
            GameConfig.screenHeight = 640;
            GameConfig.applyScreenScale();
            assertEquals(640, GameConfig.screenWidth);
            assertEquals(360, GameConfig.screenHeight);
            assertEquals(100, GameConfig.scaleXPercent);
            assertEquals(50, GameConfig.scaleYPercent);
        } finally {
            Util.rotated = rotated;
        }
    }
}
