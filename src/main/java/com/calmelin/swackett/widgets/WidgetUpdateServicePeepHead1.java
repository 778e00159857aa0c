/*
 * Binds the generic peep-head update service to WidgetProviderPeepHead1 and adds nothing else.
 */
package com.calmelin.swackett.widgets;

public class WidgetUpdateServicePeepHead1 extends PeepHeadWidgetUpdateService<WidgetProviderPeepHead1> {
}
