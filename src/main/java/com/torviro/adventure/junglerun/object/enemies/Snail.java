/*
 * Snail enemy that crawls left, hides in its shell when left with one life and recovers after four
 * seconds, or sinks away when its life runs out. When it is stunned, ManageCollision saves the
 * current x speed in velocityX. The recovery timer then calls startMovement again, which reads
 * velocityX, so the crawl resumes at that speed.
 */
package com.torviro.adventure.junglerun.object.enemies;

import android.util.Log;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class Snail extends EnemyBase {
	// ===========================================================
	// Fields
	// ===========================================================

	private float velocityX = -3f; 

	// ===========================================================
	// Constructors
	// ===========================================================

	public Snail(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, int life, PhysicsWorld pPhysicsWorld
			, BodyType bodyType, FixtureDef fixtureDef, BoundCamera camera) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager, life, pPhysicsWorld, bodyType, fixtureDef, camera);
	}

	@Override
	public void createPhysicsBody(PhysicsWorld physicsWorld,
			FixtureDef fixtureDef) {
		// Pentagon like Skeleton's but off-centre: 90% of the half-width to the left, 80% to the
		// right, 60% of the half-height up and 70% down, with shoulders at 36%.
		final float width = (getWidth()*0.5f)/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
		final float height = (getHeight()*0.5f)/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;

		final float leftX = -width*9/10;
		final float rightX = width*8/10;

		final float topY = +height*3/5f;
		final float bottomY = -height*7/10;

		final float heightBackSide = topY*3/5f;

		final Vector2[] vertices = new Vector2[] {
				new Vector2(rightX, bottomY),
				new Vector2(rightX, heightBackSide),
				new Vector2(0, topY),
				new Vector2(leftX, heightBackSide),
				new Vector2(leftX, bottomY),
		};

		body = PhysicsFactory.createPolygonBody(physicsWorld, this, vertices, BodyType.StaticBody, fixtureDef);
		// This connector syncs both position and rotation.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
	}
	@Override
	public void startMovement() {
		body.setActive(true);
		body.setLinearVelocity(new Vector2(velocityX, 0));
		animate(new long[]{150,150,150,150});
	}

	@Override
	public void ManageCollision() {
		super.ManageCollision();

		decreaseLife(1);
		// Exactly one life left stuns it. For example, at life 2 a hit leaves 1 and shows the last
		// tile, and 4 s later life is back at 2 and it crawls again; a second hit during the stun
		// reaches 0.
		if(life == 1)
		{
			setSuspended(true);
			velocityX = body.getLinearVelocity().x;
			body.setLinearVelocity(0,body.getLinearVelocity().y);
			stopAnimation();
			setCurrentTileIndex(getTileCount()-1);

			registerUpdateHandler(new TimerHandler(4, new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					if(!isDead())
					{
						life++;
						startMovement();
						setSuspended(false);
					}
				}
			}));
		}
		else if(life <= 0)
		{
			Log.e("Snail", "dead");

			// Turned kinematic and moved straight down at 10 m/s, so other bodies cannot stop it;
			// after 3 s it is deactivated, hidden and skipped by updates.
			body.setActive(true);
			body.setType(BodyType.KinematicBody);
			body.setLinearVelocity(new Vector2(0, -10));
			registerUpdateHandler(new TimerHandler(3, new ITimerCallback() {

				@Override
				public void onTimePassed(TimerHandler pTimerHandler) {
					body.setActive(false);
					stopAnimation();
					setVisible(false);
					setIgnoreUpdate(true);
				}
			}));
		}
	}
}
