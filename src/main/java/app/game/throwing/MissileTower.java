package app.game.throwing;

import anim.AnimationLoader;
import anim.Animation;
import anim.Bitmap;
import anim.SpriteLoader;
import app.config.GameConfig;
import app.game.ActorBase;
import com.appon.util.LinePath;
import com.appon.util.RandomUtil;
import game.sprite.AbstractActor;
import game.sprite.PlayerCharacter;
import game.sprite.Soldier;
import player.state.GameState;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class MissileTower extends ActorBase {

	/** The path. */
	private LinePath path;
	
	/** Pixels moved along the path on each update. */
	private int speed;

	/** The flying animation. */
	private Animation flyAnim;

	private Bitmap hitArea;
	
	private int rotation;
	
	private boolean arrived = false;
	
	/**
	 * Instantiates a new missile tower.
	 *
	 * @param x            the start x
	 * @param y            the start y
	 * @param targetX            the end x
	 * @param targetY            the end y
	 * @param rotation            the rotation passed to render
	 * @param speed the pixels moved along the path on each update
	 * @param spriteLoader the sprite loader
	 */
	public MissileTower(int x, int y, int targetX, int targetY,int rotation, int speed,
			SpriteLoader spriteLoader) {
		super();

		// The inherited startX, startY, endX and endY hold the four LinePath init arguments.
		// rotation is passed to render, and speed is the step used on each update.
		this.startX = x;
		startY = y;
		endX = targetX;
		endY = targetY;
		this.rotation = rotation;
		this.speed = speed;
		path = new LinePath();
		path.init(this.startX, startY, endX, endY);

		// A failed load is only printed, and flyAnim and hitArea then stay null.
		try {
			flyAnim = spriteLoader.loadAnimation(1);
			
			flyAnim.resetClock();
			
			
			hitArea = (Bitmap)AnimationLoader.loadSprite(spriteLoader,9);
			
			

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 *
	 * @param graphics the graphics to draw on
	 */
	public void draw(Graphics graphics) {

		flyAnim.render(graphics, this.currentX
				- GameConfig.camera.getPosition(), this.currentY, true,
				rotation, 0, 0, 0);
		
		
	
	}

	
	/**
	 * @param targetList the actors tested for a hit
	 * @param otherList not used
	 */
	public void update(Vector targetList, Vector otherList) {
		// After a hit the missile neither moves nor checks again.
		if(arrived)
    		return;
		if (!path.isFinished()) {
			path.step(this.speed);
			this.currentX = path.getX();
			this.currentY = path.getY();
		}

		for (int i = 0; i < targetList.size(); i++) {
			GameState e = (GameState) targetList.elementAt(i);
			// The hit box is hitArea's offset and size applied to the current position. The first
			// enemy hit becomes primaryTarget.
			if (RandomUtil
					.isColliding(this.currentX + hitArea.getOffsetX(), this.currentY + hitArea.getOffsetY(),
							hitArea.getWidth(), hitArea.getHeight(), e.getCenterX() - (e.getBoxWidth()>>1),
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
			// Either way the missile finishes.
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
		
		return false;
	    }

}
