/*
 * Binds the generic peep update service to WidgetProviderPeep0; it has no code of its own.
 */
package com.calmelin.swackett.widgets;

public class WidgetUpdateServicePeep0 extends PeepWidgetUpdateService<WidgetProviderPeep0> {
}
