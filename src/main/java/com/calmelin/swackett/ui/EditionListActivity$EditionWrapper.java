package com.calmelin.swackett.ui;

import com.calmelin.swackett.models.LicensedEdition;
import com.calmelin.swackett.models.PlayStoreEdition;

public class EditionListActivity$EditionWrapper {
    public boolean isEasterEgg = false;
    public PlayStoreEdition availableEdition = null;
    public LicensedEdition licensedEdition = null;
}
