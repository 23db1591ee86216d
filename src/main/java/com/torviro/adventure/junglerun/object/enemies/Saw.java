/*
 * Spinning hazard with a circular body. After activation it turns endlessly through an entity
 * modifier. A hit only plays the sound and leaves life and visibility untouched.
 */
package com.torviro.adventure.junglerun.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationByModifier;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Saw extends EnemyBase
{
	public Saw(float pX, float pY, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager, int life, PhysicsWorld physicsWorld, BodyDef.BodyType bodyType, FixtureDef FIXTURE, BoundCamera camera  )
	{
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, life, physicsWorld, bodyType, FIXTURE, camera);
	}
	
	public void createPhysicsBody(final PhysicsWorld physicsWorld, final FixtureDef FIXTURE)
	{
		// The radius is 40% of the sprite width in pixels, for example 0.4 × 50 = 20 for a 50 px
		// sprite, centered at the sprite's position.
		body = PhysicsFactory.createCircleBody(physicsWorld, getX(), getY(), 4f*getWidth()/10f, BodyDef.BodyType.StaticBody, FIXTURE);
		// The connector copies neither position nor rotation from the body, so the modifier-driven
		// spin is not overwritten.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body, false, false));
	}
	
	@Override
	public void startMovement(){ registerEntityModifier(new LoopEntityModifier(new RotationByModifier(0.1f,20f)));	}
	
	@Override
	public void ManageCollision(){ super.ManageCollision();	}
}
