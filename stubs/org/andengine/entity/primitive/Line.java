// Stand-in for AndEngine's Line, not the real engine: an entity at (x1, y1) whose box spans to (x2, y2), so collisions use the segment's box.
package org.andengine.entity.primitive;

import org.andengine.entity.Entity;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Line extends Entity {
	public Line(float pX1, float pY1, float pX2, float pY2, VertexBufferObjectManager pVertexBufferObjectManager) {
		super(pX1, pY1, pX2 - pX1, pY2 - pY1);
		this.setOffsetCenter(0, 0);
	}

	public void setPosition(float pX1, float pY1, float pX2, float pY2) {
		this.setPosition(pX1, pY1);
		this.setSize(pX2 - pX1, pY2 - pY1);
	}
}
