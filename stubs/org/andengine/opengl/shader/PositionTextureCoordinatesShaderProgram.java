// Stand-in for AndEngine's PositionTextureCoordinatesShaderProgram, not the real engine: nothing is compiled.
package org.andengine.opengl.shader;

public class PositionTextureCoordinatesShaderProgram {
	private static final PositionTextureCoordinatesShaderProgram INSTANCE = new PositionTextureCoordinatesShaderProgram();

	public static PositionTextureCoordinatesShaderProgram getInstance() {
		return INSTANCE;
	}
}
