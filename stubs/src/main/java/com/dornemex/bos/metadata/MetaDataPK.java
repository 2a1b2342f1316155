/*
 * Stand-in for the platform's metadata key, made of a package and a name, or of one full name.
 */
package com.dornemex.bos.metadata;

public class MetaDataPK implements IMetaDataPK {
	private final String fullName;

	public MetaDataPK(String packageName, String name) {
		this(packageName + "." + name);
	}

	public MetaDataPK(String fullName) {
		this.fullName = fullName;
	}

	public String getName() {
		return fullName.substring(fullName.lastIndexOf('.') + 1);
	}
}
