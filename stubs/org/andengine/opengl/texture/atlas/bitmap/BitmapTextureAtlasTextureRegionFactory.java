// Stand-in for AndEngine's BitmapTextureAtlasTextureRegionFactory, not the real engine: regions are sized from the PNG header.
package org.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;

import java.io.DataInputStream;
import java.io.IOException;

import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.util.debug.Debug;

public class BitmapTextureAtlasTextureRegionFactory {
	private static String sAssetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		sAssetBasePath = pAssetBasePath;
	}

	/** The image must fit in the atlas at (pTextureX, pTextureY). */
	public static TextureRegion createFromAsset(BitmapTextureAtlas pBitmapTextureAtlas, Context pContext, String pAssetPath, int pTextureX, int pTextureY) {
		final int[] size = readPngSize(pContext, pAssetPath);
		if (pTextureX + size[0] > pBitmapTextureAtlas.getWidth() || pTextureY + size[1] > pBitmapTextureAtlas.getHeight()) {
			throw new IllegalArgumentException("The image '" + pAssetPath + "' does not fit in its atlas at (" + pTextureX + ", " + pTextureY + ").");
		}
		return new TextureRegion(size[0], size[1]);
	}

	/**
	 * The region is never added to the atlas, so its size is not checked against the atlas here.
	 */
	public static TextureRegion createFromAsset(BuildableBitmapTextureAtlas pBuildableBitmapTextureAtlas, Context pContext, String pAssetPath) {
		final int[] size = readPngSize(pContext, pAssetPath);
		return new TextureRegion(size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(BuildableBitmapTextureAtlas pBuildableBitmapTextureAtlas, Context pContext, String pAssetPath, int pTileColumns, int pTileRows) {
		final int[] size = readPngSize(pContext, pAssetPath);
		return new TiledTextureRegion(size[0], size[1], pTileColumns, pTileRows);
	}

	/** Width and height from the IHDR chunk; a missing or unreadable asset is logged and sized 0 x 0. */
	private static int[] readPngSize(Context pContext, String pAssetPath) {
		try (DataInputStream in = new DataInputStream(pContext.getAssets().open(sAssetBasePath + pAssetPath))) {
			final byte[] header = new byte[16];
			in.readFully(header);
			// Only PNG is read here, while AndEngine decodes any format Android's BitmapFactory
			// supports, such as JPEG.
			if (header[1] != 'P' || header[12] != 'I' || header[15] != 'R') {
				throw new IOException("not a PNG");
			}
			return new int[] {in.readInt(), in.readInt()};
		} catch (final IOException e) {
			Debug.e("Failed loading Bitmap in BitmapTextureAtlasTextureRegionFactory. AssetPath: " + sAssetBasePath + pAssetPath, e);
			return new int[2];
		}
	}
}
