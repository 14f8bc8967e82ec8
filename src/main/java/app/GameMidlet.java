package app;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

import com.appon.util.ObjectCodec;
import com.appon.util.RandomUtil;

import app.config.GameCanvas;
import app.config.GameConfig;
import app.hud.IntegerState;
import game.entity.EnemyTables;
import game.entity.UpgradeTable;

/**
 * The MIDlet. startApp builds the one GameCanvas, which shows itself on the Display.
 *
 * Progress is kept in one record under the key "progress" (RandomUtil.readBytes/writeBytes, as
 * GameConfig.updateHighScore keeps the high scores). The record is a row of Integers written by
 * ObjectCodec, in this order: gems (EnemyTables.gems), the last unlocked level
 * (EnemyTables.unlockedLevel), UpgradeTable.weapons, ammo and damageupgrade element by element,
 * cooldownTier, healthTier, GameConfig.chestTargetIndices element by element, then the stars of
 * each level, one IntegerState of GameConfig.levelStars after another.
 */
public final class GameMidlet extends MIDlet {
    private static final String PROGRESS_KEY = "progress";
    /** Levels on the level select, one star record each. */
    private static final int LEVEL_COUNT = 25;

    private static GameMidlet instance;

    public GameMidlet() {
        instance = this;
    }

    public static GameMidlet getInstance() {
        return instance;
    }

    protected void startApp() {
        GameCanvas.getInstance();
    }

    protected void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
        notifyDestroyed();
    }

    /**
     * Creates the star records, then reads the saved progress over the defaults. Without a saved
     * record the defaults stay; a record that cannot be read is printed and the values read so
     * far are kept.
     */
    public static void loadState() {
        GameConfig.levelStars = new Vector();
        for (int i = 0; i < LEVEL_COUNT; i++) {
            GameConfig.levelStars.addElement(new IntegerState());
        }
        byte[] bytes = RandomUtil.readBytes(PROGRESS_KEY);
        if (bytes == null) {
            return;
        }
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(bytes);
            EnemyTables.gems = readInt(in);
            EnemyTables.unlockedLevel = readInt(in);
            readInts(in, UpgradeTable.weapons);
            readInts(in, UpgradeTable.ammo);
            readInts(in, UpgradeTable.damageupgrade);
            UpgradeTable.cooldownTier = readInt(in);
            UpgradeTable.healthTier = readInt(in);
            readInts(in, GameConfig.chestTargetIndices);
            for (int i = 0; i < LEVEL_COUNT; i++) {
                ((IntegerState) GameConfig.levelStars.elementAt(i)).readFrom(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Writes the whole progress record; called when an upgrade is bought. */
    public static void saveState() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            writeInt(out, EnemyTables.gems);
            writeInt(out, EnemyTables.unlockedLevel);
            writeInts(out, UpgradeTable.weapons);
            writeInts(out, UpgradeTable.ammo);
            writeInts(out, UpgradeTable.damageupgrade);
            writeInt(out, UpgradeTable.cooldownTier);
            writeInt(out, UpgradeTable.healthTier);
            writeInts(out, GameConfig.chestTargetIndices);
            for (int i = 0; i < LEVEL_COUNT; i++) {
                out.write(((IntegerState) GameConfig.levelStars.elementAt(i)).toBytes());
            }
            RandomUtil.writeBytes(PROGRESS_KEY, out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Called when a level is won or lost; the record holds the same values either way. */
    public static void saveGame() {
        saveState();
    }

    private static int readInt(ByteArrayInputStream in) {
        return ((Integer) ObjectCodec.readObject(in, null)).intValue();
    }

    private static void readInts(ByteArrayInputStream in, int[] values) {
        for (int i = 0; i < values.length; i++) {
            values[i] = readInt(in);
        }
    }

    private static void writeInt(ByteArrayOutputStream out, int value) throws Exception {
        ObjectCodec.writeObject(new Integer(value), out);
    }

    private static void writeInts(ByteArrayOutputStream out, int[] values) throws Exception {
        for (int i = 0; i < values.length; i++) {
            writeInt(out, values[i]);
        }
    }
}
