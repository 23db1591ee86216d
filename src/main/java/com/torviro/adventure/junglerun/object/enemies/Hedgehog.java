/*
 * Walking enemy with a five-point polygon body like the frog's, but reaching further left. Once
 * activated it moves left at a constant velocity while animating. Each hit costs one life and runs
 * the shared stop-and-fade sequence.
 */
package com.torviro.adventure.junglerun.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Hedgehog extends EnemyBase
{
	public Hedgehog(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, int life, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef FIXTURE, BoundCamera camera  )
	{
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, life, physicsWorld, bodyType, FIXTURE, camera);
	}
	
	public void createPhysicsBody(final PhysicsWorld physicsWorld, final FixtureDef FIXTURE)
	{
		final float pixelsToHalfMeters = 0.5f/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
		final float halfWidth = getWidth()*pixelsToHalfMeters;
		final float halfHeight = getHeight()*pixelsToHalfMeters;
		
		final float t = 3.5f*halfHeight/5f;
		final float b = -halfHeight*3.5f/5f;
		final float r = 4f*halfWidth/5f;
		// With a 1 m half width, l is -0.9 against r at 0.8, so the shape extends further on its
		// left side.
		final float l = -halfWidth*4.5f/5f;
		
	    final Vector2[] vertices = { new Vector2(r,b), new Vector2(r, 2.5f*t/5f), new Vector2(0,t), new Vector2(l, 2.5f*t/5f), new Vector2(l,b) }; 
		
		body = PhysicsFactory.createPolygonBody(physicsWorld, this, vertices, BodyDef.BodyType.StaticBody, FIXTURE);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
	}
	
	@Override
	public void startMovement()
	{
		// Negative x velocity leaves the sprite unflipped in EnemyBase's per-frame check. Five
		// frame durations are given, the last being 0 ms.
		body.setLinearVelocity(new Vector2(-4f, 0f)); animate(new long[]{80,80,80,80,0});
	}

	@Override
	public void ManageCollision()
	{
		// No handlers are cleared here, unlike the frog, because startMovement registers none.
		super.ManageCollision(); decreaseLife(1); FinishCollided();
	}
}
