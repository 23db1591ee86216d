// Stand-in for AndEngine's TMXObjectProperty (TMX extension); not the real class.
package org.andengine.extension.tmx;

public class TMXObjectProperty {
	/**
	 * Only the value is kept; AndEngine's property also has its name.
	 */
	private final String mValue;

	public TMXObjectProperty(final String pValue) {
		this.mValue = pValue;
	}

	public String getValue() {
		return this.mValue;
	}
}
