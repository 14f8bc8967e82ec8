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
    /** The path. */
    private LinePath path;
   
    /** The animation. */
    private Animator animation;
    
    /** Pixels moved along the path on each update. */
    private int speed;
    
    private int elapsed;
    private boolean arrived = false;
    
    private int hitWidth ;
    private int hitHeight ;

	/**
	 * The inherited startX, startY, endX and endY hold the four LinePath init arguments. The
	 * start point is shifted by the first two values of collision rect 14, and speed is the step
	 * used on each update.
	 */
	public BurstTower(int x, int y, int targetX, int targetY,
			int speed, ResourceLoader resourceLoader) {
		super();
		
		  animation=new Animator(resourceLoader,3);
		  // Frame 18's size is the hit box used in update.
		  hitWidth = resourceLoader.getFrameWidth(18);
		  hitHeight = resourceLoader.getFrameHeight(18);

		  int[] points = resourceLoader.getCollisionRect(14, new int[4], 0);

		    this.startX = x + points[0];
		    startY = y+points[1];
		    endX = targetX;
		    endY = targetY;
		    this.speed = speed;
		    path = new LinePath();
		    path.init(this.startX, startY, endX, endY);
		    elapsed = 0;
		    
	}
	
	/* (non-Javadoc)
	 * @see app.game.ActorBase#draw(javax.microedition.lcdui.Graphics)
	 */
	public void draw(Graphics graphics) {
		animation.render(graphics, this.currentX
				- GameConfig.camera.getPosition(), this.currentY, 0, true);

	
	}
	
    /* (non-Javadoc)
     * @see app.game.ActorBase#update(java.util.Vector, java.util.Vector)
     */
    public void update(Vector targetList,Vector otherList) {
    	// After a hit the projectile neither moves nor checks again.
    	if(arrived)
    		return;
    	if (!path.isFinished()) {
			path.step(speed);
			currentX = path.getX();
			currentY = path.getY();
			elapsed = elapsed + 30;
		}
    	// Collision is still checked after the path ends. The first enemy hit becomes
    	// primaryTarget.
    	for (int i = 0; i < targetList.size(); i++) {
			GameState e = (GameState) targetList.elementAt(i);
			if (RandomUtil
					.isColliding(this.currentX+(hitWidth>>1), this.currentY+(hitHeight>>1),
							hitWidth,hitHeight, e.getCenterX() - (e.getBoxWidth()>>1),
							e.getBottomY() - e.getBoxHeight(),
							e.getBoxWidth(), e.getBoxHeight())) {

			    primaryTarget = e;
				this.arrived = true;
				return;
			}
		}
    }
    
	public boolean process(Vector targetList,Vector otherList) {
		// An attacker with no time left is dropped unless it is a Soldier or PlayerCharacter that
		// isKeptAlive.
		if(attacker != null && attacker.getHealth() <= 0){
			if(!(attacker != null && (attacker instanceof Soldier || attacker instanceof PlayerCharacter )&& attacker.isKeptAlive())){
				attacker= null;
			}
		}

		if (primaryTarget != null && arrived) {
			// A live target loses damage from its time, while a dead one is only released.
			// Either way the projectile finishes.
			if (primaryTarget.getHealth() > 0) {
				primaryTarget.setHealth(primaryTarget.getHealth() - damage);
				
				if(primaryTarget instanceof AbstractActor){
					primaryTarget.setHitEffect(sprite);
				}else{
					primaryTarget.setHitEffect(effectSprite);
				}
				
				

				 if(attacker != null ){
					 attacker.setStrikePending(false);
				 }
			
				finished = true;
				return true;
			}else{
				if(attacker != null){
					attacker.setStrikePending(false);
				}
				
				primaryTarget = null;
				finished = true;
				return true;
				
			}
		}else if(path.isFinished() && !arrived){

			// The path ended without a hit, so release the attacker and finish.
			if(attacker != null){
				attacker.setStrikePending(false);
			}
			
			primaryTarget = null;
			finished = true;
			return true;
		}
		
		// Still in flight.
		return false;

    }

}
