package net.dravelor.lixing.ui.train.org

/**
 * Top-level constants give every caller one spelling of each tag.
 */
const val TAG_CAN_SEE = "addressCanSee"
const val TAG_POI = "addressPoi"
