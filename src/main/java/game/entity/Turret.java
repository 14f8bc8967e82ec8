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

	private boolean dying;
	private int aimRange;
	private GameState target;
	private Animation scope;
	private int projectileKind;
	private int state;
	private FrameSet levelDef;
	private Animation explosion;
	private int frameSetIndex;
	private int dyingPaints = 0;
	private int sinkY;
	private int sinkDepth;
	private static SpriteLoader gunEffects;
	private Surface surface;
	private int colorId;
	private int shotInterval;
	private int shotCounter;
	
	private Animation fireAnim;
	private Animation gunAnim;
	private boolean firing = false;
	private int gunOffsetY = 20;
	private EffectPart muzzle;

	public Turret(int range, int projectileKind, int setIndex, Surface surface, int colorId) {

		try {

			gunOffsetY = GameConfig.scaleY(15);

			// The sprite set is static, so it is loaded once and shared by every turret; the
			// resource cache is cleared only on that first load.
			if (gunEffects == null) {
				gunEffects = AnimationLoader
						.load(ResourceLoader.open("/gun_machan.effect"));
				ResourceCache.getInstance().clear();
			}

			gunAnim = gunEffects.getAnimation(0);
			gunAnim.reset();
			fireAnim = gunEffects.getAnimation(2);
			fireAnim.reset();
			
			muzzle = ((EffectPart) AnimationLoader.loadPart(
					gunEffects, 33));
			
		} catch (Exception e) {e.printStackTrace();}

		this.surface = surface;
		this.colorId = colorId;
		// Size comes from the surface image, so surface must be non-null and hold an image.
		width = surface.getImage().getWidth();
		height = surface.getImage().getHeight();

		aimRange = range;
		this.projectileKind = projectileKind;
		// State 1 waits for a target and state 2 is engaged. Only state 2 has work in update().
		state = 1;

		try {
			scope = GameConfig.heroEffect
					.getAnimation(GameConfig.turretAnimationId);
			frameSetIndex = setIndex;


			// setIndex picks the frame set index within the turret animation, so it must be below
			// that animation's frame count.
			levelDef = ((FrameSet) scope.getLayers().elementAt(frameSetIndex));

			explosion = GameConfig.heroEffect.getAnimation(
					GameConfig.explosionAnimationId);
			explosion.reset();
			explosion.setColor(-394764);

			
		} catch (Exception localException) {
		}

		dying = false;
		sinkDepth = 0;

		shotInterval = GameConfig.turretFireDelay;
		shotCounter = 0;
	}

	/**
	 * A PlayerCharacter cannot be targeted while powerActive is set; every other entity always
	 * can.
	 */
	private static boolean canTarget(boolean powerActive, GameState candidate) {
		if (candidate instanceof PlayerCharacter && powerActive) {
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
		// Bar length scales with the remaining health. Example: width 40, health 25, maxHealth 100
		// gives 10. maxHealth must be non-zero, and negative health clamps to 0.
		int len = (int) (GameConfig.healthBarWidth * health / maxHealth);
		if (len < 0) {
			len = 0;
		}
		// Only colour ids 1 and 2 draw a bar.
		if (colorId == 2) {
			ScreenDraw.drawFilledBoxAt(g, posX, this.posY
					- height - GameConfig.healthBarOffset, GameConfig.healthBarWidth,
					len, GameConfig.healthBarHeight, -16711936, GameConfig.healthBarWidth >> 1);
		} else if (colorId == 1) {
			ScreenDraw.drawFilledBoxAt(g, posX, this.posY
					- height - GameConfig.healthBarOffset, GameConfig.healthBarWidth,
					len, GameConfig.healthBarHeight, -65536, GameConfig.healthBarWidth >> 1);
		}
	}

	private int gunAngle;

	public final void paint(Graphics g) {
		// sinkY and sinkDepth grow by the same step each update, so sinkY - sinkDepth stays at the y where
		// the turret stood. The clip hides everything below that line, so the image appears to
		// sink into the ground.
		if (dying) {
			// sink below the ground line while dying
			RandomUtil.clip(
					g,
					posX - (width >> 1) - GameConfig.camera.getPosition(),
					sinkY - height, width, height - sinkDepth);
			ScreenDraw.drawImageCentered(g, surface.getImage(),
					posX, sinkY, width, height);
			RandomUtil.resetClip(g);
		} else if (!this.dying) {
			ScreenDraw.drawImageCentered(g, surface.getImage(),
					posX, posY, width, height);
			
			if(target != null) {
				// The barrel angle is kept in a field, so the last angle persists after the target
				// is released. The same value is passed to each MissileTower.
				gunAngle = RandomUtil.getAngle(posX, this.posY - getSpriteHeight(), target.getCenterX(), target.getBottomY());
			}
	                // gunOffsetY was set to scaleY(15) in the constructor, which replaces the field's
	                // initial 20.
	                gunAnim.paintRotated(g, posX - GameConfig.camera.getPosition(), this.posY - getSpriteHeight() +  gunOffsetY,true , gunAngle, 0, 0, 0); 
	         // The firing overlay plays once per shot. It is advanced by paint calls, then reset
	         // and disarmed when it finishes.
	         if(firing) {
	                fireAnim.paintRotated(g, posX - GameConfig.camera.getPosition(), this.posY - getSpriteHeight() +  gunOffsetY,false , gunAngle, 0, 0, 0); 
	                if(fireAnim.isFinished()) {
	                	firing = false;
	                	fireAnim.reset();
	           } 
		}
	}

		// Counts paint calls made while dying.
		if (dying)
			dyingPaints += 1;
		if ((dying) && (explosion.getCurrentFrame() <= explosion.getFrameCount())) {
			ScreenDraw.drawEntityPlain(this.explosion, g, posX, posY,
					false, false);
		}
	}

	public final void update(boolean powerActive, Vector effects,
			Vector foes) {


		if (!dying
				) {
			// New targets are looked for only when none is held, and the first match in list order
			// wins.
			if ((target == null) && (!foes.isEmpty())) {
				for (int index = 0; index < foes.size(); 
						index++) {
					AbstractActor candidate = (AbstractActor) foes
							.elementAt(index);
					if(canTarget(powerActive, candidate)) {
						if (!(candidate.isDead()) && inRange(candidate.getX())) {
							target = candidate;
							this.state = 2;
							break;
						}
					}
					
				}
			}

			switch (state) {
			case 2:
				if (target != null )  {
						if(canTarget(powerActive, target)) {
						// A target whose health has run out is released.
						if (target.getHealth() <= 0L) {
							target = null;
							state = 1;
						} else {
							// The counter keeps growing on every engaged update and is reset to 0
							// on a shot, then incremented. With shotInterval 3, shots come every 3
							// updates. The counter is not reset when a target is lost.
							if (shotCounter >= shotInterval) {
								shotCounter = 0;
								firing = true;
								ActorBase proj = null;
								// Only kinds 1 and 8 create a projectile, and proj is used
								// unconditionally below.
								switch (projectileKind) {
								case 1:
									// Colour id 1 fires from posX; other ids fire from half the
									// width further left.
									if (colorId == 1) {
										proj = new MissileTower (
												posX + muzzle.getOffsetX(),
												this.posY - getSpriteHeight()  
														+ muzzle.getOffsetY() 
														+  gunOffsetY   , target.getCenterX(), 
												target.getBottomY() - (target.getBoxHeight() >> 1), gunAngle, GameConfig.turretDamage, gunEffects);
									} else {
										proj = new MissileTower (
												posX - (getSpriteWidth() >> 1) + muzzle.getOffsetX(),
												this.posY - getSpriteHeight()  
														+ muzzle.getOffsetY() 
														+ gunOffsetY   , target.getCenterX(), 
												target.getBottomY() - (target.getBoxHeight() >> 1), gunAngle, GameConfig.turretDamage, gunEffects);
									}
									break;
								case 8:
									proj = new FreezeTower(
											posX, posY
													- height, target.getCenterX(),
											target.getBottomY() - (target.getBoxHeight() >> 1),  GameConfig.turretDamage);
									break;
								}
								// The projectile receives this turret's damage, the target, and
								// this turret as owner.
								proj.init(getDamage(), target, null, this);

								effects.addElement(proj);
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
		if (dying) {
			explosion.update(true);
			sinkY += GameConfig.sinkSpeed;
			sinkDepth += GameConfig.sinkSpeed;
		} else {
			// While alive, sinkY follows posY so the sink starts from the current spot.
			sinkY = posY;
		}

		advanceHitEffect();
	}

	public final void collect(Vector spawns) {
	}

	public final int getColorId() {
		return colorId;
	}

	/**
	 * The argument is ignored; dying cannot be undone.
	 */
	public final void kill(boolean unused) {
		dying = true;
	}

	/**
	 * Example: height 40 with sinkSpeed 3 becomes true after 14 dying updates.
	 */
	public final boolean isSunk() {
		return (sinkDepth >= height);
	}

	public final boolean isKeptAlive() {
		return false;
	}

	public final boolean isDying() {
		return dying;
	}

	public final void tick() {
	}
}
