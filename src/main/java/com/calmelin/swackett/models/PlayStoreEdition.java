/*
 * Pairs a store edition name with a price and carries both between Android components as a
 * Parcelable. findEdition resolves the name against the secure manager's edition list. Each string
 * is framed as a length int followed by the text, and reading expects the same order as writing:
 * name first, then price.
 */
package com.calmelin.swackett.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.calmelin.swackett.SwackettSecureManager;

import java.util.List;

public class PlayStoreEdition implements Parcelable {
	public PlayStoreEdition() { }
	public String editionName;
	public String editionPrice;
	
	private SwackettEdition editionData;	
	/**
	 * Returns editionData if it is set; otherwise returns the first edition whose name matches
	 * editionName ignoring case. Returns null when the list is null or nothing matches, and the
	 * result is not stored.
	 */
	public SwackettEdition findEdition() {
		
		SwackettEdition ret = null;
		
		if(editionData != null) { return editionData; }
		
		List<SwackettEdition> editionList = SwackettSecureManager.getInstance().getEditions();
		
		if(editionList != null) {		
			for(SwackettEdition edition : editionList) {
				if(edition.getName().equalsIgnoreCase(editionName)) {
					ret = edition;
					break;
				}
			}
		}
		return ret;
	}
	
	private String readNextString(Parcel in) {
		int stringLength = in.readInt(); 
        return (stringLength == 0) ? "" : in.readString();		
	}
	
	/**
	 * A null or empty string is written as a lone 0 with no text, so after unparcelling both come
	 * back as "".
	 */
	private void writeString(Parcel out, String in){
		if(in == null || in.length() <= 0) {
			out.writeInt(0);
		} else {
			out.writeInt(in.length());
			out.writeString(in);
		}
	}
	
	PlayStoreEdition(Parcel in) {
		editionName = readNextString(in);
		editionPrice = readNextString(in);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		writeString(out, editionName);
		writeString(out, editionPrice);
	}
	
	public static final Parcelable.Creator<PlayStoreEdition> CREATOR = new Parcelable.Creator<PlayStoreEdition>() { 

		@Override
		public PlayStoreEdition createFromParcel(Parcel in) {
			return new PlayStoreEdition(in);
		}

		@Override
		public PlayStoreEdition[] newArray(int size) {
			return new PlayStoreEdition[size];			
		}
	};
}
