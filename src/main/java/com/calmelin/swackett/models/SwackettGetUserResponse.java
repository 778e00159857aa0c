/*
 * Carries a user-fetch response parsed by Gson: the user and the editions list, plus whatever
 * failure data FailureHolder holds.
 */
package com.calmelin.swackett.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SwackettGetUserResponse extends FailureHolder{
	@SerializedName("user") private SwackettUser user;
	@SerializedName("editions") private List<SwackettEdition> editions;
	
	public SwackettGetUserResponse() {
		super();
	}

	public SwackettUser getUser() { return user; }
	public List<SwackettEdition> getEditions() { return editions; }
	
	/**
	 * Scans in list order and returns the first edition whose id matches, or null if none does.
	 */
	public SwackettEdition getEditionById(int editionId) {		
		SwackettEdition ret = null;
		
		for(SwackettEdition edition : editions) {
			if(edition.getId() == editionId) {
				ret = edition;
				break;
			}
		}
		
		return ret;
	}
}
