/*
 * States set through PeepWidgetUpdateService.setState; PeepWidgetLoader sets LOADED_PEEP after a
 * slot bitmap arrives.
 */
package unnamed;

public enum PeepWidgetState {
    FAILED,
    LOGIN_REQUIRED,
    LOADING,
    LOADED_PEEP;
    

    private PeepWidgetState() {
    }
}
