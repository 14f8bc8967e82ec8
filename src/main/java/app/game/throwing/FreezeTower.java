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

	private LinePath timer;
	
	private int timerStep;

	private Animation sprite5;

	private int frame3;

	private Sprite hitArea;

	private boolean arrived = false;
	
	public FreezeTower(int posX, int posY, int length, int speed, int ypixel){
	super();

		// The inherited speed, width, height and moveDistance hold the four LinePath init
		// arguments. ypixel is the step used on each update.
		this.speed = posX;
		width = posY;
		height = length;
		moveDistance = speed;
		this.timerStep = ypixel;
		timer = new LinePath();
		timer.init(this.speed, width, height, moveDistance);
		frame3 = 0;
		// A failed animation load is only printed. An exception from loading the hit sprite below
		// is not caught here.
		try {
			sprite5 = GameConfig.heroEffect.loadAnimation(9);
			sprite5.cache();

		} catch (Exception e) {
			e.printStackTrace();
		}
		hitArea = AnimationLoader.loadSprite(GameConfig.heroEffect, 463);
	}

	public void draw(Graphics graphics) {
		
		sprite5.render(graphics, this.count
				- GameConfig.camera.getPosition(), this.frame, true,
				frame3, 0, 0, 0);
		
	
	}

	public void update(Vector vec,Vector reachableEnemyVector) {
		// After a hit the projectile neither moves nor checks again.
		if(arrived)
    		return;
		 if(!timer.isFinished()){
				timer.step(timerStep);
				count = timer.getX();
				frame = timer.getY();
				// frame3 grows by 30 per step while moving and is the frame passed to render.
				frame3 = frame3 + 30;
			}

			  for(int i = 0 ; i < vec.size(); i++){
				  GameState e =(GameState)vec.elementAt(i);
					if(RandomUtil.isColliding(this.count+hitArea.getOffsetX(), this.frame+hitArea.getOffsetY(), hitArea.getWidth(), hitArea.getHeight(),e.getScore() - (e.getLevel()>>1), e.getLives()- e.getStage(),e.getLevel(), e.getStage())){
					
							// The first enemy hit becomes primaryTarget.
							primaryTarget = e;
							this.arrived = true;
							return;
					}
			  }
		
	}
	
	public boolean process(Vector vec,Vector reachableEnemyVector) {
		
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
		
		return false;

	}

}
