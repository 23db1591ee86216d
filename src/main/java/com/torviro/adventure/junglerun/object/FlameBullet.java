/*
 * Bullet sprite backed by a dynamic Box2D box that starts hidden, with its body inactive, for a
 * subclass to fire and recycle. The physics connector copies only position, so the spin set by
 * startRotation comes from entity modifiers, not the body. deactivateBullet turns the body off and
 * plays a short animation, during which canUpdate() reports false. When one pass ends, the sprite
 * is hidden and reset to tile 0. The subclass's update() runs on every managed update.
 */
package com.torviro.adventure.junglerun.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class FlameBullet extends AnimatedSprite {
	private boolean canUpdate=true;
	public float initVelocity;
	public Body body;
	
	public FlameBullet(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,VertexBufferObjectManager pVertexBufferObjectManager,PhysicsWorld physicsWorld,FixtureDef fixtureDef) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		setCullingEnabled(true);
		this.setVisible(false);
		body=PhysicsFactory.createBoxBody(physicsWorld,this, BodyDef.BodyType.DynamicBody, fixtureDef);
		body.setUserData("bullet");
		body.setActive(false);
		// With true, false the body drives the sprite's position but not its rotation.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, true, false));
     }
	
	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
			super.onManagedUpdate(pSecondsElapsed);
				update();
		}
	
	public abstract void update();
	
	public void startRotation(float vel)
	{
		  this.clearEntityModifiers();
		  this.setRotation(0);
		  // A pooled bullet may have been flipped by an earlier shot to the left.
		  this.setFlippedHorizontal(false);
			     // Turns 30 degrees every 0.03 s, about 1000 degrees a second; a negative vel
			     // flips the sprite and spins it the other way, and only the sign of vel is used.
			     int rotation=30;
			     if(vel<0){
				      this.setFlippedHorizontal(true);
				      rotation*=-1;
			     }
			     this.registerEntityModifier(
			    		 new LoopEntityModifier(
			    				 new RotationByModifier(0.03f,rotation)));
	}
	
	public void deactivateBullet()
	{
		  // Frame 0 for 0 ms, then frames 1 to 4 for 100 ms each, 400 ms in all.
		  long[] dur = {0,100, 100,100,100};
	      body.setActive(false);
	      this.clearEntityModifiers();
	      
	      this.animate(dur, new AnimatedSprite.IAnimationListener() {
	    	  
	    		public void onAnimationStarted(final AnimatedSprite pAnimatedSprite,
	    				final int pInitialLoopCount) {
	    			canUpdate=false;
	    		}

	    		public void onAnimationFinished(final AnimatedSprite pAnimatedSprite) {

	    		}

	    		public void onAnimationFrameChanged(final AnimatedSprite pAnimatedSprite,
	    				final int pOldFrameIndex, final int pNewFrameIndex) {
	    		}

	    		public void onAnimationLoopFinished(final AnimatedSprite pAnimatedSprite,
	    				final int pRemainingLoopCount, final int pInitialLoopCount) {
	    			 // This animate call loops, so it is stopped here after the first pass.
	    			 FlameBullet.this.stopAnimation();
	    			 canUpdate=true;
	    			 FlameBullet.this.setCurrentTileIndex(0);
	    			 FlameBullet.this.setVisible(false);
	    		}
	    	});
	}
	
	public boolean canUpdate()
	{
		return canUpdate;
	}
	
	public void setCanUpdate()
	{
		canUpdate=true;
	}

}
