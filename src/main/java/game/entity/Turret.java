package game.entity;

import anim.Animation;
import anim.AnimationLoader;
import anim.EffectPart;
import anim.FrameSet;
import anim.SpriteLoader;
import app.menu2.ResourceCache;
import com.appon.util.RandomUtil;
import com.appon.util.Surface;
import app.config.GameConfig;
import player.state.GameState;
import app.game.throwing.FreezeTower;
import app.game.throwing.MissileTower;
import gfx.ResourceLoader;
import game.sprite.AbstractActor;
import game.sprite.PlayerCharacter;
import app.menu.ScreenDraw;
import app.game.ActorBase;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Stationary actor that locks onto the first living, targetable entity within aimRange of its x,
 * fires a projectile every shotInterval updates, and sinks into the ground after kill().
 */
public final class Turret
		extends BaseActor {

	private boolean halt;
	private int aimRange;
	private GameState target;
	private Animation scope;
	private int kind;
	private int state;
	private FrameSet levelDef;
	private Animation effect;
	private int deathFrame;
	private int lifespan = 0;
	private int sinkY;
	private int fade;
	private static SpriteLoader scopeSprites;
	private Surface surface;
	private int turretType;
	private int shotInterval;
	private int shotCounter;
	
	private Animation deathAnim;
	private Animation gunAnim;
	private boolean autofire = false;
	private int recoil = 20;
	private EffectPart muzzle;

	public Turret(int range, int kind, int bonus, Surface surface, int colorId) {

		try {

			recoil = GameConfig.scaleY(15);

			// The sprite set is static, so it is loaded once and shared by every turret; the
			// resource cache is cleared only on that first load.
			if (scopeSprites == null) {
				scopeSprites = AnimationLoader
						.load(ResourceLoader.open("/gun_machan.effect"));
				ResourceCache.getInstance().clear();
			}

			gunAnim = scopeSprites.getAnimation(0);
			gunAnim.reset();
			deathAnim = scopeSprites.getAnimation(2);
			deathAnim.reset();
			
			muzzle = ((EffectPart) AnimationLoader.loadPart(
					scopeSprites, 33));
			
		} catch (Exception e) {e.printStackTrace();}

		this.surface = surface;
		turretType = colorId;
		// Size comes from the surface image, so surface must be non-null and hold an image.
		width = surface.getImage().getWidth();
		height = surface.getImage().getHeight();

		aimRange = range;
		this.kind = kind;
		// State 1 waits for a target and state 2 is engaged. Only state 2 has work in update().
		state = 1;

		try {
			scope = GameConfig.heroEffect
					.getAnimation(GameConfig.turretAnimationId);
			deathFrame = bonus;


			// bonus picks the frame set index within the turret animation, so it must be below
			// that animation's frame count.
			levelDef = ((FrameSet) scope.getFrames().elementAt(deathFrame));

			effect = GameConfig.heroEffect.getAnimation(
					GameConfig.explosionAnimationId);
			effect.reset();
			effect.setColor(-394764);

			
		} catch (Exception localException) {
		}

		halt = false;
		fade = 0;

		shotInterval = GameConfig.turretFireDelay;
		shotCounter = 0;
	}

	/**
	 * A PlayerCharacter cannot be targeted while pauseActive is set; every other entity always
	 * can.
	 */
	private static boolean canTarget(boolean pauseActive, GameState state) {
		if (state instanceof PlayerCharacter && pauseActive) {
			return false;
		}
		return true;
	}

	/**
	 * Both ends are inclusive, and only x is checked. Example: posX 100, aimRange 30 accepts
	 * 70..130.
	 */
	private boolean inRange(int targetX) {
		return (targetX >= posX - aimRange) && (targetX <= posX + aimRange) ;
	}

	public final void releaseTarget() {
		target = null;
	}

	public final void drawHealth(Graphics g) {
		// Bar length scales with the remaining time. Example: width 40, timeLeft 25, totalTime 100
		// gives 10. totalTime must be non-zero, and negative time clamps to 0.
		int len = (int) (GameConfig.healthBarWidth * timeLeft / totalTime);
		if (len < 0) {
			len = 0;
		}
		// Only colour ids 1 and 2 draw a bar.
		if (turretType == 2) {
			ScreenDraw.drawFilledBoxAt(g, posX, this.posY
					- height - GameConfig.healthBarOffset, GameConfig.healthBarWidth,
					len, GameConfig.healthBarHeight, -16711936, GameConfig.healthBarWidth >> 1);
		} else if (turretType == 1) {
			ScreenDraw.drawFilledBoxAt(g, posX, this.posY
					- height - GameConfig.healthBarOffset, GameConfig.healthBarWidth,
					len, GameConfig.healthBarHeight, -65536, GameConfig.healthBarWidth >> 1);
		}
	}

	private int clipHeight;

	public final void paint(Graphics g) {
		// sinkY and fade grow by the same step each update, so sinkY - fade stays at the y where
		// the turret stood. The clip hides everything below that line, so the image appears to
		// sink into the ground.
		if (halt) {
			// sink below the ground line while dying
			RandomUtil.clip(
					g,
					posX - (width >> 1) - GameConfig.camera.getPosition(),
					sinkY - height, width, height - fade);
			ScreenDraw.drawImageCentered(g, surface.getImage(),
					posX, sinkY, width, height);
			RandomUtil.resetClip(g);
		} else if (!this.halt) {
			ScreenDraw.drawImageCentered(g, surface.getImage(),
					posX, posY, width, height);
			
			if(target != null) {
				// The barrel angle is kept in a field, so the last angle persists after the target
				// is released. The same value is passed to each MissileTower.
				clipHeight = RandomUtil.getAngle(posX, this.posY - getHeight2(), target.getCenterX(), target.getBottomY());
			}
	                // recoil was set to scaleY(15) in the constructor, which replaces the field's
	                // initial 20.
	                gunAnim.paintRotated(g, posX - GameConfig.camera.getPosition(), this.posY - getHeight2() +  recoil,true , clipHeight, 0, 0, 0); 
	         // The firing overlay plays once per shot. It is advanced by paint calls, then reset
	         // and disarmed when it finishes.
	         if(autofire) {
	                deathAnim.paintRotated(g, posX - GameConfig.camera.getPosition(), this.posY - getHeight2() +  recoil,false , clipHeight, 0, 0, 0); 
	                if(deathAnim.isFinished()) {
	                	autofire = false;
	                	deathAnim.reset();
	           } 
		}
	}

		// Counts paint calls made while dying.
		if (halt)
			lifespan += 1;
		if ((halt) && (effect.getCurrentFrame() <= effect.getFrameCount())) {
			ScreenDraw.drawEntityPlain(this.effect, g, posX, posY,
					false, false);
		}
	}

	public final void update(boolean pauseActive, Vector facts,
			Vector entities) {


		if (!halt
				) {
			// New targets are looked for only when none is held, and the first match in list order
			// wins.
			if ((target == null) && (!entities.isEmpty())) {
				for (int index = 0; index < entities.size(); 
						index++) {
					AbstractActor state = (AbstractActor) entities
							.elementAt(index);
					if(canTarget(pauseActive, state)) {
						if (!(state.isDead()) && inRange(state.getX())) {
							target = state;
							// this. is required because the loop variable named state shadows the
							// field.
							this.state = 2;
							break;
						}
					}
					
				}
			}

			switch (state) {
			case 2:
				if (target != null )  {
						if(canTarget(pauseActive, target)) {
						// A target whose time has run out is released.
						if (target.getHealth() <= 0L) {
							target = null;
							state = 1;
						} else {
							// The counter keeps growing on every engaged update and is reset to 0
							// on a shot, then incremented. With shotInterval 3, shots come every 3
							// updates. The counter is not reset when a target is lost.
							if (shotCounter >= shotInterval) {
								shotCounter = 0;
								autofire = true;
								ActorBase proj = null;
								// Only kinds 1 and 8 create a projectile, and proj is used
								// unconditionally below.
								switch (kind) {
								case 1:
									// Colour id 1 fires from posX; other ids fire from half the
									// width further left.
									if (turretType == 1) {
										proj = new MissileTower (
												posX + muzzle.getOffsetX(),
												this.posY - getHeight2()  
														+ muzzle.getOffsetY() 
														+  recoil   , target.getCenterX(), 
												target.getBottomY() - (target.getBoxHeight() >> 1), clipHeight, GameConfig.turretDamage, scopeSprites);
									} else {
										proj = new MissileTower (
												posX - (getWidth2() >> 1) + muzzle.getOffsetX(),
												this.posY - getHeight2()  
														+ muzzle.getOffsetY() 
														+ recoil   , target.getCenterX(), 
												target.getBottomY() - (target.getBoxHeight() >> 1), clipHeight, GameConfig.turretDamage, scopeSprites);
									}
									break;
								case 8:
									proj = new FreezeTower(
											posX, posY
													- height, target.getCenterX(),
											target.getBottomY() - (target.getBoxHeight() >> 1),  GameConfig.turretDamage);
									break;
								}
								// The projectile receives this turret's maxTime, the target, and
								// this turret as owner.
								proj.init(getMaxTime(), target, null, this);

								facts.addElement(proj);
							}
							shotCounter += 1;

							int targetX = target.getCenterX();
							target.getBoxWidth();
							// Range is re-checked after firing, so a shot can still leave on the
							// update the target walks out. This check uses getCenterX(), while
							// acquisition used getX().
							if (!inRange(targetX)) {
								target = null;
								state = 1;
							}
						}
					} else {
						target = null;
						state = 1;
					}

				}

				break;
			}
		}
		if (halt) {
			effect.update(true);
			sinkY += GameConfig.sinkSpeed;
			fade += GameConfig.sinkSpeed;
		} else {
			// While alive, sinkY follows posY so the sink starts from the current spot.
			sinkY = posY;
		}

		advanceAnimation();
	}

	public final void collect(Vector spawns) {
	}

	public final int getColorId() {
		return turretType;
	}

	/**
	 * The argument is ignored; dying cannot be undone.
	 */
	public final void kill(boolean lane) {
		halt = true;
	}

	/**
	 * Example: height 40 with sinkSpeed 3 becomes true after 14 dying updates.
	 */
	public final boolean isSunk() {
		return (fade >= height);
	}

	public final boolean isKeptAlive() {
		return false;
	}

	public final boolean isDying() {
		return halt;
	}

	public final void tick() {
	}
}
