// Stand-in for the navigation SDK's map observer type (com.baidu.navisdk.comapi.mapcontrol.BNMapObserver); the
// stand-in map sends no events.
package com.baidu.navisdk.comapi.mapcontrol;

public interface BNMapObserver {
}
