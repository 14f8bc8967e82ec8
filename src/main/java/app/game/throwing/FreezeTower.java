package app.game.throwing;

import anim.AnimationLoader;
import anim.Animation;
import anim.Sprite;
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

public final class FreezeTower extends ActorBase {

	private LinePath path;
	
	private int speed;

	private Animation flyAnim;

	private int rotation;

	private Sprite hitArea;

	private boolean arrived = false;
	
	public FreezeTower(int x, int y, int targetX, int targetY, int speed){
	super();

		// The inherited startX, startY, endX and endY hold the four LinePath init arguments.
		// speed is the step used on each update.
		this.startX = x;
		startY = y;
		endX = targetX;
		endY = targetY;
		this.speed = speed;
		path = new LinePath();
		path.init(this.startX, startY, endX, endY);
		rotation = 0;
		// A failed animation load is only printed. An exception from loading the hit sprite below
		// is not caught here.
		try {
			flyAnim = GameConfig.heroEffect.loadAnimation(9);
			flyAnim.resetClock();

		} catch (Exception e) {
			e.printStackTrace();
		}
		hitArea = AnimationLoader.loadSprite(GameConfig.heroEffect, 463);
	}

	public void draw(Graphics graphics) {
		
		flyAnim.render(graphics, this.currentX
				- GameConfig.camera.getPosition(), this.currentY, true,
				rotation, 0, 0, 0);
		
	
	}

	public void update(Vector targetList,Vector otherList) {
		// After a hit the projectile neither moves nor checks again.
		if(arrived)
    		return;
		 if(!path.isFinished()){
				path.step(speed);
				currentX = path.getX();
				currentY = path.getY();
				// rotation grows by 30 per step while moving and is passed to render.
				rotation = rotation + 30;
			}

			  for(int i = 0 ; i < targetList.size(); i++){
				  GameState e =(GameState)targetList.elementAt(i);
					if(RandomUtil.isColliding(this.currentX+hitArea.getOffsetX(), this.currentY+hitArea.getOffsetY(), hitArea.getWidth(), hitArea.getHeight(),e.getCenterX() - (e.getBoxWidth()>>1), e.getBottomY()- e.getBoxHeight(),e.getBoxWidth(), e.getBoxHeight())){
					
							// The first enemy hit becomes primaryTarget.
							primaryTarget = e;
							this.arrived = true;
							return;
					}
			  }
		
	}
	
	public boolean process(Vector targetList,Vector otherList) {
		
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
		
		return false;

	}

}
