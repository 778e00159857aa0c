/*
 * Gson model of one slot group, carrying its edition name, its inside and easter-egg flags, and
 * the choice of default slot.
 */
package com.calmelin.swackett.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A set of peep slots belonging to an edition.
 *
 */
public class PeepSet {
	@SerializedName("set_name")
	private String setName;
	
	@SerializedName("edition_name")
	private String editionName;
	
	@SerializedName("slots")
	private List<PeepSlot> slots;
	
	@SerializedName("inside")
	private Boolean isInsideScene;
	
	@SerializedName("easter_egg")
	private Boolean isEasterEgg;
	
	@SerializedName("force_default_slot")
	private Boolean forceDefaultSlot;
	
	@SerializedName("default_slot_index")
	private int defaultSlotIndex;
	
	@SerializedName("set_id")
	private String setId;

	

	/**
	 * These Boolean flags are returned as read, so each is null when its JSON key is absent.
	 */
	public Boolean isEasterEgg() {
		return isEasterEgg;
	}
	
	public Boolean isInsideScene() {
		return isInsideScene;
	}
	
	public String getEditionName() {
		return editionName;
	}

	public String getEnsembleName() {
		return setName;
	}
	
	public Boolean getForceDefaultSlot() { return forceDefaultSlot; }
	
	/**
	 * An absent default_slot_index leaves the field at 0, so this returns -1; a JSON value of 1
	 * returns 0.
	 */
	public int getDefaultSlotIndex() { return defaultSlotIndex-1; } //Json is +1 based.  use 0 based index for this variable
	
	public List<PeepSlot> getPeepSlots() {
		return slots;
	}
	
}
