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

	private int tickLimit;
	private int tickCount;
	private int groupA;
	private int groupB;
	private boolean skipHit;

	private int idleTicks;

	public Soldier(int type) {

		this.subType = type;

		this.frameIndex = EnemyTables.heroOffsetX[subType];// move frame
		this.targetIndex = EnemyTables.attackFrames[subType];// attack frame
		this.row = EnemyTables.heroWalkFrames[subType];
		this.col = EnemyTables.heroAttackSpeeds[subType];
		this.rotation = EnemyTables.heroTypes[subType];
		this.stateCode = EnemyTables.heroDamage[subType];
		// Duration and time stamp are kept in fixed point with 14 fraction bits, so a table value
		// of 10 is stored as 163840.
		this.duration = this.savedDuration = GameConfig.durationTable[subType] << 14;
		this.timeStamp = GameConfig.timeStampTable[subType] << 14;

		this.kind = EnemyTables.heroOffsetY[subType];
		this.speed = GameConfig.baseSpeed;
		this.groupA = EnemyTables.idleFrameCounts[subType];
		this.groupB = EnemyTables.walkFrameCounts[subType];

		this.radius = EnemyTables.deathTimings[subType];

		skipHit = false;

		this.scale = 1;
		this.tickLimit = 2;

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
		this.animIndex = EnemyTables.heroHitBoxMinX[subType];

	}

	/**
	 * Clears all per-spawn state and starts a fresh animator on the move frames, so a reused actor
	 * carries nothing over.
	 */
	public final void update() {
		this.tickCount = 0;
		this.idleTicks = 0;
		this.animation = new Animator(this.tileMap, this.frameIndex);
		this.active = false;
		this.target = null;
		this.owner = null;
		this.neighbors = new Vector<GameState>();
		this.effect = null;
		this.overlay = null;
		this.pendingState = -1;
		this.pendingFlag = false;
		this.setLastTrigger(-1);
		this.hoverSprite = null;
		this.landed = false;
		this.dirty = false;
		this.sprite = null;
		this.ready = false;
	}

	public final void initState() {
	}

	public final void paint(Graphics g) {

		this.drawBehind(g);
		g.setColor(this.depth);

		switch (this.scale) {
		case 1:
			ScreenDraw.drawSpriteClipped(this.animation, this.tileMap, g, this.posX, this.posY, this.width, this.height);
			break;
		case 11:
			ScreenDraw.drawSpriteClipped(this.animation, this.tileMap, g, this.posX, this.posY, this.width, this.height);
			break;
		case 2:
			this.drawBody(g);
			break;
		case 3:
			if (this.isHero()) {
				ScreenDraw.drawEntityClipped(this.shadow, g, this.posX, this.posY, this.width, this.height, false, false);
			} else {
				ScreenDraw.drawSpriteClipped(this.animation, this.tileMap, g, this.posX, this.posY, this.width, this.height);
			}
			break;
		case 5:
			this.drawWithOverlay(g);
			break;
		default:
			break;
		}
		this.drawHover(g);

		if (this.overlay != null && this.landed) {
			ScreenDraw.drawEntityClipped(this.overlay, g, this.posX, this.posY, this.width, height, false, false);
		}

		// health bar above the actor, scaled to the remaining duration
		if (this.duration > 0L) {
			int barFill;
			// Scales the bar to the share of duration left, with 14 extra bits so the division
			// keeps precision. For example, width 20, duration 81920 and maximum 163840 give a
			// fill of 10. A negative result is clamped to 0.
			if ((barFill = (int) ((GameConfig.healthBarWidth * this.duration << 14) / this.getSavedDuration() >> 14)) < 0) {
				barFill = 0;
			}
			ScreenDraw.drawFilledBox(g, this.posX, this.posY - this.height - GameConfig.healthBarOffset, GameConfig.healthBarWidth,
					barFill, GameConfig.healthBarHeight, this.depth);
		}
	}

	public final boolean isMoving() {
		if (this.overlay != null || this.landed) {
			return false;
		}

		return true;
	}

	public final boolean isDone() {
		if (this.scale == 5) {
			// In state 5 the actor counts as done only once overlay 0 has played through all its
			// frames.
			if (this.overlay != null && this.pendingState == 0 && this.overlay.getCurrentFrame() < this.overlay.getFrameCount()) {
				return false;
			}
		} else if (this.landed) {
			return false;
		}

		return true;
	}

	public final void collect(boolean keyHeld, Vector out, Vector others, Vector enemies, Vector traps, Vector extras) {

		// Targets are sought in every state but 5. In state 11 this happens only while isActive
		// holds.
		if (this.scale != 5 && (this.scale != 11 || (this.scale == 11) && this.isActive())) {
			if (this.isRanged()) {
				this.collectTargets(enemies, traps, keyHeld);
			} else {
				this.tryTarget(enemies, traps, keyHeld);
			}
		}

		switch (this.scale) {
		case 1:
			this.animation.advance(true);
			// Walks right by startY each tick while the actor's centre stays left of the right
			// edge, less half the edge surface width. Past that it switches to state 2.
			if (this.posX + (this.getWidth8() >> 1) + startY < GameConfig.enemyBaseX - (GameConfig.zGateImage.getImage().getWidth() >> 1)) {
				this.posX += this.startY;
			} else {
				this.changeState(2);
			}
			break;
		case 11:
			if (this.isActive()) {
				if (this.neighbors.isEmpty()) {
					this.changeState(1);
				}
			} else {
				this.animation.advance(true);
				this.idleTicks++;
			}
			break;
		case 2:
			this.startAnim();
			break;
		case 3:
			if (this.isHero()) {
				this.shadow.advance(false);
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
						if (this.tryAttach(state)) {
							if (state.getHealth() <= 0L)
								this.neighbors.removeElement(state);
						}

						if (!this.tryAttach(state)) {
							this.neighbors.removeElement(state);
						}
						if (this.isOutOfRange(state)) {
							this.neighbors.removeElement(state);
						}
						if (!this.neighbors.contains(state))
							i--;
					}
					if (this.isHero())
						this.collectAttackTarget(out);
					else
						this.collectDirectTarget(out);
				}
			} else {

				if (this.target != null) {
					if (this.tryAttach(this.target)) {
						if (this.target.getHealth() > 0L) {
							if (this.isHero()) {
								this.collectAttackTarget(out);
							} else {
								this.collectDirectTarget(out);
							}
						}

						if (this.target != null && this.target.getHealth() <= 0L) {
							this.target = null;
						}
					}

					if (this.target != null && !this.tryAttach(this.target)) {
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

			// The hit lands on frame groupB once per attack cycle. skipHit stops it repeating
			// while that frame shows over several ticks. Subtype 6 never sets it.
			boolean shouldHit = false;
			if (!this.skipHit) {
				if (this.isHero()) {
					shouldHit = this.shadow != null && this.shadow.getCurrentFrame() == this.groupB;
				} else {
					shouldHit = this.animation != null && this.animation.getCurrentAnimation() == this.targetIndex
							&& this.animation.getCurrentFrame() == this.groupB;
				}
			}

			if (shouldHit)
				switch (this.subType) {
				case 0:
					skipHit = true;
					break;
				case 1:
					skipHit = true;
					break;
				case 2:
					skipHit = true;
					break;
				case 3:
					skipHit = true;
					break;
				case 4:
					skipHit = true;
					break;
				case 5:
					skipHit = true;
					break;
				case 7:
					skipHit = true;
					break;
				case 8:
					skipHit = true;
					break;
				}

			// When the attack animation ends it is restarted, and dirty is cleared so the next
			// cycle can emit another effect.
			if (this.isHero()) {
				if (this.shadow != null && this.shadow.getCurrentFrame() >= this.shadow.getFrameCount()) {
					this.clearHitFlag();
					this.shadow.restart();
					this.dirty = false;
				}
			} else {
				if (this.animation != null && this.animation.getCurrentAnimation() == this.targetIndex) {
					if (this.animation.isFinished()) {
						this.clearHitFlag();
						this.animation.setAnimation(this.targetIndex);
						this.dirty = false;
					}
				}
			}
			break;
		case 5:
			this.stopAnim();
			break;
		default:
			break;
		}

		if (this.overlay != null && this.landed) {
			if (this.duration <= 0L) {
				// A landed actor keeps at least one fixed-point unit of duration, so isDead stays
				// false while it is landed.
				this.duration = 16384L;
			}
			this.overlay.advance(false);
			if (this.overlay.getCurrentFrame() >= this.overlay.getFrameCount() && AbstractActor.current.isPowerActive()) {
				this.overlay.restart();
			}
			// When the player's power ends, the overlay is dropped and landed is cleared, which
			// ends regeneration.
			if (!AbstractActor.current.isPowerActive()) {
				this.overlay = null;
				this.landed = false;
			}
			// regenerate duration every tickLimit ticks, capped at the maximum
			if (this.tickCount >= this.tickLimit) {
				long regen = this.regenRate;
				long next = this.duration + regen;
				if (this.duration < this.getSavedDuration()) {
					if (next <= this.getSavedDuration()) {
						this.setHealth(next);
					} else {
						this.setHealth(this.getSavedDuration());
					}
				}
				this.tickCount = 0;
			}
			this.tickCount++;
		}
		this.clearHover();
	}

	private boolean isRanged() {
		// Subtypes 4, 6 and 8 attack every entry in neighbors. The others hold one target.
		if (this.subType == 8 || this.subType == 6 || this.subType == 4) {
			return true;
		}
		return false;
	}

	private boolean isActive() {
		// groupA is idleFrameCounts[subType], the ticks the idle phase of state 11 lasts.
		if (this.idleTicks >= this.groupA) {
			return true;
		}
		return false;
	}

	public final void reset() {

		this.active = false;

	}

	/**
	 * This is an inclusive overlap test between the span from left minus depth to left and the
	 * span from posX to posX plus stateCode. Spans that only touch still count.
	 */
	public final boolean canPlaceAt(int left, int depth) {
		int right = left - depth;
		int centerLeft = left;
		if (right >= this.posX && right <= this.posX + this.stateCode)
			return true;
		if (centerLeft >= this.posX && centerLeft <= this.posX + this.stateCode) {
			return true;
		}
		if (this.posX >= right && this.posX <= centerLeft) {
			return true;
		}

		return this.posX + this.stateCode >= right && this.posX + this.stateCode <= centerLeft;
	}

	public final boolean isDead() {

		return !this.landed && this.duration <= 0L;
	}

	public final boolean tryAttach(GameState gs) {
		// IconItem entries are never attacked.
		if (gs instanceof IconItem)
			return false;
		return true;
	}

	private boolean isOutOfRange(GameState gs) {
		if (gs != null) {
			int x = gs.getCenterX();
			gs.getBottomY();
			if (!this.canPlaceAt(x, gs.getRadius())) {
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
			this.skipHit = false;
		}

	}

	private void collectAttackTarget(Vector out) {
		// The effect is emitted once, on frame groupA. dirty blocks duplicates until the cycle
		// restarts.
		if (this.shadow != null && !this.dirty && this.shadow.getCurrentFrame() == this.groupA) {
			this.dirty = true;
			this.active = true;

			out.addElement(this.createEffect());
		}
	}

	private void collectDirectTarget(Vector out) {
		if (this.animation != null && !this.dirty && this.animation.getCurrentAnimation() == this.targetIndex) {
			if (this.animation.getCurrentFrame() == this.groupA) {
				this.dirty = true;
				this.active = true;

				out.addElement(this.createEffect());
			}
		}
	}

	private boolean isReadyToAdvance() {
		if (this.isHero()) {
			if (this.shadow.getCurrentFrame() >= this.shadow.getFrameCount()) {
				return true;
			}
		} else if (this.animation.isFinished()) {
			return true;
		}
		return false;
	}

	public final void onStateChanged(int action) {

		switch (action) {
		case 1:
			this.animation.setAnimation(this.frameIndex);
			break;
		case 11:
			this.idleTicks = 0;
			this.animation.setAnimation(this.row);
			break;
		case 2:
			this.animation.setAnimation(this.row);
			break;
		case 3:
			if (this.isHero()) {
				try {
					// Hero subtypes 0 and 8 play their attack from a sheet loaded by rotation
					// rather than from the shared animator.
					this.shadow = this.spriteSheet.load(this.rotation);
					this.shadow.restart();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				this.animation.setAnimation(this.targetIndex);
			}
			this.skipHit = false;
			break;
		case 5:
			this.animation.setAnimation(this.col);
			// Overlay 0 is loaded, and isDone checks for this in state 5.
			this.pendingState = 0;
			try {
				this.overlay = GameConfig.allyDeathEffect.load(this.pendingState);
				this.overlay.restart();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	public final boolean isKeptAlive() {

		return this.landed;
	}

	public final int getKind2() {

		return 0;
	}

}
