/*
 * Runs a player character on a Box2D body: the constructor builds a fixed-rotation box with a foot
 * fixture and a vertical line body, then makes the camera chase the sprite. On every physics step
 * a connector syncs the sprite to the body, calls onDie() below a height threshold, reapplies run
 * speed and, when running right, pulls the camera's left bound and the line along behind the
 * player. Callers report foot contacts through increaseFootContacts and decreaseFootContacts,
 * which jump() and startAnimation() read to allow a ground jump plus one air jump. Speed and jump
 * boosts are flags cleared by 15-second timers, and protection flags clear when their blink
 * modifiers end.
 */
package com.torviro.adventure.junglerun.object;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.torviro.adventure.junglerun.manager.ResourcesManager;

import org.andengine.engine.camera.BoundCamera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.extension.physics.box2d.PhysicsConnector;
import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.modifier.IModifier;

public abstract class Player extends AnimatedSprite {

	/**
	 * The dynamic box built in createPhysics; running, jumping, bouncing and cancelRun all act on
	 * its velocity.
	 */
	private Body body;

	private boolean canRun = false;
	/**
	 * True means running right with positive x velocity; false means left, with the sprite
	 * flipped.
	 */
	private boolean direction = true;
	private boolean fastRun = false;
	private boolean highJump = false;
	// The timers that end the boosts; a new boost of the same kind drops the earlier one's.
	private TimerHandler fastRunTimer, highJumpTimer;

	/**
	 * Number of ground fixtures the foot fixture touches now; decreaseFootContacts keeps it at
	 * zero or more.
	 */
	private int footContacts = 0;
	/**
	 * Jumps made since the last landing; increaseFootContacts resets it to 0, and jump() lets the
	 * player jump only while it is at most 1.
	 */
	private long jumpedCount = 0;
	
	/**
	 * Set to 2 by the constructor; at 0 or below the player neither runs nor makes an air jump.
	 */
	private int lifes = 0;
	
	/**
	 * Both protection methods set isProtected, but only the star one sets isProtectedStar, which
	 * also blocks enemyBounce.
	 */
	private boolean isProtected = false;
	private boolean isProtectedStar = false;

	public boolean jumped = false;
	public boolean onGround = false;
	public boolean dead = false;

	public Player(float pX, float pY, 
			VertexBufferObjectManager vbo, 
			final BoundCamera camera, 
			final PhysicsWorld physicsWorld,
			FixtureDef fixtureDef, FixtureDef fixtureDefLine, FixtureDef fixtureDefFoot) 
	{
		super(pX, pY, ResourcesManager.getInstance().player_region, vbo); 
		createPhysics(camera, physicsWorld, fixtureDef, fixtureDefLine, fixtureDefFoot);
		camera.setChaseEntity(this);		
		lifes = 2;
	}
	
	public void setLifeStart(int l)
	{
		lifes = l;
	}

	private void createPhysics(final BoundCamera camera, 
			PhysicsWorld physicsWorld,
			FixtureDef fixtureDef,
			FixtureDef fixtureDefLine, 
			FixtureDef fixtureDefFoot) 
	{
		// The box is 60% of the sprite width and 35 pixels shorter than the sprite. Fixed rotation
		// keeps it upright, and bullet mode turns on continuous collision for this fast body.
		body = PhysicsFactory.createBoxBody(physicsWorld, this.getX(), this.getY(), this.getWidth()*0.6f, this.getHeight()-35, BodyDef.BodyType.DynamicBody, fixtureDef);
		body.setUserData("player");
		body.setFixedRotation(true); 
		
		final Fixture playerFixture = body.getFixtureList().get(0);
		// User-data strings tag each body and fixture so that contacts on them can be told apart
		// by string.
		playerFixture.setUserData("playerBody");
	        body.setBullet(true);
	        
	      //Foot sensor
			final PolygonShape footSensorShape = new PolygonShape();
			// setAsBox takes half sizes, so the foot fixture is a thin 1.6 by 0.0625 metre box
			// centred 1.4 metres below the body centre.
			footSensorShape.setAsBox(0.8f, 0.03125f, new Vector2(0,-1.4f), 0);
			fixtureDefFoot.shape = footSensorShape;
			body.createFixture(fixtureDefFoot).setUserData("foot");
			// The shape can be disposed here because createFixture has already copied it into the
			// fixture.
			footSensorShape.dispose();
			
        
        // A vertical line at x 0 from y 0 to 704 pixels; the run update slides it along with the
        // camera's left bound, so it stays behind the player.
        final Body lineBody = PhysicsFactory.createLineBody(physicsWorld, 0, 0, 0, 704, fixtureDefLine);
        lineBody.setUserData("line");
        
		// The arguments true, false make the sprite follow the body's position but not its
		// rotation.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body,  true, false) {
			@Override
			public void onUpdate(float pSecondsElapsed) {
				super.onUpdate(pSecondsElapsed);
                camera.onUpdate(0.1f);
				// This check runs every step: once Y is at or under a third of the sprite height
				// (40 or less for a 120-pixel sprite), onDie() is called, and again on each later
				// step while that holds.
				if (getY() <= 0+(getHeight()*0.33333334f))
				{ 
					onDie();
				}				

				// Only the horizontal speed is replaced each step, and the current vertical speed
				// is passed through, so gravity and jumps are left untouched.
				if (canRun == true && lifes>0)
				{
					int add = 0;
					// Speed is 10, or 14 during a setRunFaster boost, and it is negated when
					// running left.
					if (fastRun) add = 4;
					if (direction == false)
					{
						body.setLinearVelocity(new Vector2(-(10 + add), body.getLinearVelocity().y));
						setFlippedHorizontal(true); // change to left
					}
					else
					{
						body.setLinearVelocity(new Vector2((10 + add), body.getLinearVelocity().y));
						// Only when running right does the left camera bound trail 600 pixels
						// behind the player. For example, at x 1000 with XMin 300 the bound moves
						// to 400, and the line moves there in metres, so the player cannot go
						// back. The last test stops this within 600 pixels of XMax.
						if (getX() > 600 && camera.getBoundsXMin() < getX()-600 && getX() < camera.getBoundsXMax()-600) {
                            //camera must bound
                            camera.setBounds(getX() - 600, 0, camera.getBoundsXMax(), camera.getBoundsYMax());
                            lineBody.setTransform(new Vector2(camera.getBoundsXMin() / PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT, lineBody.getWorldCenter().y), 0);
                        }											
						setFlippedHorizontal(false); // change to right
					}
				}
			}

		});   
	}
	

	/**
	 * Builds a pentagon in metres from half the sprite size: sides at ±0.6 of the half width,
	 * bottom at -0.7 of the half height, apex at 0.6 and shoulders at 0.42. For example, h 2 gives
	 * bottom -1.4, shoulders 0.84 and apex 1.2.
	 */
	private Body createPhysicsBody(PhysicsWorld physicsWorld, FixtureDef fixtureDef) 
	{ 
		//const
		final float w = 0.5f * this.getWidth()/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;
		final float h = 0.5f * this.getHeight()/PhysicsConnector.PIXEL_TO_METER_RATIO_DEFAULT;

		final float top = 3*h/5f;

		final float bottom = -3.5f * h /5f;

		final float left = -3*w/5f;
		final float right = 3 * w /5f;

		
		final Vector2[] vertices = { 
				new Vector2(right,bottom),
				new Vector2(right,3.5f*top/5f),
				new Vector2(0,top),
				new Vector2(left,3.5f*top/5f),
				new Vector2(left,bottom)
		};

		Body body = PhysicsFactory.createPolygonBody(physicsWorld, this, vertices, BodyDef.BodyType.DynamicBody, fixtureDef);

		// Unlike the connector in createPhysics, this one also copies the body's rotation to the
		// sprite.
		physicsWorld.registerPhysicsConnector(new PhysicsConnector(this, body));

		return body;
	}
	
	public void playLandSound()
	{
		// The hit sound plays only while the vertical velocity is negative; at zero or above
		// nothing plays.
		if (body.getLinearVelocity().y < 0)
			ResourcesManager.getInstance().hit_sound.play();
	}

	public void setRun(boolean direction)
	{
		// This sets only the flags; the connector applies the speed on the next physics step.
		this.direction = direction;
		canRun  = true;
	}
	
	public boolean runEnabled()
	{
		return canRun;
	}
	
	public void cancelRun()
	{		
		// At zero lives this does nothing, so the run flag and velocity stay as they were.
		if (lifes>0)
		{
			canRun = false;
			// Frame 0 is shown only on the ground, so stopping in the air keeps the jump
			// animation. Horizontal speed drops to 0 at once while vertical speed is kept.
			if (onGround)
				this.stopAnimation(0);
			body.setLinearVelocity(new Vector2(0, body.getLinearVelocity().y));
		}
	}

	public void setRunning()
	{
		canRun =  true;
	}

	/**
	 * The run animation starts when the foot sensor touches ground, one ground fixture or more.
	 */
	public void startAnimation() 
	{
		// The first frame gets 0 ms and the other six get 80 ms each, looped.
		if ((footContacts >= 1) && (lifes>0))
			this.animate(new long[] {
					0, 80, 80, 80, 80, 80, 80 
				}, 
				true);
	}
	
	/* Descriere pentru variabilele de la functia jump();
	 * 	-jumpedCount = in cazul in care suntem in aer, atunci contorul este incrementat;
	 * 		Daca e pe teren atunci se reseteaza contorul
	 *  -footContacts = numarul de contacte ale senzorului de picioare cu pamantul.
	 *  -body.getLinearVelocity() returneaza o structura de tip Vector2(de fapt, ii [x , y] valorile).
	 *  Practic, returneaza viteza din punctul X pe axa orizontala(ox) si punctul Y pe axa y.
	 *  
	 */
	
	public boolean jump() 
	{
		// The result is true whenever jumpedCount was above 0, which marks an air-jump attempt,
		// even if the jump below is refused.
		boolean result = false;
		// jump if onGround or in air add flag to make double jumps
		if ((footContacts >= 1) || (jumpedCount <= 1))
		{ 
			if (jumpedCount > 0)
				result = true;
			
			/* Sare numai daca este pe pamant (jumpedCount este 0) sau daca este in aer dupa o saritura anterioara */
			if (((jumpedCount == 0) && (footContacts > 0)) || ((jumpedCount > 0) && (footContacts <= 0) && (lifes>0))) 
			{ 
				jumped = true; 

				// Upward speed is 14, or 20 during a setJumpHigh boost; horizontal speed is kept.
				int p = 14;
				if (highJump) p = 20;

				body.setLinearVelocity(new Vector2(body.getLinearVelocity().x,p)); // moved the sprite up
				jumpedCount++;

				// The seven leading frames get 0 ms and frames 7 to 9 get 120 ms each, played once
				// without looping.
				this.animate(new long[] {
						0, 0, 0, 0, 0, 0, 0, 
						120, 120, 120
					}, 
					false);
				ResourcesManager.getInstance().jump_sound.play();
			} 
		} 
		
		return result;
	}
	
	public void enemyBounce() 
	{ 
		if ((lifes>0) && (!isProtectedStar))
		{
			// The bounce counts as a jump. After a ground jump it makes the count 2, so no air
			// jump is left. After walking off an edge it makes the count 1, so one air jump
			// remains.
			jumpedCount++;

			int p = 14;
			if (highJump) p = 20;

			body.setLinearVelocity(new Vector2(body.getLinearVelocity().x,p)); // moved the sprite up
	
			this.stopAnimation(9);
		}
	}

	public void increaseFootContacts() 
	{ 
		footContacts++;
		// Touching any ground fixture makes both jumps available again.
		jumpedCount = 0;
	}

	public void decreaseFootContacts() 
	{ 
		footContacts--; 
		// The clamp keeps the counter at 0 if more end-contacts than begin-contacts arrive.
		if(footContacts < 0) footContacts = 0;
	}

	public boolean isRunning() { 
		return canRun; 
	}
	
	public void setRunFaster() { 
		fastRun = true; 
		// Each call starts the 15 seconds over, so an earlier boost's timer cannot cut it short.
		this.unregisterUpdateHandler(fastRunTimer);
		this.registerUpdateHandler(fastRunTimer = new TimerHandler(15f, new ITimerCallback() 
		{ 
			public void onTimePassed(final TimerHandler pTimerHandler) 
			{ 
				fastRun = false; 
			} 
		})); 
	}
	
	public void setJumpHigh() { 
		highJump = true; 
		// The restart rule is the same as in setRunFaster: jump speed stays 20 for 15 seconds from
		// the latest call.
		this.unregisterUpdateHandler(highJumpTimer);
		this.registerUpdateHandler(highJumpTimer = new TimerHandler(15f, new ITimerCallback() 
		{ 
			public void onTimePassed(final TimerHandler pTimerHandler) 
			{ 
				highJump = false; 
			} 
		})); 
	}

	public void setDynamicBody() {
		body.setType(BodyDef.BodyType.DynamicBody); 
	}

	public Body getBody() {
		return body; 
	}
	
	/**
	 * Zero lives stops running, cancelRun, air jumps, startAnimation and enemyBounce.
	 */
	public void setDead() { 
		lifes = 0;
		dead =true; 
	}
	
	public int decreaseLife() {
		// Returns the count after the change, e.g. 2 becomes 1; the count has no lower limit here.
		return --lifes;
	}
	
	public int increseLife() {
		return ++lifes;
	}
	
	public int getLifes() {
		return lifes;
	}

	public abstract void onDie();
	
	public boolean isProtected()
	{
		return isProtected;
	}
		
	
	/**
	 * Each loop blinks alpha 1 to 0 to 1 in 0.2 s, and isProtected clears when all loops finish;
	 * for example, 10 loops last 2 seconds.
	 */
	public void setProtected(int loops)
	{
		isProtected =  true;
		this.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(
						new AlphaModifier(0.1f, 1.0f, 0.0f),
						new AlphaModifier(0.1f, 0.0f, 1.0f)
				),loops,new IEntityModifier.IEntityModifierListener() {	
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
            {
            	isProtected = false;
            }
       }));
	}
	
	/**
	 * The same blink takes 0.6 s per loop, so 5 loops last 3 seconds; both flags clear when it
	 * ends.
	 */
	public void setProtectedByStar(int loops)
	{
		isProtected = true;
		isProtectedStar = true;
	
		this.registerEntityModifier(new LoopEntityModifier(
				new SequenceEntityModifier(
						new AlphaModifier(0.3f, 1.0f, 0.0f),
						new AlphaModifier(0.3f, 0.0f, 1.0f)
				),loops,new IEntityModifier.IEntityModifierListener() {	
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { }
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) 
            {
            	isProtectedStar = false;
            	isProtected = false;
            }            
       }));
	}
	
	public boolean isProtectedByStar() { return isProtectedStar; }
	
	/**
	 * No modifier is registered, so the flag stays set until a running protection blink finishes
	 * or a caller changes it.
	 */
	public void setProtectedInfinite()
	{
		isProtected = true;
	}
}
