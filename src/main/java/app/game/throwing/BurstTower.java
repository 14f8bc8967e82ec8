package app.game.throwing;

import app.config.GameConfig;
import app.game.ActorBase;
import com.appon.util.LinePath;
import com.appon.util.RandomUtil;
import game.sprite.AbstractActor;
import game.sprite.PlayerCharacter;
import game.sprite.Soldier;
import render.Animator;
import gfx.ResourceLoader;
import player.state.GameState;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class BurstTower extends ActorBase{
    /** The timer. */
    private LinePath timer;
   
    /** The animation. */
    private Animator animation;
    
    /** The timer step. */
    private int timerStep;
    
    private int elapsed;
    private boolean arrived = false;
    
    private int width2 ;
    private int height2 ;

	/**
	 * The inherited speed, width, height and moveDistance hold the four LinePath init arguments.
	 * The start point is shifted by the first two values of collision rect 14, and skippixel is
	 * the step used on each update.
	 */
	public BurstTower(int posX, int posY, int length, int speed,
			int skippixel, ResourceLoader resourceLoader) {
		super();
		
		  animation=new Animator(resourceLoader,3);
		  // Frame 18's size is the hit box used in update.
		  width2 = resourceLoader.getFrameWidth(18);
		  height2 = resourceLoader.getFrameHeight(18);

		  int[] points = resourceLoader.getCollisionRect(14, new int[4], 0);

		    this.speed = posX + points[0];
		    width = posY+points[1];
		    height = length;
		    moveDistance = speed;
		    this.timerStep = skippixel;
		    timer = new LinePath();
		    timer.init(this.speed, width, height, moveDistance);
		    elapsed = 0;
		    
	}
	
	/* (non-Javadoc)
	 * @see app.game.ActorBase#draw(javax.microedition.lcdui.Graphics)
	 */
	public void draw(Graphics graphics) {
		animation.render(graphics, this.count
				- GameConfig.camera.getPosition(), this.frame, 0, true);

	
	}
	
    /* (non-Javadoc)
     * @see app.game.ActorBase#update(java.util.Vector, java.util.Vector)
     */
    public void update(Vector vec,Vector reachableEnemyVector) {
    	// After a hit the projectile neither moves nor checks again.
    	if(arrived)
    		return;
    	if (!timer.isFinished()) {
			timer.step(timerStep);
			count = timer.getX();
			frame = timer.getY();
			elapsed = elapsed + 30;
		}
    	// Collision is still checked after the path ends. The first enemy hit becomes
    	// primaryTarget.
    	for (int i = 0; i < vec.size(); i++) {
			GameState e = (GameState) vec.elementAt(i);
			if (RandomUtil
					.isColliding(this.count+(width2>>1), this.frame+(height2>>1),
							width2,height2, e.getScore() - (e.getLevel()>>1),
							e.getLives() - e.getStage(),
							e.getLevel(), e.getStage())) {

			    primaryTarget = e;
				this.arrived = true;
				return;
			}
		}
    }
    
	public boolean process(Vector vec,Vector reachableEnemyVector) {
		// A target with no time left is dropped unless it is a Soldier or PlayerCharacter that
		// isOver.
		if(target != null && target.getTime() <= 0){
			if(!(target != null && (target instanceof Soldier || target instanceof PlayerCharacter )&& target.isOver())){
				target= null;
			}
		}

		if (primaryTarget != null && arrived) {
			// A live target loses startTime from its time, while a dead one is only released.
			// Either way the projectile finishes.
			if (primaryTarget.getTime() > 0) {
				primaryTarget.setTime(primaryTarget.getTime() - startTime);
				
				if(primaryTarget instanceof AbstractActor){
					primaryTarget.setScreen(sprite);
				}else{
					primaryTarget.setScreen(effectSprite);
				}
				
				

				 if(target != null ){
					 target.setPaused(false);
				 }
			
				finished = true;
				return true;
			}else{
				if(target != null){
					target.setPaused(false);
				}
				
				primaryTarget = null;
				finished = true;
				return true;
				
			}
		}else if(timer.isFinished() && !arrived){

			// The path ended without a hit, so release the target and finish.
			if(target != null){
				target.setPaused(false);
			}
			
			primaryTarget = null;
			finished = true;
			return true;
		}
		
		// Still in flight.
		return false;

    }

}
