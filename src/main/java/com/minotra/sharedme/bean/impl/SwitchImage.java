/*
 * Contract for items shown in an image pager: each supplies an image URL and a title.
 */
package com.minotra.sharedme.bean.impl;

import java.io.Serializable;

public interface SwitchImage extends Serializable {
	public String getImageUrl();

	public String getImageTitle();
}
