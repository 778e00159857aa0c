/*
 * Plain holder that findCompositeLayers fills and its callers read through package access. Its
 * lists are final and start empty, so callers never meet a null list, only a null spineLayer.
 */
package com.calmelin.swackett.ui;

import com.calmelin.swackett.models.PeepHotspot;
import com.calmelin.swackett.models.PeepLabel;
import com.calmelin.swackett.models.PeepLayer;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Result of findCompositeLayers: layers split by role, plus every label and kept hotspot.
 * spineLayer stays null without a spine layer.
 */
public class PeepLayerSet {
    final LinkedList<PeepLayer> backgroundLayers = new LinkedList<PeepLayer>();
    final LinkedList<PeepLayer> foregroundLayers = new LinkedList<PeepLayer>();
    final LinkedList<PeepLayer> feedLayers = new LinkedList<PeepLayer>();
    final ArrayList<PeepLabel> labels = new ArrayList<PeepLabel>();
    final ArrayList<PeepHotspot> hotspots = new ArrayList<PeepHotspot>();
    PeepLayer spineLayer = null;
}
