/*
 * Serializable holder for one video entry: ids, title, link, picture URL, type fields and three
 * ints.
 */
package com.minotra.violet.model;

import java.io.Serializable;

public class VideoItemBean implements Serializable {
	public String id;
	public String title;
	public String videoLink;
	public String picUrl;//封面
	public String type;
	public String typeId;
	public int like;
	public int showVip;
	public int likeStatus;
	

}
