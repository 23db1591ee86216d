/*
 * Jumping enemy with a five-point polygon body. After activation, a repeating 3 s timer launches
 * it with a fixed velocity, enlarges it and shows a still tile. A nested 1.15 s timer then
 * restores its size and animation if it still lives. A hit clears those timers before the shared
 * stop-and-fade sequence.
 */
package com.torviro.adventure.junglerun.object.enemies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Frog extends EnemyBase
{
	public Frog(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, int life, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef FIXTURE, BoundCamera camera)
	{
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, life, physicsWorld, bodyType, FIXTURE, camera);
	}
	
	public void createPhysicsBody(final PhysicsWorld physicsWorld, final FixtureDef FIXTURE)
	{
		// Half extents in meters; the corners sit at fractions of them. Example: with a 1 m half
		// width and half height, r is 0.8, l and b are -0.7, t is 0.7, and the two side points sit
		// at 2.5*0.7/5 = 0.35.
		final float pixelsToHalfMeters = 0.5f/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
		final float halfWidth = getWidth()*pixelsToHalfMeters;
		final float halfHeight = getHeight()*pixelsToHalfMeters;
		
		final float t = 3.5f*halfHeight/5f;
		final float b = -halfHeight*3.5f/5f;
		final float l = -halfWidth*3.5f/5f;
		final float r = 4f*halfWidth/5f;
	    
	    final Vector2[] vertices = { new Vector2(r,b), new Vector2(r, 2.5f*t/5f), new Vector2(0,t), new Vector2(l, 2.5f*t/5f), new Vector2(l,b) }; 
		
		// Created static; EnemyBase switches it to the requested type on activation.
		body = PhysicsFactory.createPolygonBody(physicsWorld, this, vertices, BodyDef.BodyType.StaticBody, FIXTURE);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
	}
	
	@Override
	public void startMovement()
	{
		registerUpdateHandler( new TimerHandler( 3f, true, new ITimerCallback(){
			@Override
			public void onTimePassed(final TimerHandler pTimerHandler){
				if(!isDead()) body.setLinearVelocity(new Vector2(0f, 15f)); stopAnimation(); setScale(1.2f); setCurrentTileIndex(4);
				
				// One-shot timer; a new one is registered on every jump.
				registerUpdateHandler( new TimerHandler( 1.15f, new ITimerCallback(){public void onTimePassed(final TimerHandler pTimerHandler){
						if(!isDead()){ setScale(1.0f);	animate(new long[]{200,200,200,200});}
					}} 
				));}
		} ));
		
		animate(new long[]{200,200,200,200});
	}
	
	@Override
	public void ManageCollision()
	{
		// Handlers are cleared before FinishCollided, so the jump timer stops while the fade timer
		// registered afterward survives. The scale reset undoes a mid-jump 1.2.
		super.ManageCollision(); decreaseLife(1); setScale(1.0f); clearUpdateHandlers(); FinishCollided();
	}
}
