package app.game.throwing;

import app.config.GameConfig;
import app.config.GameScreen;
import app.game.ActorBase;
import com.appon.util.LinePath;
import com.appon.util.RandomUtil;
import game.entity.BaseActor;
import game.sprite.AbstractActor;
import render.Animator;
import gfx.ResourceLoader;
import player.state.GameState;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ChainTower extends ActorBase{

	 /** The timer. */
    private LinePath timer;
    
    /** The animation. */
    private Animator animation;
    
    private int range ;
    
    private int width3 ;
	private int height3 ;
	
	/**
	 * Static, so shared by every instance. A chain hits at most this many enemies.
	 */
	private static int defaultHits = 4;
	private int hitsLeft = defaultHits;
	
	public ChainTower(int posX, int posY, int length, int speed,
			 ResourceLoader resourceLoader) {
		super();
		width3 = resourceLoader.getFrameWidth(16);
		  height3 = resourceLoader.getFrameHeight(16);
		  animation=new Animator(resourceLoader,3);
		  int[] points = resourceLoader.getCollisionRect(13, new int[4], 0);

		    this.speed = posX + points[0];
		    width = posY+points[1];
		    height = length;
		    // The fourth LinePath argument is the start y plus the frame height. range is the
		    // step used on every update instead.
		    moveDistance = width + height3;
		    this.range = speed;
		    
		    timer = new LinePath();
		    timer.init(this.speed, width, height, moveDistance);
		    hitsLeft = defaultHits;
		   
	    
	}
	
    /* (non-Javadoc)
     * @see app.game.ActorBase#init(long, player.state.GameState, java.util.Vector, player.state.GameState)
     */
    public void init(long deltaTimeStamp, GameState primary, Vector secondary,
			GameState moving) {
		// Resets hitsLeft so a reused instance gets a full chain.
		primaryTarget = primary;
		this.targets = secondary;
		hitsLeft = defaultHits;
		
		target = moving;
		startTime = deltaTimeStamp;
		startType = ActorBase.getTargetType(target);
		endType = ActorBase.getTargetType(primaryTarget);

		try {
			sprite = GameConfig.heroEffect.loadAnimation(GameConfig.chainSpriteId);

			sprite.cache();

			effectSprite = GameConfig.heroEffect.loadAnimation(GameConfig.chainEffectSpriteId);

			effectSprite.cache();
		

		} catch (Exception e) {
			e.printStackTrace();
		}

        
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
    	
    	// Ends once hits run out or the x position passes the start x shifted by screenWidth and
    	// the camera. hitsLeft is reset and the target released on the way out.
    	if(hitsLeft <= 0  || (this.speed-GameConfig.camera.getPosition() + GameConfig.screenWidth ) < this.count){
			// finish off
    		primaryTarget = null;

    		finished = true;

			hitsLeft = defaultHits;
			if(target != null ){
				 target.setPaused(false);
				 target = null;
			}
			
			return;
    	}
    	
		
    	// Steps on every update without checking whether the path has finished.
    	timer.step(this.range);
		count = timer.getX();
		frame = timer.getY();
    		
    	Vector previous= GameScreen.getInstance().getUnderlays();
    	
    	
    	// Every colliding underlay item with time left is hit in the same update, until hits run
    	// out.
    	for (int i=0; i < previous.size() ; ++i) {
			BaseActor e = (BaseActor) previous.elementAt(i);
			if(hitsLeft > 0 && e.getTime() > 0){
					if(RandomUtil
							.isColliding(this.count + (width3>>1), this.frame + (height3>>1),
									width3, height3, e.getScore()- (e.getLevel()>>1), e.getLives()- e.getStage(),
									e.getLevel(), e.getStage())){
					
							e.setTime(e.getTime()- this.startTime);
							hitsLeft--;
							primaryTarget = e;
							
							e.setScreen(effectSprite);	
								
							// The last hit ends the chain and this update at once, and resets hitsLeft
							// for reuse.
							if(hitsLeft <= 0){
								//finish update
								finished = true;
								primaryTarget = null;
								hitsLeft = defaultHits;
								if(target != null ){
									 target.setPaused(false);
									 target = null;
								}
								return;
							}
						
					}
				}
		}	
			
			//reservoir of live enemies!!
			for (int i = GameScreen.getInstance().getEnemyList().size()-1; i >-1 ; i--) {
				// Enemies are scanned from the end, and the break below limits this to one hit per
				// update.
				AbstractActor e = (AbstractActor) GameScreen.getInstance().getEnemyList().elementAt(i);
				if(hitsLeft <= 0 || e.getTime()<= 0){
					continue;
					}
					
				if(RandomUtil
						.isColliding(this.count + (width3>>1), this.frame + height3, 
								width3, height3, e.getScore()- (e.getLevel()>>1), e.getLives()- e.getStage(),
								e.getLevel(), e.getStage())){
					
							e.setTime(e.getTime()- this.startTime);
							hitsLeft--;
							primaryTarget = e;
							
							if(e instanceof AbstractActor){
								e.setScreen(sprite);
							}else{
								e.setScreen(effectSprite);
							}
							
							if(hitsLeft <= 0){
								//end effect
								
								finished = true;
								primaryTarget = null;
								hitsLeft = defaultHits;
								if(target != null ){
									 target.setPaused(false);
									 target = null;
								}
							}			
					break;
				}
				
				
			}
			
			return;
    	
    }
    
	@Override
	public boolean process(Vector vec,Vector reachableEnemyVector) {
		
		
		// Reports the end only through the hit count. The other end conditions are handled in
		// update.
		if(hitsLeft <= 0){
			primaryTarget = null;

			finished = true;
			return true;
		}
		
		return false;
    }

	
	
}
