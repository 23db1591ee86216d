/*
 * Turns one TMX map object into a static ground body, with y flipped as 704 minus the map y.
 */
package com.torviro.adventure.junglerun.object;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;

import org.andengine.extension.physics.box2d.PhysicsFactory;
import org.andengine.extension.physics.box2d.PhysicsWorld;
import org.andengine.extension.tmx.TMXObject;
import org.andengine.extension.tmx.TMXObjectProperty;
import org.andengine.extension.tmx.TMXProperties;

public class Physics {
	public static void createBody(TMXObject obj,PhysicsWorld physicsWorld,FixtureDef FIXTURE_DEF,FixtureDef FIXTURE_SLOPING)
	{
		Body body;
		
		TMXProperties<TMXObjectProperty> tmxObjectProperties = obj.getTMXObjectProperties();
		
		if (tmxObjectProperties.size()!=0) 
		{
			// First property -1 gives a line from the top-left corner down to the bottom-right,
			// and 1 gives bottom-left up to top-right; any other value makes no body. For example,
			// y 100 and height 32 give ends at 603 and 572.
			if(tmxObjectProperties.get(0).getValue().equals("-1"))
			{
				body=PhysicsFactory.createLineBody(physicsWorld, obj.getX(),704-obj.getY()-1, obj.getX()+obj.getWidth(),704-obj.getY()-obj.getHeight(), FIXTURE_SLOPING);
				body.setUserData("ground");
			}

			else if(tmxObjectProperties.get(0).getValue().equals("1"))
			{
				body=PhysicsFactory.createLineBody(physicsWorld, obj.getX(),704-obj.getY()-obj.getHeight(), obj.getX()+obj.getWidth(),704-obj.getY()-1, FIXTURE_SLOPING);
				body.setUserData("ground");
			}

		}
		else{
			// Box centred on the object: x 0, width 64, y 100 and height 32 give centre (32, 588).
			body=PhysicsFactory.createBoxBody(physicsWorld,obj.getX()+obj.getWidth()/2,704-obj.getY()-obj.getHeight()/2, obj.getWidth(), obj.getHeight(), BodyDef.BodyType.StaticBody, FIXTURE_DEF);
			body.setUserData("ground");
		}
	}

}
