/*
 * Gson root for a peep, holding its list of sets under the "sets" key.
 */
package com.calmelin.swackett.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Peep {
	@SerializedName("sets")
	private List<PeepSet> peepSets;

	public List<PeepSet> getPeepSets() {
		return peepSets;
	}

}
