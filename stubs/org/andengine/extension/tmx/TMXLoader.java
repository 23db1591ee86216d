// Stand-in for AndEngine's TMXLoader (TMX extension); not the real class.
package org.andengine.extension.tmx;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import javax.xml.parsers.DocumentBuilderFactory;

import org.andengine.extension.tmx.util.exception.TMXLoadException;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;

/** Reads a .tmx asset: map and tile size, inline tilesets (image → loaded texture), object groups. */
public class TMXLoader {
	private final AssetManager mAssetManager;
	private final TextureManager mTextureManager;
	private final TextureOptions mTextureOptions;

	/**
	 * The vertex buffer object manager is ignored in this stub, since no tile layers are built.
	 */
	public TMXLoader(final AssetManager pAssetManager, final TextureManager pTextureManager, final TextureOptions pTextureOptions, final VertexBufferObjectManager pVertexBufferObjectManager) {
		this.mAssetManager = pAssetManager;
		this.mTextureManager = pTextureManager;
		this.mTextureOptions = pTextureOptions;
	}

	public TMXTiledMap loadFromAsset(final String pAssetPath) throws TMXLoadException {
		try (InputStream in = this.mAssetManager.open(pAssetPath)) {
			final Element map = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			if (!map.getTagName().equals("map")) {
				throw new IOException("not a TMX map: " + pAssetPath);
			}
			final TMXTiledMap tmxTiledMap = new TMXTiledMap(intAttribute(map, "width"), intAttribute(map, "height"), intAttribute(map, "tilewidth"), intAttribute(map, "tileheight"));
			final NodeList tileSets = map.getElementsByTagName("tileset");
			for (int i = 0; i < tileSets.getLength(); i++) {
				// A tileset kept in an external file, with a source attribute and no image child,
				// fails here and ends as a TMXLoadException in this stub, unlike AndEngine, which
				// reads such tilesets.
				final Element image = (Element) ((Element) tileSets.item(i)).getElementsByTagName("image").item(0);
				tmxTiledMap.getTMXTileSets().add(new TMXTileSet(this.loadTexture(URI.create(pAssetPath).resolve(image.getAttribute("source")).getPath())));
			}
			final NodeList groups = map.getElementsByTagName("objectgroup");
			for (int i = 0; i < groups.getLength(); i++) {
				final Element group = (Element) groups.item(i);
				final TMXObjectGroup tmxObjectGroup = new TMXObjectGroup(group.getAttribute("name"));
				final NodeList objects = group.getElementsByTagName("object");
				for (int j = 0; j < objects.getLength(); j++) {
					final Element object = (Element) objects.item(j);
					final TMXObject tmxObject = new TMXObject(intAttribute(object, "x"), intAttribute(object, "y"), object.hasAttribute("width") ? intAttribute(object, "width") : 0, object.hasAttribute("height") ? intAttribute(object, "height") : 0);
					final NodeList properties = object.getElementsByTagName("property");
					for (int k = 0; k < properties.getLength(); k++) {
						// Only each property's value is kept in this stub, unlike AndEngine, whose
						// properties also carry their names.
						tmxObject.getTMXObjectProperties().add(new TMXObjectProperty(((Element) properties.item(k)).getAttribute("value")));
					}
					tmxObjectGroup.getTMXObjects().add(tmxObject);
				}
				tmxTiledMap.getTMXObjectGroups().add(tmxObjectGroup);
			}
			return tmxTiledMap;
		} catch (final Exception e) {
			throw new TMXLoadException(e);
		}
	}

	/** A texture the size of the image asset (its pixels are the renderer's business), loaded. */
	private BitmapTextureAtlas loadTexture(final String pImagePath) throws IOException {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try (InputStream in = this.mAssetManager.open(pImagePath)) {
			BitmapFactory.decodeStream(in, null, options);
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			throw new IOException("not an image: " + pImagePath);
		}
		final BitmapTextureAtlas texture = new BitmapTextureAtlas(this.mTextureManager, options.outWidth, options.outHeight, this.mTextureOptions);
		texture.load();
		return texture;
	}

	/** Tiled may write decimals; the map's values are whole pixels or tiles. */
	private static int intAttribute(final Element pElement, final String pName) {
		return (int) Float.parseFloat(pElement.getAttribute(pName));
	}
}
