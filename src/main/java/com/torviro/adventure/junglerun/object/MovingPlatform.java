/*
 * Platform sprite with a Box2D box body labelled ground that stays put until its x is less than
 * 704 past the camera centre, then starts its motion once. Type 2 animates in place. Types 0 and 1
 * move at a random speed, and an update handler turns them round at the ends of a 400-unit run.
 * The subclass's Collided() runs every managed update.
 */
package com.torviro.adventure.junglerun.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import java.util.Random;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class MovingPlatform extends AnimatedSprite {

	public Body body ;
	private BodyDef.BodyType bodyType;
	private BoundCamera camera;
	public float vel;
	private boolean startedMovement=false;
	private Player player;
	public boolean started=false;

	/* x_init, y_init : starting position
	 *            horizontal platforms move up to 400 to the left of it and back
	 *            vertical platforms move up to 400 above it and back
	 **/
	private float x_init;
	private float y_init;

	/* 0 : horizontal moving platform
	 * 1 : vertical moving platform
	 * 2 : animated (condensing) platform
	 **/
	private int type;


	public MovingPlatform(float pX, float pY, ITiledTextureRegion pTiledTextureRegion,VertexBufferObjectManager pVertexBufferObjectManager,int id,PhysicsWorld physicsWorld
			,BodyDef.BodyType bodyType,FixtureDef FIXTURE_DEF,BoundCamera camera,int type,Player player) {		
		super(pX, pY, pTiledTextureRegion, pVertexBufferObjectManager);
		this.type=type;
		this.camera=camera;
		this.bodyType = bodyType;
		this.stopAnimation();
		this.setCurrentTileIndex(0);
		x_init=pX;
		y_init=pY;
		body = PhysicsFactory.createBoxBody(physicsWorld,this,bodyType, FIXTURE_DEF);
		setCullingEnabled(true);
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));
		body.setUserData("ground");
		this.player=player;
	}

	@Override
	protected void onManagedUpdate(float pSecondsElapsed) 
	{
		super.onManagedUpdate(pSecondsElapsed);
		if(!startedMovement)
		{
			// Checked each frame until it passes; startedMovement keeps startMovement from running
			// twice.
			if(getX()-camera.getCenterX()<704.0f)
			{
				startedMovement=true;
				body.setType(bodyType);
				startMovement();
			}
		}

		Collided();
	}

	public void startMovement()
	{
		started=true;

		if(type==2)
		{	
			// Type 2 platforms only animate: frame 0 for 0 ms, then frames 1 to 3 at 200 ms each,
			// looping; their body gets no velocity here.
			long[] durations = { 0, 200, 200, 200};	
			this.animate(durations);
		}
		else
		{
			Random rand = new Random();

			// vel lies in (-6, -4]; for example nextFloat 0.5 gives -5, so type 1 starts with
			// velocity (0, 5) and type 0 with (-5, 0), moving left.
			vel = -(rand.nextFloat()*2 + 4.0f);
			if(type==1)
			{
				body.setLinearVelocity(new Vector2(0.0f,-vel));
			}
			else if(type==0)
			{
				body.setLinearVelocity(new Vector2(vel,0.0f));
			}

			this.registerUpdateHandler(new IUpdateHandler(){
				boolean canHalt=true;

				public void onUpdate(float pSecondsElapsed) 
				{
					if(type==1)
					{
						// Past 400 above the start it halts once and lifts the rider's vertical
						// speed to 0; the guard canHalt stops the halt repeating each frame.
						if(getY()>=y_init+400)
						{
							if(canHalt){
								body.setLinearVelocity(0.0f, 0.0f);
								if(player.collidesWith(MovingPlatform.this))
								{
									player.getBody().setLinearVelocity(player.getBody().getLinearVelocity().x, 0.0f);
								}
								canHalt=false;
							}

							// Registered again on every frame the platform sits at or past the
							// top; each one-shot 0.02 s timer sends the platform back with vel and
							// gives a touching player the same vertical speed.
							registerUpdateHandler(new TimerHandler(0.02f, new ITimerCallback() {

								@Override
								public void onTimePassed(TimerHandler pTimerHandler) {

									body.setLinearVelocity(new Vector2(0.0f,vel));
									if(player.collidesWith(MovingPlatform.this))
									{
										player.getBody().setLinearVelocity(player.getBody().getLinearVelocity().x, vel);
									}

								}}));

						}
						else if(getY()<y_init)
						{
							// Back below the start, the halt is rearmed and the platform moves up
							// again.
							canHalt=true;
							body.setLinearVelocity(new Vector2(0.0f,-vel));
						}
					}
					else
					{

						// Between the ends the velocity is left as is; at x_init-400 it turns
						// right, and at x_init it turns left again.
						if(getX()<=x_init-400)
							body.setLinearVelocity(new Vector2(-vel,0.0f));
						else if(getX()>=x_init)
							body.setLinearVelocity(new Vector2(vel,0.0f));

					}
				}

				public void reset() {

				}});
		}

	}


	public abstract void Collided();
}
