/*
 * Binds the generic peep-head update service to WidgetProviderPeepHead0 and adds nothing else.
 */
package com.calmelin.swackett.widgets;

public class WidgetUpdateServicePeepHead0 extends PeepHeadWidgetUpdateService<WidgetProviderPeepHead0> {
}
