package com.calmelin.swackett.ui;

import java.util.Comparator;
import java.util.Locale;

public class EditionListActivity$EditionComparator implements Comparator<EditionListActivity$EditionWrapper> {
	final EditionListActivity activity;
	
	public EditionListActivity$EditionComparator(final EditionListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int compare(EditionListActivity$EditionWrapper lhs, EditionListActivity$EditionWrapper rhs) {
        if ((rhs == null) || (lhs == null)) {
            return 0;
        }
        if (rhs.isEasterEgg) {
            return 1;
        }

        String lhsTitle = (lhs.licensedEdition != null) ? lhs.licensedEdition.getTitle() : "";
        if (lhs.availableEdition != null) {
            lhsTitle = lhs.availableEdition.findEdition().getTitle();
        }

        String rhsTitle = (rhs.licensedEdition != null) ? rhs.licensedEdition.getTitle() : "";
        if (rhs.availableEdition != null) {
            rhsTitle = rhs.availableEdition.findEdition().getTitle();
        }

        return lhsTitle.toLowerCase(Locale.US).compareTo(rhsTitle.toLowerCase(Locale.US));
	}
}
