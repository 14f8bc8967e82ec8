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

	 /** The path. */
    private LinePath path;
    
    /** The animation. */
    private Animator animation;
    
    private int speed ;
    
    private int hitWidth ;
	private int hitHeight ;
	
	/**
	 * Static, so shared by every instance. A chain hits at most this many enemies.
	 */
	private static int defaultHits = 4;
	private int hitsLeft = defaultHits;
	
	public ChainTower(int x, int y, int targetX, int speed,
			 ResourceLoader resourceLoader) {
		super();
		hitWidth = resourceLoader.getFrameWidth(16);
		  hitHeight = resourceLoader.getFrameHeight(16);
		  animation=new Animator(resourceLoader,3);
		  int[] points = resourceLoader.getCollisionRect(13, new int[4], 0);

		    this.startX = x + points[0];
		    startY = y+points[1];
		    endX = targetX;
		    // The fourth LinePath argument is the start y plus the frame height. speed is the
		    // step used on every update instead.
		    endY = startY + hitHeight;
		    this.speed = speed;
		    
		    path = new LinePath();
		    path.init(this.startX, startY, endX, endY);
		    hitsLeft = defaultHits;
		   
	    
	}
	
    /* (non-Javadoc)
     * @see app.game.ActorBase#init(long, player.state.GameState, java.util.Vector, player.state.GameState)
     */
    public void init(long damage, GameState targetPlayer, Vector targetItems,
			GameState attackPlayer) {
		// Resets hitsLeft so a reused instance gets a full chain.
		primaryTarget = targetPlayer;
		this.targets = targetItems;
		hitsLeft = defaultHits;
		
		attacker = attackPlayer;
		this.damage = damage;
		startType = ActorBase.getTargetType(attacker);
		endType = ActorBase.getTargetType(primaryTarget);

		try {
			sprite = GameConfig.heroEffect.loadAnimation(GameConfig.chainSpriteId);

			sprite.resetClock();

			effectSprite = GameConfig.heroEffect.loadAnimation(GameConfig.chainEffectSpriteId);

			effectSprite.resetClock();
		

		} catch (Exception e) {
			e.printStackTrace();
		}

        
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
    	
    	// Ends once hits run out or the x position passes the start x shifted by screenWidth and
    	// the camera. hitsLeft is reset and the attacker released on the way out.
    	if(hitsLeft <= 0  || (this.startX-GameConfig.camera.getPosition() + GameConfig.screenWidth ) < this.currentX){
			// finish off
    		primaryTarget = null;

    		finished = true;

			hitsLeft = defaultHits;
			if(attacker != null ){
				 attacker.setStrikePending(false);
				 attacker = null;
			}
			
			return;
    	}
    	
		
    	// Steps on every update without checking whether the path has finished.
    	path.step(this.speed);
		currentX = path.getX();
		currentY = path.getY();
    		
    	Vector enemyTurrets= GameScreen.getInstance().getEnemyTurrets();
    	
    	
    	// Every colliding enemy turret with health left is hit in the same update, until hits run
    	// out.
    	for (int i=0; i < enemyTurrets.size() ; ++i) {
			BaseActor e = (BaseActor) enemyTurrets.elementAt(i);
			if(hitsLeft > 0 && e.getHealth() > 0){
					if(RandomUtil
							.isColliding(this.currentX + (hitWidth>>1), this.currentY + (hitHeight>>1),
									hitWidth, hitHeight, e.getCenterX()- (e.getBoxWidth()>>1), e.getBottomY()- e.getBoxHeight(),
									e.getBoxWidth(), e.getBoxHeight())){
					
							e.setHealth(e.getHealth()- this.damage);
							hitsLeft--;
							primaryTarget = e;
							
							e.setHitEffect(effectSprite);	
								
							// The last hit ends the chain and this update at once, and resets hitsLeft
							// for reuse.
							if(hitsLeft <= 0){
								//finish update
								finished = true;
								primaryTarget = null;
								hitsLeft = defaultHits;
								if(attacker != null ){
									 attacker.setStrikePending(false);
									 attacker = null;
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
				if(hitsLeft <= 0 || e.getHealth()<= 0){
					continue;
					}
					
				if(RandomUtil
						.isColliding(this.currentX + (hitWidth>>1), this.currentY + hitHeight, 
								hitWidth, hitHeight, e.getCenterX()- (e.getBoxWidth()>>1), e.getBottomY()- e.getBoxHeight(),
								e.getBoxWidth(), e.getBoxHeight())){
					
							e.setHealth(e.getHealth()- this.damage);
							hitsLeft--;
							primaryTarget = e;
							
							if(e instanceof AbstractActor){
								e.setHitEffect(sprite);
							}else{
								e.setHitEffect(effectSprite);
							}
							
							if(hitsLeft <= 0){
								//end effect
								
								finished = true;
								primaryTarget = null;
								hitsLeft = defaultHits;
								if(attacker != null ){
									 attacker.setStrikePending(false);
									 attacker = null;
								}
							}			
					break;
				}
				
				
			}
			
			return;
    	
    }
    
	@Override
	public boolean process(Vector targetList,Vector otherList) {
		
		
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
