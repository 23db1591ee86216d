// Stand-in for AndEngine's VertexBufferObjectManager, not the real engine: no buffers are made.
package org.andengine.opengl.vbo;

public class VertexBufferObjectManager {
}
