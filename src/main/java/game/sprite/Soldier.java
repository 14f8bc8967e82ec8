package game.sprite;

import anim.FrameSet;

import app.config.GameConfig;

import app.menu.ScreenDraw;

import app.hud.IconItem;

import render.Animator;

import game.entity.EnemyTables;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import player.state.GameState;

public final class Soldier extends AbstractActor {

	private int regenInterval;
	private int regenTicks;
	private int attackFrame;
	private int hitFrame;
	private boolean hitLanded;

	private int idleTicks;

	public Soldier(int type) {

		this.subType = type;

		this.walkAnimId = EnemyTables.heroWalkAnimIds[subType];// move frame
		this.attackAnimId = EnemyTables.attackFrames[subType];// attack frame
		this.idleAnimId = EnemyTables.heroIdleAnimIds[subType];
		this.deathAnimId = EnemyTables.heroDeathAnimIds[subType];
		this.attackEffectId = EnemyTables.heroAttackEffectIds[subType];
		this.attackRange = EnemyTables.heroAttackRanges[subType];
		// Health and damage are kept in fixed point with 14 fraction bits, so a table value
		// of 10 is stored as 163840.
		this.health = this.maxHealth = GameConfig.soldierHealth[subType] << 14;
		this.damage = GameConfig.soldierDamage[subType] << 14;

		this.effectKind = EnemyTables.heroEffectKinds[subType];
		this.speed = GameConfig.soldierSpeed;
		this.attackFrame = EnemyTables.heroAttackFrames[subType];
		this.hitFrame = EnemyTables.heroHitFrames[subType];

		this.radius = EnemyTables.heroRadii[subType];

		hitLanded = false;

		this.state = 1;
		this.regenInterval = 2;

		// Only subtype 1 gets a path sprite, and its frame set is taken from layer 0.
		if (subType == 1) {
			try {
				this.pathSprite = GameConfig.heroEffect.load(GameConfig.pathSpriteId);
			} catch (Exception e) {
			}
			this.layer = 0;
			this.frameData = (FrameSet) this.pathSprite.getFrameSets().elementAt(this.layer);
			this.frameStart = GameConfig.frameStartValue;
		}

		this.idleTicks = 0;
		this.shadowScale = EnemyTables.heroShadowScales[subType];

	}

	/**
	 * Clears all per-spawn state and starts a fresh animator on the move frames, so a reused actor
	 * carries nothing over.
	 */
	public final void update() {
		this.regenTicks = 0;
		this.idleTicks = 0;
		this.animation = new Animator(this.sheet, this.walkAnimId);
		this.strikePending = false;
		this.target = null;
		this.owner = null;
		this.neighbors = new Vector<GameState>();
		this.effect = null;
		this.overlay = null;
		this.overlayId = -1;
		this.hitByPower = false;
		this.setLastTrigger(-1);
		this.hitEffect = null;
		this.healing = false;
		this.effectSpawned = false;
		this.sizeInfo = null;
		this.stunned = false;
	}

	public final void initState() {
	}

	public final void paint(Graphics g) {

		this.drawShadow(g);
		g.setColor(this.barColor);

		switch (this.state) {
		case 1:
			ScreenDraw.drawSpriteClipped(this.animation, this.sheet, g, this.posX, this.posY, this.width, this.height);
			break;
		case 11:
			ScreenDraw.drawSpriteClipped(this.animation, this.sheet, g, this.posX, this.posY, this.width, this.height);
			break;
		case 2:
			this.drawBody(g);
			break;
		case 3:
			if (this.isHero()) {
				ScreenDraw.drawEntityClipped(this.attackEffect, g, this.posX, this.posY, this.width, this.height, false, false);
			} else {
				ScreenDraw.drawSpriteClipped(this.animation, this.sheet, g, this.posX, this.posY, this.width, this.height);
			}
			break;
		case 5:
			this.drawWithOverlay(g);
			break;
		default:
			break;
		}
		this.drawHitEffect(g);

		if (this.overlay != null && this.healing) {
			ScreenDraw.drawEntityClipped(this.overlay, g, this.posX, this.posY, this.width, height, false, false);
		}

		// health bar above the actor, scaled to the remaining health
		if (this.health > 0L) {
			int barFill;
			// Scales the bar to the share of health left, with 14 extra bits so the division
			// keeps precision. For example, width 20, health 81920 and maximum 163840 give a
			// fill of 10. A negative result is clamped to 0.
			if ((barFill = (int) ((GameConfig.healthBarWidth * this.health << 14) / this.getMaxHealth() >> 14)) < 0) {
				barFill = 0;
			}
			ScreenDraw.drawFilledBox(g, this.posX, this.posY - this.height - GameConfig.healthBarOffset, GameConfig.healthBarWidth,
					barFill, GameConfig.healthBarHeight, this.barColor);
		}
	}

	public final boolean isMoving() {
		if (this.overlay != null || this.healing) {
			return false;
		}

		return true;
	}

	public final boolean isDone() {
		if (this.state == 5) {
			// In state 5 the actor counts as done only once overlay 0 has played through all its
			// frames.
			if (this.overlay != null && this.overlayId == 0 && this.overlay.getCurrentFrame() < this.overlay.getFrameCount()) {
				return false;
			}
		} else if (this.healing) {
			return false;
		}

		return true;
	}

	public final void collect(boolean powerActive, Vector effects, Vector scenes, Vector foes, Vector foeBuildings, Vector pickups) {

		// Targets are sought in every state but 5. In state 11 this happens only while isIdleOver
		// holds.
		if (this.state != 5 && (this.state != 11 || (this.state == 11) && this.isIdleOver())) {
			if (this.isRanged()) {
				this.collectTargets(foes, foeBuildings, powerActive);
			} else {
				this.tryTarget(foes, foeBuildings, powerActive);
			}
		}

		switch (this.state) {
		case 1:
			this.animation.advance(true);
			// Walks right by walkStep each tick while the actor's centre stays left of the right
			// edge, less half the edge surface width. Past that it switches to state 2.
			if (this.posX + (this.getSpriteWidth() >> 1) + walkStep < GameConfig.enemyBaseX - (GameConfig.zGateImage.getImage().getWidth() >> 1)) {
				this.posX += this.walkStep;
			} else {
				this.changeState(2);
			}
			break;
		case 11:
			if (this.isIdleOver()) {
				if (this.neighbors.isEmpty()) {
					this.changeState(1);
				}
			} else {
				this.animation.advance(true);
				this.idleTicks++;
			}
			break;
		case 2:
			this.advanceLooping();
			break;
		case 3:
			if (this.isHero()) {
				this.attackEffect.advance(false);
			} else {
				this.animation.advance(false);
			}

			if (this.isRanged()) {

				if (this.neighbors.isEmpty()) {
					if (this.isReadyToAdvance()) {
						this.changeState(1);
					}
				} else {
					for (int i = 0; i < this.neighbors.size(); i++) {
						GameState state = (GameState) this.neighbors.elementAt(i);
						if (this.isValidTarget(state)) {
							if (state.getHealth() <= 0L)
								this.neighbors.removeElement(state);
						}

						if (!this.isValidTarget(state)) {
							this.neighbors.removeElement(state);
						}
						if (this.isOutOfRange(state)) {
							this.neighbors.removeElement(state);
						}
						if (!this.neighbors.contains(state))
							i--;
					}
					if (this.isHero())
						this.collectAttackTarget(effects);
					else
						this.collectDirectTarget(effects);
				}
			} else {

				if (this.target != null) {
					if (this.isValidTarget(this.target)) {
						if (this.target.getHealth() > 0L) {
							if (this.isHero()) {
								this.collectAttackTarget(effects);
							} else {
								this.collectDirectTarget(effects);
							}
						}

						if (this.target != null && this.target.getHealth() <= 0L) {
							this.target = null;
						}
					}

					if (this.target != null && !this.isValidTarget(this.target)) {
						this.target = null;
						this.changeState(1);
					}

					if (this.target != null && this.isOutOfRange(this.target)) {
						this.target = null;
					}
				} else if (this.isReadyToAdvance()) {
					this.changeState(1);
				}

			}

			// The hit lands on frame hitFrame once per attack cycle. hitLanded stops it repeating
			// while that frame shows over several ticks. Subtype 6 never sets it.
			boolean shouldHit = false;
			if (!this.hitLanded) {
				if (this.isHero()) {
					shouldHit = this.attackEffect != null && this.attackEffect.getCurrentFrame() == this.hitFrame;
				} else {
					shouldHit = this.animation != null && this.animation.getCurrentAnimation() == this.attackAnimId
							&& this.animation.getCurrentFrame() == this.hitFrame;
				}
			}

			if (shouldHit)
				switch (this.subType) {
				case 0:
					hitLanded = true;
					break;
				case 1:
					hitLanded = true;
					break;
				case 2:
					hitLanded = true;
					break;
				case 3:
					hitLanded = true;
					break;
				case 4:
					hitLanded = true;
					break;
				case 5:
					hitLanded = true;
					break;
				case 7:
					hitLanded = true;
					break;
				case 8:
					hitLanded = true;
					break;
				}

			// When the attack animation ends it is restarted, and effectSpawned is cleared so the next
			// cycle can emit another effect.
			if (this.isHero()) {
				if (this.attackEffect != null && this.attackEffect.getCurrentFrame() >= this.attackEffect.getFrameCount()) {
					this.clearHitFlag();
					this.attackEffect.restart();
					this.effectSpawned = false;
				}
			} else {
				if (this.animation != null && this.animation.getCurrentAnimation() == this.attackAnimId) {
					if (this.animation.isFinished()) {
						this.clearHitFlag();
						this.animation.setAnimation(this.attackAnimId);
						this.effectSpawned = false;
					}
				}
			}
			break;
		case 5:
			this.advanceOnce();
			break;
		default:
			break;
		}

		if (this.overlay != null && this.healing) {
			if (this.health <= 0L) {
				// A healing actor keeps at least one fixed-point unit of health, so isDead stays
				// false while it is healing.
				this.health = 16384L;
			}
			this.overlay.advance(false);
			if (this.overlay.getCurrentFrame() >= this.overlay.getFrameCount() && AbstractActor.player.isPowerActive()) {
				this.overlay.restart();
			}
			// When the player's power ends, the overlay is dropped and healing is cleared, which
			// ends regeneration.
			if (!AbstractActor.player.isPowerActive()) {
				this.overlay = null;
				this.healing = false;
			}
			// regenerate health every regenInterval ticks, capped at the maximum
			if (this.regenTicks >= this.regenInterval) {
				long regen = this.regenRate;
				long next = this.health + regen;
				if (this.health < this.getMaxHealth()) {
					if (next <= this.getMaxHealth()) {
						this.setHealth(next);
					} else {
						this.setHealth(this.getMaxHealth());
					}
				}
				this.regenTicks = 0;
			}
			this.regenTicks++;
		}
		this.advanceHitEffect();
	}

	private boolean isRanged() {
		// Subtypes 4, 6 and 8 attack every entry in neighbors. The others hold one target.
		if (this.subType == 8 || this.subType == 6 || this.subType == 4) {
			return true;
		}
		return false;
	}

	private boolean isIdleOver() {
		// attackFrame is heroAttackFrames[subType], also the ticks the idle phase of state 11 lasts.
		if (this.idleTicks >= this.attackFrame) {
			return true;
		}
		return false;
	}

	public final void reset() {

		this.strikePending = false;

	}

	/**
	 * This is an inclusive overlap test between the span from x minus reach to x and the
	 * span from posX to posX plus attackRange. Spans that only touch still count.
	 */
	public final boolean canHit(int x, int reach) {
		int targetLeft = x - reach;
		if (targetLeft >= this.posX && targetLeft <= this.posX + this.attackRange)
			return true;
		if (x >= this.posX && x <= this.posX + this.attackRange) {
			return true;
		}
		if (this.posX >= targetLeft && this.posX <= x) {
			return true;
		}

		return this.posX + this.attackRange >= targetLeft && this.posX + this.attackRange <= x;
	}

	public final boolean isDead() {

		return !this.healing && this.health <= 0L;
	}

	public final boolean isValidTarget(GameState target) {
		// IconItem entries are never attacked.
		if (target instanceof IconItem)
			return false;
		return true;
	}

	private boolean isOutOfRange(GameState target) {
		if (target != null) {
			int x = target.getCenterX();
			target.getBottomY();
			if (!this.canHit(x, target.getRadius())) {
				return true;
			}
		}
		return false;
	}

	private boolean isHero() {
		if ((this.subType == 0) || (this.subType == 8)) {
			return true;
		}
		return false;
	}

	private void clearHitFlag() {

		// For subtype 4 the hit flag survives the end of a cycle. It is cleared only when state 3
		// is entered again.
		if (this.subType != 4) {
			this.hitLanded = false;
		}

	}

	private void collectAttackTarget(Vector out) {
		// The effect is emitted once, on frame attackFrame. effectSpawned blocks duplicates until the
		// cycle restarts.
		if (this.attackEffect != null && !this.effectSpawned && this.attackEffect.getCurrentFrame() == this.attackFrame) {
			this.effectSpawned = true;
			this.strikePending = true;

			out.addElement(this.createEffect());
		}
	}

	private void collectDirectTarget(Vector out) {
		if (this.animation != null && !this.effectSpawned && this.animation.getCurrentAnimation() == this.attackAnimId) {
			if (this.animation.getCurrentFrame() == this.attackFrame) {
				this.effectSpawned = true;
				this.strikePending = true;

				out.addElement(this.createEffect());
			}
		}
	}

	private boolean isReadyToAdvance() {
		if (this.isHero()) {
			if (this.attackEffect.getCurrentFrame() >= this.attackEffect.getFrameCount()) {
				return true;
			}
		} else if (this.animation.isFinished()) {
			return true;
		}
		return false;
	}

	public final void onStateChanged(int newState) {

		switch (newState) {
		case 1:
			this.animation.setAnimation(this.walkAnimId);
			break;
		case 11:
			this.idleTicks = 0;
			this.animation.setAnimation(this.idleAnimId);
			break;
		case 2:
			this.animation.setAnimation(this.idleAnimId);
			break;
		case 3:
			if (this.isHero()) {
				try {
					// Hero subtypes 0 and 8 play their attack from an effect loaded by attackEffectId
					// rather than from the shared animator.
					this.attackEffect = this.effectSet.load(this.attackEffectId);
					this.attackEffect.restart();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				this.animation.setAnimation(this.attackAnimId);
			}
			this.hitLanded = false;
			break;
		case 5:
			this.animation.setAnimation(this.deathAnimId);
			// Overlay 0 is loaded, and isDone checks for this in state 5.
			this.overlayId = 0;
			try {
				this.overlay = GameConfig.allyDeathEffect.load(this.overlayId);
				this.overlay.restart();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	public final boolean isKeptAlive() {

		return this.healing;
	}

	public final int getSpawnDelay() {

		return 0;
	}

}
