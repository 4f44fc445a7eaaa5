package net.dravelor.lixing.ui.util.citypick;

/**
 * Results of the city picker.
 */
public interface OnPickListener {
    /**
     * position: the picked row, 0 being the located city and 1.. the listed cities.
     */
    void onPick(int position, City data);

    /**
     * The picker needs a location: answer with CityPicker.locateComplete.
     */
    void onLocate();

    /**
     * Called from the cancel button, back key or outside tap, after the dialog closes.
     */
    void onCancel();
}
