// Stand-in for AndEngine's HUD, not the real engine: a scene the engine gives touches to in camera coordinates.
package org.andengine.engine.camera.hud;

import org.andengine.entity.scene.Scene;

public class HUD extends Scene {
}
