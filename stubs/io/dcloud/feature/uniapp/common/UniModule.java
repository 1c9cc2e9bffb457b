// Stand-in for the uni-app runtime's module base class (DCloud's SDK, which no registry serves).
// YModule uses none of its members, so it has none.
package io.dcloud.feature.uniapp.common;

public class UniModule {
}
