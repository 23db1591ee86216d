/*
 * Base for physics-driven enemies that stay dormant until the camera nears them. The constructor
 * has the subclass build `body`, tags it "enemy" and deactivates it. Each frame, onManagedUpdate
 * wakes the enemy once it is within range, switches the body to the requested type, starts the
 * subclass movement, mirrors the sprite by horizontal velocity and calls Collided. Subclasses call
 * ManageCollision, decreaseLife and FinishCollided to play the hit sound, count damage and run the
 * stop, fade and hide sequence.
 */
package com.torviro.adventure.junglerun.object.enemies;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.torviro.adventure.junglerun.manager.ResourcesManager;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class EnemyBase extends AnimatedSprite
{
	public Body body;
	public int life;
	
	private BoundCamera camera;
	/**
	 * startedMovement makes activation happen once; dead becomes true when life reaches zero;
	 * suspended, set from outside, pauses the velocity-based flip.
	 */
	private boolean startedMovement = false, dead = false, suspended = false;
	/**
	 * Applied on activation; the subclasses shown create the body as static until then.
	 */
	private BodyDef.BodyType bodyType;
	
	public EnemyBase(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, int life, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef FIXTURE, BoundCamera camera)
	{
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.life = life; this.camera = camera; this.bodyType = bodyType;
		// createPhysicsBody runs before the subclass constructor body and must assign body,
		// because the statements after it dereference it.
		createPhysicsBody(physicsWorld, FIXTURE); setCullingEnabled(true); body.setUserData("enemy"); body.setActive(false);
	}
	
	public abstract void createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef FIXTURE);
	public abstract void startMovement();
	public abstract void Collided();
	
	@Override
	protected void onManagedUpdate(final float pSecondsElapsed)
	{
		super.onManagedUpdate(pSecondsElapsed);
		
		// Activate the body once the enemy comes close to the camera
		if(!startedMovement && getX()-camera.getCenterX() < 704f)
		{
			// Example: with the camera center at 400, an enemy at x 1100 gives 700 < 704 and
			// activates, while x 1200 gives 800 and waits; any enemy left of the center qualifies
			// at once.
			startedMovement = true;
			body.setType(bodyType);
			body.setActive(true);
			startMovement();
		}
		
		if(!isSuspended() && !isDead())
		{
			// Positive x velocity mirrors the sprite; zero or leftward velocity keeps the default
			// facing.
			if(body.getLinearVelocity().x > 0f) setFlippedHorizontal(true);
			else setFlippedHorizontal(false);
		}
		
		Collided();
	}
	
	public void FinishCollided()
	{
		// Freezes the enemy on its last tile. After 2 s the alpha fades from 1 to 0 over 1 s, then
		// the body is disabled, the sprite hidden and updates ignored, so it disappears 3 s after
		// this call.
		body.setLinearVelocity(0f, 0f); stopAnimation(); setCurrentTileIndex(getTileCount() - 1);
		
		registerUpdateHandler(new TimerHandler(2f, new ITimerCallback(){
			public void onTimePassed(final TimerHandler pTimerHandler){
				registerEntityModifier(new AlphaModifier(1f, 1f,0f, new IEntityModifier.IEntityModifierListener() {

					@Override public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
					@Override public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
						body.setActive(false); setVisible(false); setIgnoreUpdate(true);
					}}));
			}}));
	}

	public void ManageCollision()
	{
		ResourcesManager.getInstance().hit_sound.play();
	}

	public boolean isDead()
	{	return dead;	}
	
	public boolean isSuspended()
	{	return suspended;	}
	
	public void setSuspended(boolean suspended)
	{	this.suspended = suspended;	}

	public void decreaseLife(int count)
	{
		life -= count;
		// Example: life 1 and count 1 give 0, so dead is set; later calls keep lowering life below
		// zero.
		if(life <= 0) dead = true;
	}
}
