/*
 * Describes a badge shown on a spine, as parsed from JSON. It turns the badge's style and icon
 * names into Android resource ids through two fixed lookup tables. getBadgeColor resolves the
 * colour through the application instance's resources.
 */
package com.calmelin.swackett.models;

import android.content.res.Resources;

import com.calmelin.swackett.R;
import com.calmelin.swackett.SwackettApplication;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class SpineBadge {
	@SerializedName("name")		private String badgeName;
	@SerializedName("class")	private String badgeClass;
	@SerializedName("style")	private String badgeStyle;
	@SerializedName("icon")		private String badgeIcon;	
	@SerializedName("label")	private String label;
	
	public String getLabel() {
		return label;
	}
	
	public String getIcon() {
		return badgeIcon;
	}

	public String getBadgeClass() {
		return badgeClass;
	}
	
	public String getBadgeName() {
		return badgeName;
	}
	
	public String getBadgeStyle() {
		return badgeStyle;
	}
	
	/**
	 * Looks up badgeStyle in the style table and resolves any id found through the app's
	 * resources. A null or unknown style keeps the fixed default int.
	 */
	public int getBadgeColor() {
		int ret = 16367360;
		Resources resources = SwackettApplication.getInstance().getResources();
		Integer resourceId = badgeStyleToResourceMap.get(badgeStyle);
		if(resourceId != null) {
			ret = resources.getColor(resourceId);
		}		
		return ret;
	}
	
	/**
	 * Double-brace initialisation: an anonymous HashMap subclass is filled in its own instance
	 * initializer, which is why it declares a serialVersionUID.
	 */
	private static final Map<String,Integer> badgeStyleToResourceMap = new HashMap<String, Integer>() {
		private static final long serialVersionUID = 1L;
		{
			put("spineYellowBadge",	R.color.spineYellowBadge);
			put("spineRedBadge",	R.color.spineRedBadge);
			put("spineBlueBadge",	R.color.spineBlueBadge);
			put("spineCoolBadge",	R.color.spineCoolBadge);
			put("spineGreenBadge",	R.color.spineGreenBadge);
		}		
	};
	
	/**
	 * A null or unknown icon name gives 0, the same value the table stores for "none".
	 */
	public int getIconResource() {
		Integer ret = badgeIconToResourceMap.get(badgeIcon);
		return (ret != null ? ret.intValue() : 0);
	}
	
	private static final Map<String,Integer> badgeIconToResourceMap = new HashMap<String,Integer>() {
		private static final long serialVersionUID = 1L;
		{				
			put("rain", R.drawable.icn_alert_rain);
			put("snow", R.drawable.icn_alert_snow);
			put("none", 0);			
		}
	};
}
