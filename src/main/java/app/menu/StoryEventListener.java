/*
 * Routes menu actions with id 0 to the story controller. Item 1 ends the story through
 * finishStory, item 5 moves on through advanceStory, and other items are ignored.
 */
package app.menu;

import app.menu2.ActionEntry;
import app.menu2.ActionListener;

final class StoryEventListener implements ActionListener {
   private final StoryController owner;

   StoryEventListener(StoryController owner) {
      this.owner = owner;
   }

   @Override
   public final void onAction(ActionEntry event) {
      if (event.getId() == 0) {
         switch (event.getItem().getId()) {
         case 1:
            StoryController.finishStory(this.owner);
            break;
         case 5:
            StoryController.advanceStory(this.owner);
            return;
         }
      }

   }
}
