/*
 * States set through PeepHeadWidgetUpdateService.setState; the slot loader sets LOADED_PEEP.
 */
package unnamed;

public enum PeepHeadState {
    FAILED,
    LOGIN_REQUIRED,
    LOADING,
    LOADED_SPINE,
    LOADED_PEEP;
    

    private PeepHeadState() {
    }
}
