/*
 * Spider enemy hanging from a drawn thread and bobbing along y through entity modifiers. Each
 * frame its circle body is moved to the sprite's position. A hit that leaves one life removes the
 * thread, stops the bob and makes the body dynamic; the next hit passes to FinishCollided.
 */
package com.torviro.adventure.junglerun.object.enemies;

import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Line;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.adt.color.Color;

public abstract class Spider extends EnemyBase{
	// ===========================================================
	// Fields
	// ===========================================================

	private Line line;

	// ===========================================================
	// Constructors
	// ===========================================================

	public Spider(float pX, float pY,
			ITiledTextureRegion pTiledTextureRegion,
			VertexBufferObjectManager pVertexBufferObjectManager, int life, PhysicsWorld pPhysicsWorld
			, BodyType bodyType, FixtureDef fixtureDef, BoundCamera camera) {
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager,life, pPhysicsWorld, bodyType, fixtureDef, camera);

		// The thread runs from the sprite's horizontal centre at 85% of its height to 700 px past
		// its height, as a child that moves with the spider.
		line = new Line(getWidth()/2f, getHeight()*0.85f, getWidth()/2f, getHeight()+700f, pVertexBufferObjectManager);
		line.setColor(Color.BLACK);
		attachChild(line);
	}
	
	@Override
	public void createPhysicsBody(PhysicsWorld physicsWorld,
			FixtureDef fixtureDef) {
		// Radius is 90% of half the width; it stays static until ManageCollision makes it dynamic.
		body = PhysicsFactory.createCircleBody(physicsWorld, getX(), getY(), (getWidth()/2f)*4.5f/5.0f, BodyType.StaticBody, fixtureDef);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
	}

	public Line getLine() {
		return line;
	}
	
	@Override
	public void startMovement() {
		animate(new long[]{150,150,0});
		
		Random rand = new Random();
		// The random distance is raised to at least 150, then capped so y plus half the height
		// plus the distance stays at or below 704. For y 600 and height 60, 150 gives 780, so the
		// distance becomes 74. At y 664 or more the bound is non-positive and nextInt throws.
		int moveY = rand.nextInt(((int)(704f-getY()))-40);
		if(moveY < 150)moveY = 150;
		if(getY()+getHeight()/2+moveY > 704f) {
			moveY = (int) (704f-getY()-getHeight()/2);	
		}
		
		// Each leg takes 1.5 to 2.5 s, out to y plus the distance and back, looping forever.
		float duration = rand.nextFloat()+1.5f;
		
		registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(new MoveYModifier(duration, getY(), getY()+moveY),new MoveYModifier(duration, getY()+moveY, getY()))));
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) {
		super.onManagedUpdate(pSecondsElapsed);

		// keep the physics body following the sprite's modifier-driven position
		body.setTransform(getX()/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, getY()/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 0);
	}

	@Override
	public void ManageCollision() {
	
		super.ManageCollision();
		decreaseLife(1);
		// The thread is hidden and collapsed to zero length, and the bob stops. The body is then
		// placed at the sprite's position before it turns dynamic.
		if(life == 1)
		{

			line.setVisible(false);
			line.setPosition(0, 0, 0, 0);
			line.clearEntityModifiers();
			line.clearUpdateHandlers();
			clearEntityModifiers();
			body.setTransform(getX()/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, getY()/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, 0);
			body.setType(BodyType.DynamicBody);
		}
		else if(life <= 0)
		{
			FinishCollided();
		}
	}
}
