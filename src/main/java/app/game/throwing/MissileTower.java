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

	/** The timer. */
	private LinePath timer;
	
	/** The timer step. */
	private int timerStep;

	/** The sprite4. */
	private Animation sprite4;

	private Bitmap hitArea;
	
	private int frame2;
	
	private boolean arrived = false;
	
	/**
	 * Instantiates a new missile tower.
	 *
	 * @param posX            the pos x
	 * @param posY            the length
	 * @param length            the speed
	 * @param speed            the xmin diff
	 * @param frame2            the xmax diff
	 * @param timerStep 
	 * @param spriteLoader the sprite loader
	 */
	public MissileTower(int posX, int posY, int length, int speed,int frame2, int timerStep,
			SpriteLoader spriteLoader) {
		super();

		// The inherited speed, width, height and moveDistance hold the four LinePath init
		// arguments. frame2 is the frame passed to render, and timerStep is the step used on each
		// update.
		this.speed = posX;
		width = posY;
		height = length;
		moveDistance = speed;
		this.frame2 = frame2;
		this.timerStep = timerStep;
		timer = new LinePath();
		timer.init(this.speed, width, height, moveDistance);

		// A failed load is only printed, and sprite4 and hitArea then stay null.
		try {
			sprite4 = spriteLoader.loadAnimation(1);
			
			sprite4.cache();
			
			
			hitArea = (Bitmap)AnimationLoader.loadSprite(spriteLoader,9);
			
			

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 *
	 * @param graphics the g
	 */
	public void draw(Graphics graphics) {

		sprite4.render(graphics, this.count
				- GameConfig.camera.getPosition(), this.frame, true,
				frame2, 0, 0, 0);
		
		
	
	}

	
	/**
	 * @param vec
	 * @param subEffectVector 
	 */
	public void update(Vector vec, Vector subEffectVector) {
		// After a hit the missile neither moves nor checks again.
		if(arrived)
    		return;
		if (!timer.isFinished()) {
			timer.step(this.timerStep);
			this.count = timer.getX();
			this.frame = timer.getY();
		}

		for (int i = 0; i < vec.size(); i++) {
			GameState e = (GameState) vec.elementAt(i);
			// The hit box is hitArea's offset and size applied to the current position. The first
			// enemy hit becomes primaryTarget.
			if (RandomUtil
					.isColliding(this.count + hitArea.getOffsetX(), this.frame + hitArea.getOffsetY(),
							hitArea.getWidth(), hitArea.getHeight(), e.getScore() - (e.getLevel()>>1),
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
			// Either way the missile finishes.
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
		
		return false;
	    }

}
