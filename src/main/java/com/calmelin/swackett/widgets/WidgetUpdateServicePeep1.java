/*
 * Binds the generic peep update service to WidgetProviderPeep1; it has no code of its own.
 */
package com.calmelin.swackett.widgets;

public class WidgetUpdateServicePeep1 extends PeepWidgetUpdateService<WidgetProviderPeep1> {
}
