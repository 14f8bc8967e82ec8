/*
 * Shows animated previews of up to three of the level's enemy types along the bottom edge.
 * resetSlots must run first, sizing the slot array to levelEnemyTypeCount and emptying it;
 * fillSlots then gives each slot whose sprite sheet is ready its walk animation, and paint draws
 * the filled slots from firstVisible on. Empty slots take no space, so the row closes up until
 * sheets become ready.
 */
package app.menu;

import app.config.GameConfig;
import render.Animator;
import game.entity.EnemyTables;
import javax.microedition.lcdui.Graphics;
import ui.contract.CommandScreen;

/**
 * draws the filled slots from right to left, starting one gap in from the right edge
 */
public final class SlotRow implements CommandScreen {
   private int gap;
   private int bottomMargin;
   private Animator[] items;
   private int visibleCount;
   private int firstVisible;

   public SlotRow() {
      this.gap = GameConfig.enemyPreviewGap;
      this.bottomMargin = GameConfig.enemyPreviewBottom;
      this.visibleCount = 3;
   }

   public final void resetSlots() {
      this.firstVisible = 0;
      this.items = new Animator[GameConfig.levelEnemyTypeCount];
      int i = 0;

      while(true) {
         if (i < this.items.length) {
            this.items[i] = null;
            ++i;
            continue;
         }

         // Only the last three indices are painted: five types give firstVisible 2, so slots 2, 3
         // and 4 show; with fewer than three types all slots show.
         if (this.items.length >= this.visibleCount) {
            this.firstVisible = this.items.length - this.visibleCount;
         } else {
            this.firstVisible = 0;
         }

         return;
      }
   }

   public final void paint(Graphics graphics) {
      int x = GameConfig.screenWidth - this.gap;

      // Indices rise while x falls, so the lowest shown index sits rightmost.
      for(int i = this.firstVisible; i < this.items.length; ++i) {
         if (this.items[i] != null) {
            // stepping half the width before and gap plus half the width after centres each item,
            // with gap between items
            x -= GameConfig.enemySheets[i].getFrameWidth(this.items[i].getSheetFrame()) >> 1;
            this.items[i].draw(graphics, x, GameConfig.screenHeight - this.bottomMargin, 0, true);
            x -= this.gap + (GameConfig.enemySheets[i].getFrameWidth(this.items[i].getSheetFrame()) >> 1);
         }
      }

   }

   public final void onItemSelected(int command) {
   }

   public final void fillSlots() {
      for(int i = 0; i < this.items.length; ++i) {
         // A slot is filled once and later calls skip it; enemySheets and levelEnemyTypes are read
         // at the same index i.
         if (this.items[i] == null && GameConfig.enemySheets[i] != null && GameConfig.enemySheets[i].isReady()) {
            this.items[i] = new Animator(GameConfig.enemySheets[i], EnemyTables.walkAnimIds[GameConfig.levelEnemyTypes[i]]);
            this.items[i].start();
         }
      }

   }
}
